// Stand-in for the UnionPay payment plugin (com.unionpay, not served here): the plugin is never on this device, so
// every pay start answers PLUGIN_NOT_FOUND (nothing is paid) and the device-pay (SE) query answers an error.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    /** Answer of the device-pay (SE) query: the device's pay name and type, or why there is none. */
    public interface SEPayInfoCallback {
        void onResult(String seName, String seType, int cardCount);

        void onError(String info);
    }

    private UPPayAssistEx() {}

    public static int startPay(Context context, String tn, String serverMode) { return PLUGIN_NOT_FOUND; }

    public static int startSEPay(Context context, String tn, String serverMode, String seType, String sign) {
        return PLUGIN_NOT_FOUND;
    }

    public static void querySEPayInfo(Context context, SEPayInfoCallback callback) {
        callback.onError("no device pay here");
    }
}
