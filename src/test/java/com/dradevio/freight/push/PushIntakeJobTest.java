package com.dradevio.freight.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import backend.StandInServer;

import cn.jpush.android.api.CustomMessage;

import com.dradevio.system.app.AppServices;
import com.dradevio.uunetagent.NetAgentSwitch;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** A push the JPush SDK hands to the app's receiver reaches the dispatcher and does what its type says. */
@RunWith(RobolectricTestRunner.class)
public class PushIntakeJobTest {

    /** A custom message as JPush hands it to the receiver (the app's payload under "msginfo"). */
    public static CustomMessage push(String id, String msginfo) {
        CustomMessage m = new CustomMessage();
        m.messageId = id;
        m.title = "";
        m.message = "";
        m.extra = "{\"msginfo\":" + msginfo + "}";
        return m;
    }

    @Test
    public void orderStateChangeIsNotifiedAndReachesOrderScreens() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000041");
        server.stop();
        List<String> heard = new ArrayList<>();
        AppUtils.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("order"));
            }
        }, new IntentFilter("push_order_state_change_action"));

        new UuJpushMessageReceiver().onMessage(app, push("m-41",
                "{\"InfoType\":0,\"OrderID\":\"1002\",\"MsgTitle\":\"Order changed\",\"MsgContent\":\"The customer moved the pick-up\"}"));
        Host.settle(3);

        assertEquals(List.of("1002"), heard);
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue(titles.toString(), titles.contains("Order changed"));
    }

    @Test
    public void configTogglePushSwitchesTheNetworkAgentEvenSignedOut() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        UuJpushMessageReceiver receiver = new UuJpushMessageReceiver();

        receiver.onMessage(app, push("m-110a", "{\"InfoType\":110,\"NotifyBody\":\"1\"}"));
        Host.settle(1);
        assertEquals(1, AppServices.getBaseFixConfig().getSwitchState());
        assertTrue(NetAgentSwitch.enabled);

        receiver.onMessage(app, push("m-110b", "{\"InfoType\":110,\"NotifyBody\":\"0\"}"));
        Host.settle(1);
        server.stop();
        assertEquals(0, AppServices.getBaseFixConfig().getSwitchState());
        assertFalse(NetAgentSwitch.enabled);
    }
}
