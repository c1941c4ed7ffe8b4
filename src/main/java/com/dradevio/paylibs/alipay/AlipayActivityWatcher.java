/*
 * Pauses and resumes the WebView inside the Alipay SDK's H5 payment activity in step with that
 * activity's lifecycle. register adds this watcher to the application's activity callbacks, and
 * unregister removes it. While it is registered, each resumed or paused activity is compared by
 * class name with H5PayActivity. On a match, getWebView2 reaches the WebView through two private
 * fields by reflection. If any step fails, the WebView is null and the callback does nothing.
 */
package com.dradevio.paylibs.alipay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * 监听支付宝H5支付页面的生命周期，随之暂停/恢复其中的WebView
 */
public class AlipayActivityWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * The comparison is against the exact runtime class name, so a subclass of the payment
     * activity does not match.
     */
    private static final String WEB_ACTIVITY_CLASS_NAME =
            com.alipay.sdk.app.H5PayActivity.class.getName();
    Context context;

    public AlipayActivityWatcher(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the application context is not an Application; register and unregister
     * then do nothing.
     */
    private Application getApplication() {
        Context ctx = context.getApplicationContext();
        if (ctx instanceof Application) {
            return (Application) ctx;
        } else {
            return null;
        }
    }

    // 通过反射取出支付页面里的WebView
    private WebView getWebView2(Activity activity) {
        // Follows a fixed chain: field a on the activity must hold a com.alipay.sdk.m.c0.d, field
        // k on that must hold a com.alipay.sdk.m.c0.e, and its getWebView gives the result. A
        // missing field, a type mismatch or an access error is caught and logged, and null is
        // returned.
        WebView wv = null;
        try {
            Class mClass = Class.forName(WEB_ACTIVITY_CLASS_NAME);
            // getDeclaredField finds only fields declared on H5PayActivity itself, not inherited
            // ones.
            Field localField = mClass.getDeclaredField("a");
            localField.setAccessible(true);
            Object me = localField.get(activity);
            if (me instanceof com.alipay.sdk.m.c0.d) {
                Class holderClass = com.alipay.sdk.m.c0.d.class;
                Field localField2 = holderClass.getDeclaredField("k");
                localField2.setAccessible(true);
                Object fieldValue = localField2.get(me);
                if (fieldValue instanceof com.alipay.sdk.m.c0.e) {
                    com.alipay.sdk.m.c0.e my = (com.alipay.sdk.m.c0.e) fieldValue;
                    wv = my.getWebView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wv;
    }

    public void register() {
        Application app = getApplication();
        if (null != app) {
            try {
                app.registerActivityLifecycleCallbacks(this);
                Log.e("Finals", "Alipay Starting ...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister() {
        Application app = getApplication();
        if (null != app) {
            try {
                app.unregisterActivityLifecycleCallbacks(this);
                Log.e("Finals", "Alipay Stop ...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs for every activity created in the app while the watcher is registered, not only for
        // the payment page.
        Log.e("Finals", "if see this in another page lack memory");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // TextUtils.equals is null-safe, so an activity whose class name cannot match is simply
        // skipped.
        if (TextUtils.equals(WEB_ACTIVITY_CLASS_NAME, activity.getClass().getName())) {
            WebView wv = getWebView2(activity);
            if (wv != null) {
                wv.onResume();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (TextUtils.equals(WEB_ACTIVITY_CLASS_NAME, activity.getClass().getName())) {
            WebView wv = getWebView2(activity);
            if (wv != null) {
                // Pauses the WebView when the payment page leaves the foreground;
                // onActivityResumed resumes it when the page returns.
                wv.onPause();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
