/*
 * Hosts a face verification without transition animations and returns its outcome to the caller.
 * launch starts it for a result, with the parameters JSON under the extra jsonData. onCreate reads
 * that extra and builds a FaceVerifier whose callback packs the outcome into a TencentAuthResult,
 * stores it under EXTRA_AUTH_RESULT with RESULT_OK, and finishes. onDestroy releases the verifier.
 */
package com.dradevio.tencent.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

public class TencentAuthDispatchActivity extends AppCompatActivity {



    private FaceVerifier faceVerifier;

    public static final String EXTRA_AUTH_RESULT = "extra_auth_result";

    /**
     * Android 8.0 (API 26) rejects a fixed orientation on translucent activities during onCreate.
     * On that version only, the orientation in the activity's private mActivityInfo is reset to
     * unspecified through reflection, and failures are just printed.
     */
    private void fixActivityOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
                mActivityInfo.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(activity);
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                mActivityInfo.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startVerify(String mParamsJSON) {
        faceVerifier = new FaceVerifier(this, new VerifyCallback() {
            @Override
            public void onResult(boolean success,
                                 String orderNo,
                                 String errorCode,
                                 String errorMsg) {
                TencentAuthResult authResult = new TencentAuthResult();
                authResult.success = success;
                authResult.message = errorMsg;
                authResult.code = errorCode;
                authResult.orderNo = orderNo;
                Intent result = new Intent();
                result.putExtra(EXTRA_AUTH_RESULT, authResult);
                // RESULT_OK is set for failures too, so callers must read
                // TencentAuthResult.success to tell them apart.
                setResult(RESULT_OK, result);
                finish();
            }
        });
        faceVerifier.startVerify(mParamsJSON);
    }

    public static void launch(Activity activity,
                              String params,
                              int requestCode) {
        Intent intent = new Intent(activity, TencentAuthDispatchActivity.class);
        intent.putExtra("jsonData", params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, where the orientation check happens.
        fixActivityOrientation(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // 获取人脸核身参数
        final String mParamsJSON = getIntent().getStringExtra("jsonData");
        // 启动人脸核身
        startVerify(mParamsJSON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(faceVerifier != null){
            faceVerifier.release();
            faceVerifier = null;
        }
    }

    /**
     * Back presses are ignored, so the screen closes only through the verify callback or the
     * system.
     */
    @Override
    public void onBackPressed() {
    }

}
