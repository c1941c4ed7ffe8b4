package com.dradevio.freight.push;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** A message the Aliyun push SDK hands to the app's receiver reaches the dispatcher for a normal account
 * off work, its newer payload (msginfoV2) taking the place of msginfo. */
@RunWith(RobolectricTestRunner.class)
public class AliPushIntakeJobTest {
    @Test
    public void aliyunMessageReachesTheDispatcherWithItsNewerPayload() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The main screen fetches the driver's state: a normal account, off work.
        Robolectric.buildActivity(FreightMainActivity.class, Host.signIn(app, server, "13900000042")).setup();
        Host.settle(20);
        server.stop();
        List<String> heard = new ArrayList<>();
        AppUtils.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("order"));
            }
        }, new IntentFilter("push_order_state_change_action"));

        new UuAliMessageReceiver().onReceive(app, new Intent().putExtra("messageId", "a-42").putExtra("title", "")
                .putExtra("content", "{\"msginfo\":{\"InfoType\":0,\"OrderID\":\"1001\"},"
                        + "\"msginfoV2\":{\"InfoType\":0,\"OrderID\":\"1006\",\"MsgTitle\":\"\u8ba2\u5355\u5df2\u52a0\u4ef7\"}}"));
        Host.settle(3);

        assertEquals(List.of("1006"), heard);
    }
}
