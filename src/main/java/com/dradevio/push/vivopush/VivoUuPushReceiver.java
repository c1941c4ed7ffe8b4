/*
 * vivo SDK receiver that forwards each callback to a JPush PluginVivoMessageReceiver first. New
 * reg ids are logged and saved under platform id 2. Transparent messages go to the plugin and then
 * to the superclass.
 */
package com.dradevio.push.vivopush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.PluginVivoMessageReceiver;

import com.dradevio.push.basepushlib.PushStatusStore;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * 描述功能： vivo推送
 */
public class VivoUuPushReceiver extends OpenClientPushMessageReceiver {

    final  PluginVivoMessageReceiver receiver = new PluginVivoMessageReceiver();

    @Override
    public void onReceiveRegId(Context context, String regId) {
        receiver.onReceiveRegId(context, regId);
        Log.e("Finals","Vivo Token =  " + regId);
        PushStatusStore.saveToken(context, 2, regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        receiver.onTransmissionMessage(context, unvarnishedMessage);
        super.onTransmissionMessage(context, unvarnishedMessage);
    }
}
