/*
 * Starts a mini program launch from any Context and reports the outcome. launch registers a
 * WeixinSmallReceiver for ACTION_SMALL_WEIXIN, then starts WeixinSmallAppActivity, whose broadcast
 * calls onSuccess and unregisters the receiver. If the Activity cannot be started, onFail is
 * called instead. release unregisters a receiver that is still waiting.
 */
package com.alvirel.share.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeixinSmallAppHelper {

    public static final String ACTION_SMALL_WEIXIN = "com.dradevio.smallweixin";

    Context context;

    public WeixinSmallAppHelper(Context context) {
        this.context = context;
    }

    WeixinSmallReceiver receiver;

    private void releaseReceiver() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    public void release() {
        releaseReceiver();
    }

    public void launch(String appId,
                       String appName,
                       String path,
                       int type,
                       final LaunchCallback callback) {
        // The listener reads this field when the broadcast arrives, so a second launch before the
        // first broadcast redirects the result to the newer callback.
        this.callback = callback;
        if (receiver == null) {
            WeixinSmallReceiver.OnReceiveListener tempListener = new WeixinSmallReceiver.OnReceiveListener() {
                @Override
                public void onReceive(Intent intent) {
                    if (WeixinSmallAppHelper.this.callback != null) {
                        WeixinSmallAppHelper.this.callback.onSuccess();
                    }
                    releaseReceiver();
                }
            };
            receiver = new WeixinSmallReceiver(context, tempListener);
        }
        receiver.register(ACTION_SMALL_WEIXIN);
        Intent intent = WeixinSmallAppActivity.createIntent(context, appId, appName, path, type);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a context that is not
        // an Activity, such as an Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFail();
            }
        }
    }

    LaunchCallback callback;

    public interface LaunchCallback {
        void onSuccess();

        void onFail();
    }
}
