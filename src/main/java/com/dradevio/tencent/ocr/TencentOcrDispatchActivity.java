/*
 * Wraps an OCR session in an activity started for a result. start passes the JSON input as an
 * extra, and onCreate hands it to OcrHelper. The helper's callback packs the outcome into an
 * OcrResult, returns it and finishes the activity, after which onDestroy releases the SDK. Back
 * presses are ignored, so the session ends only through that callback.
 */
package com.dradevio.tencent.ocr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

public class TencentOcrDispatchActivity extends AppCompatActivity {
    public static final String RESULT_EXTRA_KEY = "extra_ocr_result";

    private OcrHelper ocrHelper = null;

    /**
     * On Android O only, clears the requested orientation through the private mActivityInfo field;
     * any reflection failure is printed and ignored.
     */
    private void resetScreenOrientation(Activity context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(context);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void start(Activity activity,String jsonData,int requestCode) {
        Intent intent = new Intent(activity,TencentOcrDispatchActivity.class);
        intent.putExtra("jsonData",jsonData);
        // The caller receives the OcrResult in onActivityResult under RESULT_EXTRA_KEY with this
        // requestCode.
        activity.startActivityForResult(intent,requestCode);
    }

    private void startOcr(String jsonData) {
        ocrHelper = new OcrHelper(this, new OcrCallback() {
            @Override
            public void onResult(boolean success, IdCardInfo ocrInfo, String code, String message) {
                OcrResult result = new OcrResult();
                result.success = success;
                result.message = message;
                result.code = code;
                result.ocrInfo = ocrInfo;
                Intent intent = new Intent();
                intent.putExtra(RESULT_EXTRA_KEY,result);
                // The result code is always RESULT_OK, so callers must check OcrResult.success to
                // tell failure from success.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        ocrHelper.start(jsonData);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources disable the closing animation, matching the opening one suppressed in
        // onCreate.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the cleared orientation is already in place when the
        // base class sets up.
        resetScreenOrientation(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        String jsonData = intent.getStringExtra("jsonData");
        // A missing extra gives null JSON, which fails with "-1" and finishes the activity at
        // once.
        startOcr(jsonData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ocrHelper != null) {
            ocrHelper.release();
            ocrHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }
}
