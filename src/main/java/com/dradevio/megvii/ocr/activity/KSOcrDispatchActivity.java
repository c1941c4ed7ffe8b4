/*
 * Runs an ID-card OCR flow with no window animations and returns one MegviiOcrResult to the
 * caller. Startup reads the config, then the camera permission check, then a cached license lookup
 * that falls back to a network license request on a worker thread. Once licensed, it launches
 * IDCardDetectActivity; a successful capture is posted to the configured URL and the server's
 * reply is parsed into the result. Each failure ends the activity through finishWithError with a
 * numeric code, and the activity always finishes with RESULT_OK, so callers must read the success
 * flag inside the result.
 */
package com.dradevio.megvii.ocr.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.alvirel.common.DeviceInfo;
import com.dradevio.megvii.ocr.utils.OcrRequestUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import model.MegviiOcrResult;
import model.OcrConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class KSOcrDispatchActivity extends AppCompatActivity {

    /**
     * The caller reads the MegviiOcrResult under this key from the result Intent.
     */
    public final static String EXTRA_OCR_RESULT = "extra_ocr_result";

    /**
     * Loaded once in onCreate and read by the license, capture and upload steps, which run only
     * when it is non-null.
     */
    private  OcrConfig config;

    /**
     * Reassigned by each long step and dismissed in onDestroy, so a dialog still showing when the
     * activity finishes is closed.
     */
    private ProgressDialog progressDialog;

    /**
     * Must be created in startOcr before requestLicense runs, because the worker thread reads it
     * without a null check.
     */
    private IDCardQualityLicenseManager licenseManager;

    /**
     * Only on API 26 does this use reflection to reset the private mActivityInfo screenOrientation
     * to unspecified. It runs before super.onCreate, and any reflection failure is printed and
     * startup continues.
     */
    private void fixActivityOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) return;
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo info = (ActivityInfo) activityInfoField.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The network call runs on a new thread. The cached license is checked again afterwards, and
     * only a positive remaining time opens the detector on the UI thread. A zero or negative value
     * ends with -103, and any Throwable ends with -104.
     */
    private void requestLicense() {
        progressDialog = ProgressDialog.show(this, "", "正在获取授权...", false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Manager manager = new Manager(getApplication(), false);
                    manager.registerLicenseManager(licenseManager);
                    String uuid = DeviceInfo.getDeviceIdentifier(getApplication());
                    manager.takeLicenseFromNetwork(licenseManager.getContext(uuid));
                    final long timeLimit = licenseManager.checkCachedLicense();
                    if (timeLimit > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                startActivity();
                            }
                        });
                    } else {
                        finishWithError("-103", "未获取到授权(" + timeLimit + ")");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    finishWithError("-104", "获取授权异常(" + e.toString() + ")");
                }
            }
        }).start();
    }

    /**
     * Request code 100 is also the detector's request code, but onRequestPermissionsResult does
     * not check the code.
     */
    private void checkCameraPermission() {
        // 获取照相权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    100);
        } else {
            startOcr();
        }
    }


    /**
     * bizToken falls back to an empty string because this runs with a null config in the -101 case
     * from onCreate.
     */
    private void finishWithError(String code, String message) {
        MegviiOcrResult result = new MegviiOcrResult();
        result.success = false;
        result.code = code;
        result.message = message;
        result.bizToken = config == null ? "" : config.bizToken;
        returnResult(result);
    }

    /**
     * Always reports RESULT_OK; failure is carried by the success flag and code inside the result.
     */
    private void returnResult(MegviiOcrResult result) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OCR_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Entry point: the config goes into the "config" extra, which onCreate reads back, and the
     * result arrives in the caller's onActivityResult for requestCode.
     */
    public static void start3(Activity activity, OcrConfig config, int requestCode) {
        Intent intent = new Intent(activity, KSOcrDispatchActivity.class);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds a JSON body from the detector's result Intent and posts it to config.url with
     * 90-second connect, read and write timeouts. The callbacks run off the UI thread and each one
     * ends the activity.
     */
    private void uploadForRecognition(Intent data) {
        progressDialog = ProgressDialog.show(this, "", "正在处理证件信息...", false, false);

        final String body = OcrRequestUtils.buildRequestBody(this, data, config);

        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(config.url).post(requestBody).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                finishWithError("-105", "网络异常(" + e.toString() + ")");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx reply closes the response and ends with -107 plus the HTTP status; a
                // transport failure ends with -105.
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        // Success is state == 1 and code is the state as text. For example,
                        // {"state":1,"msg":"ok","body":{...}} yields success true and code "1". A
                        // missing state reads as 0, giving success false and code "0".
                        int state = jsonObject.optInt("state");
                        String msg = jsonObject.optString("msg");
                        MegviiOcrResult result = new MegviiOcrResult();
                        result.success = state == 1;
                        result.code = "" + state;
                        result.message = msg;
                        result.bizToken = config.bizToken;
                        if (result.success) {
                            // A success reply without a body object throws a NullPointerException,
                            // which the catch turns into -108.
                            JSONObject body = jsonObject.optJSONObject("body");
                            result.realName = body.optString("name");
                            result.idNumber = body.optString("idNum");
                        }
                        returnResult(result);
                    } catch (Exception ex) {
                        finishWithError("-108", "数据异常(" + ex.toString() + ")");
                    }
                } else {
                    response.close();
                    finishWithError("-107", "网络异常(" + response.code() + ")");
                }
            }
        });
    }

    /**
     * Launches the detector with request code 100, the code onActivityResult handles; isVertical
     * is passed as a boolean that is true only when config.isVertical is 1.
     */
    private void startActivity() {
        Intent intent = new Intent(this, IDCardDetectActivity.class);
        intent.putExtra("isVertical", config.isVertical == 1);
        intent.putExtra("cardType", config.cardType);
        startActivityForResult(intent, 100);
    }

    /**
     * Back presses are ignored, so the activity only closes through a result or an error.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish to suppress the exit transition; onCreate does the same for
        // the entry.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with code "200" proceeds to upload. Any other code passes the detector's
        // code and message through unchanged. A non-OK result, such as the user backing out of the
        // detector, ends with -106.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String code = data.getStringExtra("code");
                if (TextUtils.equals("200", code)) {
                    uploadForRecognition(data);
                } else {
                    finishWithError(code,data.getStringExtra("message"));
                }
            } else {
                finishWithError("-106","未知原因取消");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation value is changed before the framework's
        // own onCreate runs.
        fixActivityOrientation(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        config = (OcrConfig) getIntent().getSerializableExtra("config");
        if (config == null) {
            finishWithError("-101", "参数错误");
        } else {
            checkCameraPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state instead of grantResults, so an interrupted request
        // with empty arrays still ends in -102 unless the camera is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finishWithError("-102","未授予相机权限");
        } else {
            startOcr();
        }
    }

    //------------------------------MeGvii封装-------------------------------

    public void startOcr() {
        // A new license manager is created on every call, replacing any earlier one.
        licenseManager = new IDCardQualityLicenseManager(getApplication());

        long timeLimit = 0;
        // 尝试获取一次距离License过期的时间
        try {
            // A Throwable here leaves timeLimit at 0, so a broken cache falls through to the
            // network request instead of failing the flow.
            timeLimit = licenseManager.checkCachedLicense();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (timeLimit > 0) {
            startActivity();
        } else {
            requestLicense();
        }
    }
    //------------------------------MeGvii封装-------------------------------
}
