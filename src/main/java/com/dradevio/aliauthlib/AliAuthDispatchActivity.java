/*
 * Runs one identity verification inside an activity with no open or close transition that ignores
 * the back button. start launches it for a result with an AuthConfig extra, and onCreate begins
 * SDK verification with that config's token. The callback returns an AliAuthResult under
 * EXTRA_AUTH_RESULT and then finishes. onDestroy clears the SDK listener.
 */
package com.dradevio.aliauthlib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import authmodel.AliAuthResult;
import authmodel.AuthConfig;

public class AliAuthDispatchActivity extends AppCompatActivity {

    public static final String EXTRA_AUTH_RESULT = "extra_auth_result";

    /**
     * Only on API 26, uses reflection to set the activity's private mActivityInfo orientation to
     * unspecified; a reflection failure is printed and ignored.
     */
    private void unlockOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//仅仅是Android 8.0的时候这么处理
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo)field.get(activity);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;//设置成SCREEN_ORIENTATION_UNSPECIFIED的时候，则不需要改变,正常就好
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startVerification() {
        // 获取配置参数
        AuthConfig config = (AuthConfig) getIntent().getSerializableExtra("config");

        // 初始化认证SDK
        AliAuthHelper.initSdk(getApplicationContext());

        // The intent must carry a config extra, as start supplies. config.bizId goes to
        // AuthCallback, and AuthResultListener copies it into the result's bizToken.
        AliAuthHelper.startVerify(getApplicationContext(), config.token, new AuthCallback(config.bizId) {
            @Override
            public void onResult(AliAuthResult result) {
                Intent data = new Intent();
                data.putExtra(EXTRA_AUTH_RESULT, result);
                // RESULT_OK is set whatever the verification outcome; callers read success from
                // the AliAuthResult.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 启动认证
     */
    public static void start(Activity activity, AuthConfig config, int requestCode) {
        Intent intent = new Intent(activity, AliAuthDispatchActivity.class);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();

        // Disabling the transition after super.finish makes the close match the open in onCreate,
        // with no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        unlockOrientation(AliAuthDispatchActivity.this);

        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);

        startVerification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AliAuthHelper.release();
    }
}
