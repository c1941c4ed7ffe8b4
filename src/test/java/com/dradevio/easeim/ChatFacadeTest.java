package com.dradevio.easeim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dradevio.easeim.ui.RedPacketMessageHelper;
import com.dradevio.easeim.ui.UuGrabMessageHelper;
import com.dradevio.easeim.utils.MessageExtUtils;
import com.dradevio.huanxin.HuanxinManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Red packets the driver sends show in the group conversation; incoming messages count as unread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatFacadeTest {

    @Test
    public void sentRedPacketShowsInTheConversationAndOpensOnce() {
        ChatFacade.sendPacketMessage("group-7", "8888", "p1", 1, 2);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("group-7");
        EMMessage message = conversation.getLastMessage();
        assertTrue(RedPacketMessageHelper.Companion.isRedPacketMessage(message));
        assertEquals(EMMessage.ChatType.GroupChat, message.getChatType());
        Map<String, String> ext = MessageExtUtils.getExtMap(message);
        assertEquals("8888", ext.get("Password"));
        assertEquals("1", ext.get("OpenState"));

        MessageExtUtils.updateExt(message.getMsgId(), "OpenState", "2");
        assertEquals("2", MessageExtUtils.getExtMap(message).get("OpenState"));

        ChatFacade.sendTextMessage("group-7", "owner", 2, "p1");
        EMMessage grab = conversation.getLastMessage();
        assertTrue(UuGrabMessageHelper.Companion.isGrabMessage(grab));
        assertEquals("owner", MessageExtUtils.getExtMap(grab).get("SENDER"));
        assertEquals("[口令红包]", ChatFacade.formatMessage("custom", "", "MESSAGE_ATTR_IS_RED_PACKET"));
    }

    @Test
    public void incomingMessagesAreCountedAndReportedByChatType() {
        Context context = RuntimeEnvironment.getApplication();
        HuanxinManager.init(context);
        List<Object[]> events = new ArrayList<>();
        ChatFacade.setEventListener(new ChatEventListener() {
            @Override
            public void onChatEvent(int event, String id, int type, String content) {
                events.add(new Object[]{event, id, content});
            }

            @Override
            public void onChatStatus(int status) {
            }
        });
        EMMessage groupText = EMMessage.createTxtSendMessage("出发了", "team-1");
        groupText.setChatType(EMMessage.ChatType.GroupChat);
        EMMessage fromCustomer = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        fromCustomer.setFrom("customer-3");

        EMClient.getInstance().chatManager().receiveMessages(java.util.Arrays.asList(groupText, fromCustomer));

        assertEquals(2, events.size());
        assertEquals(2, events.get(0)[0]);
        assertEquals("team-1", events.get(0)[1]);
        assertEquals("出发了", events.get(0)[2]);
        assertEquals(1, events.get(1)[0]);
        assertEquals("customer-3", events.get(1)[1]);
        assertEquals("[图片]", events.get(1)[2]);
        assertEquals(1, ChatFacade.getGroupCount(context));
        assertEquals(1, ChatFacade.getConversationCount(context, "customer-3"));
    }
}
