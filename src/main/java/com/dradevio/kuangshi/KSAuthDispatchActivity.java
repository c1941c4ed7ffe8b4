/*
 * Hosts a face check as a screen launched for result. start() puts the AuthConfig in the "config"
 * extra, and onCreate reads it and asks for the camera permission. Once the permission is granted,
 * startFaceAuth runs FaceAuthManager.startDetect2. Each outcome, including a denied permission
 * reported as "-102", goes through finishWithResult, which returns an AuthResult under
 * EXTRA_AUTH_RESULT and closes the screen without animation.
 */
package com.dradevio.kuangshi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradevio.kuangshi.bean.AuthConfig;
import com.dradevio.kuangshi.bean.AuthResult;

import java.lang.reflect.Field;

public class KSAuthDispatchActivity extends AppCompatActivity {

    /**
     * Key under which the caller finds the AuthResult in the returned Intent.
     */
    public static final String EXTRA_AUTH_RESULT = "extra_auth_result";

    private FaceAuthManager faceAuthManager;
    private AuthConfig authConfig;

    /**
     * Android 8.0 上通过反射将 ActivityInfo 中 screenOrientation 的值重置为未指定
     */
    private void fixOrientationBug(Activity activity) {
        // Only API 26 takes this path; other versions skip the reflection, and a failed field
        // lookup is logged and ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(activity);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back does nothing, so this class closes itself only through finishWithResult, which sets a
     * result first.
     */
    @Override
    public void onBackPressed() {
        //禁用返回按键退出页面
    }

    public static void start(Activity context, AuthConfig config, int requestCode) {
        Intent intent = new Intent(context, KSAuthDispatchActivity.class);
        intent.putExtra("config", config);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the cleared orientation is already in place when the base
        // class initialises.
        fixOrientationBug(this);

        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        authConfig = (AuthConfig) intent.getSerializableExtra("config");

        requestCameraPermission();
    }

    @Override
    protected void onDestroy() {
        // Releasing clears the manager's listener field when the screen is torn down.
        super.onDestroy();
        if (faceAuthManager != null) {
            faceAuthManager.release();
            faceAuthManager = null;
        }
    }

    private void requestCameraPermission() {
        int permissionCode = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCode != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            startFaceAuth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The outcome is decided by re-checking the permission, not by reading grantResults or
        // requestCode.
        int permissionCode = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCode != PackageManager.PERMISSION_GRANTED) {
            finishWithResult("-102", "未授予相机权限", false);
        } else {
            startFaceAuth();
        }
    }

    private void startFaceAuth() {
        faceAuthManager = new FaceAuthManager();
        faceAuthManager.startDetect2(this, authConfig, new AuthResultListener() {
            @Override
            public void onSuccess(String code, String msg) {
                finishWithResult(code, msg, true);
            }

            @Override
            public void onFailed(String code, String msg) {
                finishWithResult(code, msg, false);
            }
        });
    }

    /**
     * The result code is always RESULT_OK, so the caller must read AuthResult.success to tell
     * success from failure; the result also carries the launch config's bizToken.
     */
    private void finishWithResult(String code, String msg, boolean isSuccess){
        AuthResult result = new AuthResult();
        result.success = isSuccess;
        result.code = code;
        result.message = msg;
        result.bizToken = authConfig.getBizToken();
        Intent data = new Intent();
        data.putExtra(EXTRA_AUTH_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

}
