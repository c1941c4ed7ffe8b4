/*
 * Receives MiPushClient broadcasts and forwards each one first to a PluginXiaomiPlatformsReceiver
 * and then to the base PushMessageReceiver. It adds app handling for two events. A successful
 * register command stores the token in PushStatusStore under platform id 0, and the content of
 * each pass-through message goes to PushStatusStore.handleMessage under the same id.
 */
package com.dradevio.push.xiaomipush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.dradevio.push.basepushlib.PushStatusStore;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiUuPushReceiver extends PushMessageReceiver {

    /**
     * One plugin receiver per receiver object; every override delegates to it before calling
     * super.
     */
    final PluginXiaomiPlatformsReceiver receiver = new PluginXiaomiPlatformsReceiver();

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        receiver.onCommandResult(context, message);
        super.onCommandResult(context, message);
        String mCommand = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(mCommand)) {
            // Only result code 0 counts as success, and the token is then taken from the first
            // command argument; any other code is only logged.
            if (message.getResultCode() == 0L) {
                String token = arguments.get(0);
                PushStatusStore.saveToken(context, 0, token);
                Log.e("Finals", "小米 Token = " + token);
            } else {
                Log.e("Finals", "小米" + message.getResultCode());
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        receiver.onNotificationMessageArrived(context, message);
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        receiver.onNotificationMessageClicked(context, message);
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        receiver.onReceivePassThroughMessage(context, message);
        super.onReceivePassThroughMessage(context, message);
        // Runs after both delegates and passes on only the message's content string.
        PushStatusStore.handleMessage(context, 0, message.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        receiver.onReceiveRegisterResult(context, message);
        super.onReceiveRegisterResult(context, message);
    }
}
