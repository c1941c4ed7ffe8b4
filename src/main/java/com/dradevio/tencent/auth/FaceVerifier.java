/*
 * Runs one face verification through WbCloudFaceVerifySdk and reports the outcome through a
 * VerifyCallback. startVerify turns the JSON parameters into a bundle and initialises the SDK. A
 * successful init leads onInitResult to start the verification, and handleResult maps its result
 * to a success flag, order number, error code and message. release frees the SDK and drops the
 * callback, so results arriving afterwards are not reported.
 */
package com.dradevio.tencent.auth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.dradevio.tencent.auth.impl.FaceLoginListener;

public class FaceVerifier {

    private VerifyCallback callback;

    private Activity activity;

    private WbCloudFaceVerifySdk sdk;

    public void release() {
        if (sdk != null) {
            sdk.release();
        }
        if (null != callback) {
            callback = null;
        }
    }

    /**
     * A null bundle, from empty or unparsable JSON, or a missing SDK instance ends at once with
     * code -406 and no order number.
     */
    public void startVerify(String mParamsJSON) {
        Bundle bundle = FaceVerifyParams.parseInputData(mParamsJSON);
        if (null != bundle && null != sdk) {
            sdk.initSdk(activity, bundle, new FaceLoginListener((success, errorCode, errorMsg) -> FaceVerifier.this.onInitResult(success, errorCode, errorMsg)));
        } else {
            if (null != callback) {
                callback.onResult(false, null, "-406", "");
            }
        }
    }

    private void onInitResult(boolean success, String mErrorCode, String mErrorMsg) {
        if (success) {
            if (null != sdk) {
                sdk.startWbFaceVerifySdk(activity, result -> FaceVerifier.this.handleResult(result));
            }
        } else if (null != callback) {
            callback.onResult(false, null, mErrorCode, mErrorMsg);
        }
    }

    /**
     * A null result reports -404. A failure without an error object is given code -405 and an
     * empty message, and the order number is passed on for both success and failure.
     */
    private void handleResult(WbFaceVerifyResult result) {
        if (null == result) {
            if (null != callback) {
                callback.onResult(false, null, "-404", "返回的结果为空");
            }
        } else {
            if (result.isSuccess()) {
                if (null != callback) {
                    callback.onResult(true, result.getOrderNo(), "", "");
                }
            } else {
                WbFaceError error = result.getError();
                if (null == error) {
                    error = new WbFaceError();
                    error.setCode("-405");
                    error.setDesc("");
                }

                if (null != callback) {
                    callback.onResult(false, result.getOrderNo(), error.getCode(), error.getDesc());
                }
            }
        }
    }

    public FaceVerifier(Activity from, VerifyCallback callback) {
        this.activity = from;
        this.callback = callback;
        sdk = WbCloudFaceVerifySdk.getInstance();
    }
}
