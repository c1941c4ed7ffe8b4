package com.dradevio.paylibs.wx;

import android.app.Activity;

import com.dradevio.paylibs.PayCallback;
import com.dradevio.paylibs.PayHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: pay hands the order (WxPayUtils JSON) to the WeChat app; its reply comes back through the
 * app's WXPayEntryActivity to the payment that sent it.
 */
public class WxPayment extends PayHandler {

    private static WxPayment pending;
    private IWXAPI api;

    public WxPayment(Activity activity, PayCallback callback) {
        super(activity, callback);
    }

    @Override
    public void pay(String orderInfo) {
        PayReq req;
        try {
            req = WxPayUtils.parsePayRequest(orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
            fail(-1, "支付参数错误");
            return;
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
        }
        if (!api.isWXAppInstalled()) {
            fail(-1, "请先安装微信");
            return;
        }
        pending = this;
        if (!api.sendReq(req)) {
            pending = null;
            fail(-1, "无法调用微信支付");
        }
    }

    /** WeChat's reply to the pending payment: 0 paid, -2 cancelled, anything else failed. */
    static void onPayResp(BaseResp resp) {
        WxPayment payment = pending;
        pending = null;
        if (payment == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (payment.callback != null) {
                payment.callback.onSuccess();
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payment.fail(resp.errCode, "支付取消");
        } else {
            payment.fail(resp.errCode, resp.errStr != null ? resp.errStr : "支付失败");
        }
    }

    private void fail(int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    @Override
    public void release() {
        if (pending == this) {
            pending = null;
        }
        if (api != null) {
            api.detach();
            api = null;
        }
    }
}
