package com.dradevio.paylibs.union;

import android.app.Activity;
import android.text.TextUtils;

import com.dradevio.paylibs.PayCallback;
import com.unionpay.UPPayAssistEx;

/**
 * One UnionPay payment: type 0 pays the order number online, type 1 through the device pay (SE) named by the
 * channel id. The plugin's pay page reports the result; a start it refuses is reported here as a failure.
 */
public class UnionPayTask {

    /** What startPay hands to the plugin; serverMode "00" is the live server. */
    public static class PayData {
        int type;
        String tn;
        String serverMode;
        String sign;
        String channelId;
    }

    private Activity activity;
    private PayCallback callback;

    public UnionPayTask(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static PayData buildPayData(int type, String tn, String serverMode, String sign, String channelId) {
        PayData data = new PayData();
        data.type = type;
        data.tn = tn;
        data.serverMode = serverMode;
        data.sign = sign;
        data.channelId = channelId;
        return data;
    }

    public void startPay(PayData data) {
        if (activity == null || TextUtils.isEmpty(data.tn)) {
            fail(-1, "支付参数错误");
            return;
        }
        int ret = data.type == 1
                ? UPPayAssistEx.startSEPay(activity, data.tn, data.serverMode, data.channelId, data.sign)
                : UPPayAssistEx.startPay(activity, data.tn, data.serverMode);
        if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND) {
            fail(ret, "未安装银联支付控件");
        }
    }

    private void fail(int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    public void release() {
        activity = null;
        callback = null;
    }
}
