// Stand-in for JVerification (carrier one-key sign-in; not served here, needs a device with a SIM): sign-in is not
// available, so init and token requests answer with a failure and the environment check says no.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {
    public static final int CODE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "one-key sign-in is not available here";

    private JVerificationInterface() {}

    public static boolean checkVerifyEnable(Context context) { return false; }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public static boolean isInitSuccess() { return false; }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        if (listener != null) listener.onResult(CODE_UNAVAILABLE, UNAVAILABLE, null);
    }

    public static void setDebugMode(boolean debug) {}
}
