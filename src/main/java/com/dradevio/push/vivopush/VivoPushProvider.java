/*
 * PushClient-backed provider with platform id 2. register creates and initialises the client, then
 * calls enablePush at once. When turnOnPush succeeds, the state is saved and any existing reg id
 * goes through handleRegId. If initialize throws, the client is set to null, so enable and disable
 * do nothing and getToken returns null.
 */
package com.dradevio.push.vivopush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.service.PluginVivoMessageReceiver;

import com.dradevio.push.basepushlib.PushProvider;
import com.dradevio.push.basepushlib.PushStatusStore;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.util.Map;

public class VivoPushProvider extends PushProvider {

    /**
     * Created on the first handleRegId call and reused after that.
     */
    private PluginVivoMessageReceiver pluginReceiver;
    /**
     * Null until register runs, and reset to null if initialize throws.
     */
    PushClient client;

    public VivoPushProvider(Context context) {
        super(context);
    }

    public static boolean isSupported(Context context) {
        return VivoPushHelper.isSupported(context.getApplicationContext());
    }

    @Override
    public int getPlatformId() {
        return 2;
    }

    @Override
    public void disablePush() {
        if (client != null) {
            IPushActionListener listener = new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 0 is treated as success. Any other state leaves the stored value
                    // unchanged.
                    if (state == 0) {
                        PushStatusStore.savePushState(context, 2, false);
                    }
                }
            };
            client.turnOffPush(listener);
        }
    }

    @Override
    public void enablePush() {
        if (client != null) {
            IPushActionListener listener = new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        PushStatusStore.savePushState(context, 2, true);
                        String regId = getToken();
                        // An empty reg id is skipped here, and the token is then saved elsewhere,
                        // for example in VivoUuPushReceiver.onReceiveRegId.
                        if (!TextUtils.isEmpty(regId)) {
                            handleRegId(context, regId);
                        }
                    }
                }
            };
            client.turnOnPush(listener);
        }
    }

    @Override
    public String getToken() {
        if (client != null) {
            return client.getRegId();
        }
        return null;
    }

    @Override
    public void register(Map<String, String> configMap) {
        client = PushClient.getInstance(context);
        try {
            client.initialize();
        } catch (Exception e) {
            e.printStackTrace();
            client = null;
        }
        enablePush();
    }

    @Override
    public void unregister() {
    }

    public void handleRegId(Context context, String regId) {
        // The token is saved before the plugin call, so a failing plugin, whose exception is
        // caught, does not stop the save.
        PushStatusStore.saveToken(context, 2, regId);
        if (pluginReceiver == null) {
            pluginReceiver = new PluginVivoMessageReceiver();
        }
        try {
            pluginReceiver.onReceiveRegId(context, regId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
