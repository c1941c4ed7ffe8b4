/*
 * HMS-backed push provider that uses platform id 3 everywhere. register only overlays the
 * AGConnect config with agconnect-services.json from the app assets. The token is fetched only
 * when initWithActivity calls requestToken. The token lives in a static field that
 * HuaweiUuPushService.onNewToken also writes, so getToken returns the latest value from either
 * path. enablePush and disablePush switch HMS push and record the new state only when the HMS task
 * succeeds.
 */
package com.dradevio.push.huaweipush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.dradevio.push.basepushlib.PushProvider;
import com.dradevio.push.basepushlib.PushStatusStore;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 描述功能：华为推送
 */
public class HuaweiPushProvider extends PushProvider {

    /**
     * Static and shared with HuaweiUuPushService. It starts empty, so getToken returns "" until a
     * token callback has run.
     */
    public static String token = "";

    public HuaweiPushProvider(Context context) {
        super(context);
    }

    /**
     * On success the token is stored in the static field, saved through PushStatusStore under id
     * 3, and logged. A failure changes nothing.
     */
    private void requestToken(Activity activity) {
        TokenRequester requester = new TokenRequester(activity);
        requester.fetchToken(new TokenRequester.TokenCallback() {
            @Override
            public void onSuccess(String dataString) {
                token = dataString;
                PushStatusStore.saveToken(context, 3, dataString);
                Log.e("Finals", "注册 Huawei Token = " + dataString);
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    /**
     * Reads the system property through reflection on SystemProperties.get. For example, "9" or
     * higher returns true and "8" returns false. An empty value returns false, and so does a
     * non-numeric value, whose NumberFormatException is caught.
     */
    public static boolean isSupported(Context context) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            // Appending "" turns whatever invoke returns into a String before the emptiness check.
            String rom = method.invoke(null, "ro.build.hw_emui_api_level") + "";
            if (!TextUtils.isEmpty(rom)) {
                if (Integer.parseInt(rom) >= 9) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.i("Finals", "not huawei");
        }
        return false;
    }

    @Override
    public int getPlatformId() {
        // Must match the id 3 passed to PushStatusStore here and in HuaweiUuPushService.
        return 3;
    }

    @Override
    public void disablePush() {
        // The stored state becomes false only when the turnOffPush task succeeds. On failure the
        // previous state is kept and only the exception is logged.
        OnCompleteListener<Void> completeListener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    PushStatusStore.savePushState(context, 3, false);
                    Log.e("Finals", "HMS disable Success ");
                } else {
                    Log.e("Finals", "HMS disable end: " + task.getException());
                }
            }
        };
        HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(completeListener);
    }

    @Override
    public void enablePush() {
        // Mirror of disablePush: true is saved only after turnOnPush succeeds.
        OnCompleteListener<Void> completeListener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    PushStatusStore.savePushState(context, 3, true);
                    Log.e("Finals", "HMS enable success");
                } else {
                    Log.e("Finals", "HMS enable end: " + task.getException());
                }
            }
        };
        HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(completeListener);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void register(Map<String, String> configMap) {
        // The stream opens agconnect-services.json from assets when the config asks for it. If
        // opening fails, the error is printed and null is returned.
        LazyInputStream streamObj = new LazyInputStream(context) {
            @Override
            public InputStream get(Context context) {
                try {
                    InputStream in = context.getAssets().open("agconnect-services.json");
                    return in;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        config.overlayWith(streamObj);
    }

    @Override
    public void initWithActivity(Activity activity) {
        // The token is requested before the superclass call, which does nothing in PushProvider.
        requestToken(activity);
        super.initWithActivity(activity);
    }

    @Override
    public void unregister() {

    }
}
