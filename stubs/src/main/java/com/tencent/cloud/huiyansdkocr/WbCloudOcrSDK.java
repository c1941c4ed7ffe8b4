// Stand-in for Tencent Cloud ID-card OCR (com.tencent.cloud.huiyansdkocr, not served here; needs the camera and the vendor servers): OCR cannot run here, so sign-in answers onLoginFailed and no card is read.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

import java.io.Serializable;

public class WbCloudOcrSDK {
    public static final String UNAVAILABLE = "-1";
    private static WbCloudOcrSDK instance;

    public enum WBOCRTYPEMODE { WBOCRSDKTypeNormal }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String msg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String code, String msg);
    }

    public static class InputData implements Serializable {
        public final String orderNo, appId, version, nonce, userId, sign;

        public InputData(String orderNo, String appId, String version, String nonce, String userId, String sign) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
        }
    }

    public static synchronized WbCloudOcrSDK getInstance() {
        if (instance == null) instance = new WbCloudOcrSDK();
        return instance;
    }

    public void init(Context context, Bundle data, OcrLoginListener listener) {
        if (listener != null) listener.onLoginFailed(UNAVAILABLE, "OCR is not available here");
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {}

    public EXIDCardResult getResultReturn() { return null; }

    public void release() {}
}
