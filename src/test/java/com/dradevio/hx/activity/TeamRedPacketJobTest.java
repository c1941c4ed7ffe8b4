package com.dradevio.hx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Host.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import backend.StandInServer;

import com.dradevio.easeim.utils.MessageExtUtils;
import com.dradevio.util.IntentRouter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** Job 23, red packets: in the team chat the driver sends a packet's password and the packet opens with its share of the money. */
@RunWith(RobolectricTestRunner.class)
public class TeamRedPacketJobTest {

    @Test
    public void teamRedPacketOpensWithItsPassword() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000024");
        server.backend().redPackets.put("77", new ArrayList<>(List.of(88, 12)));
        // Another driver's password packet reaches the team group (9001) through the chat server.
        Map<String, String> ext = Map.of("Password", "lucky", "PacketID", "77", "OpenState", "1", "MessageType", "1");
        EMMessage packet = MessageExtUtils.createCustomMessage(false, "MESSAGE_ATTR_IS_RED_PACKET", ext, "9001", EMMessage.ChatType.GroupChat);
        packet.setFrom("d999");
        EMClient.getInstance().chatManager().receiveMessages(List.of(packet));

        // The main screen's team chat entry (ChatHelper.startChat).
        Robolectric.buildActivity(IMDispatchActivity.class, IntentRouter.createImDispatchDefault(app, 2, "", "", "")).setup();
        Intent chat = Host.nextStarted(app);
        Activity screen = Robolectric.buildActivity(DriverChatActivity.class, chat).setup().get();
        View root = screen.getWindow().getDecorView();
        find(root, EditText.class).setText("lucky");
        find(root, Button.class).performClick();
        for (int i = 0; i < 100 && server.backend().redPackets.get("77").size() > 1; i++) Host.settle(1);
        Host.settle(2);
        server.stop();

        assertEquals(List.of(12), server.backend().redPackets.get("77"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(shown.getWindow().getDecorView()).contains("0.88元"));
    }
}
