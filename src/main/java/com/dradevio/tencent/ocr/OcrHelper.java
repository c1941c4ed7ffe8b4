/*
 * Runs an ID-card OCR session in two stages: init logs in with the bundle parsed from JSON, and
 * only a successful login opens the SDK's capture activity. Results reach the OcrCallback either
 * as success with card data or as a failure code. The code is "-1" for unusable input, "-2" for an
 * empty result, and otherwise the SDK's own code and message. release should be called once the
 * hosting activity is done with the session.
 */
package com.dradevio.tencent.ocr;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradevio.tencent.ocr.impl.OcrLoginAdapter;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

public class OcrHelper {
    private WbCloudOcrSDK sdk;
    private Activity activity;
    private OcrCallback callback;

    public OcrHelper(Activity context, OcrCallback callback) {
        activity = context;
        this.callback = callback;
        sdk = WbCloudOcrSDK.getInstance();
    }

    private void onSdkResult(String code, String msg) {
        // Only the code "0" counts as success; any other code, including null, is passed through
        // unchanged with its message.
        if (TextUtils.equals("0", code)) {
            // 成功
            IdCardInfo ocrInfo = null;
            if (sdk != null) {
                EXIDCardResult result = sdk.getResultReturn();
                if (result != null) {
                    // Just six fields are copied, so the other IdCardInfo fields stay null and
                    // type stays 0.
                    ocrInfo = new IdCardInfo();
                    ocrInfo.cardNum = result.cardNum;
                    ocrInfo.name = result.name;
                    ocrInfo.address = result.address;
                    ocrInfo.nation = result.nation;
                    ocrInfo.office = result.office;
                    ocrInfo.orderNo = result.orderNo;
                }
            }
            if (ocrInfo != null) {
                if (callback != null) {
                    callback.onResult(true, ocrInfo, "", "");
                }
            } else {
                if (callback != null) {
                    // A success code with no readable result is still reported as a failure, with
                    // code "-2".
                    callback.onResult(false, null, "-2", "返回空数据");
                }
            }
        } else {
            // 失败
            if (callback != null) {
                callback.onResult(false, null, code, msg);
            }
        }
    }


    private void onLoginResult(boolean result, String errorcode, String message) {
        if (result) {
            if (sdk != null) {
                // Capture runs in normal mode and reports back through onSdkResult.
                sdk.startActivityForOcr(activity, (code, resultMsg) -> {
                    onSdkResult(code, resultMsg);
                }, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal);
            }
        } else {
            if (callback != null) {
                callback.onResult(false, null, errorcode, message);
            }
        }
    }

    public void start(String jsonData) {
        Bundle bundle = OcrInputParser.parseInputBundle(jsonData);
        // A null bundle covers both empty and malformed JSON, and both map to failure "-1".
        if (bundle != null && sdk != null) {
            sdk.init(activity, bundle, new OcrLoginAdapter((result, errorCode, message) -> {
                onLoginResult(result, errorCode, message);
            }));
        } else {
            if (callback != null) {
                callback.onResult(false, null, "-1", "OCR为空");
            }
        }
    }

    public void release() {
        if (sdk != null) {
            sdk.release();
        }
    }
}
