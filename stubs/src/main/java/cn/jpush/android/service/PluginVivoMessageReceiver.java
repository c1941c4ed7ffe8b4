// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): the vivo channel plugin, handed the vivo push events.
package cn.jpush.android.service;

import android.content.Context;

import com.vivo.push.model.UnvarnishedMessage;

public class PluginVivoMessageReceiver {
    public void onReceiveRegId(Context context, String regId) {}

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {}
}
