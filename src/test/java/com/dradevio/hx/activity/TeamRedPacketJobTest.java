package com.dradevio.hx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.dradevio.chatredbag.activity.FgbRedPackageConfirmActivity;
import com.dradevio.chatredbag.activity.RedPackageActivity;
import com.dradevio.chatredbag.activity.RedPacketListActivity;
import com.dradevio.easeim.chat.UuEaseChatFragment;
import com.dradevio.easeim.ui.UuRedPacketView;
import com.dradevio.easeim.utils.MessageExtUtils;
import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.util.IntentRouter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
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
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** Red packets in the team chat: a driver opens a packet with its password from its bubble and sees whose it is and who got what,
 * his share in his balance, and a packet that comes while the chat is open, with a wrong password, refused; a driver
 * sends a packet paid from his balance. */
@RunWith(RobolectricTestRunner.class)
public class TeamRedPacketJobTest extends BackendPerClass {
    /** The main screen's team chat entry (ChatHelper.startChat). */
    private static DriverChatActivity teamChat(BaseApplication app) throws Exception {
        Robolectric.buildActivity(IMDispatchActivity.class, IntentRouter.createImDispatchDefault(app, 2, "", "", "")).setup();
        return Robolectric.buildActivity(DriverChatActivity.class, Host.nextStarted(app)).setup().get();
    }

    @Test
    public void teamRedPacketOpensWithItsPassword() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000024");
        server.backend().redPackets.put("77", new ArrayList<>(List.of(88, 12)));
        server.backend().redPacketInfo.put("77", Map.of("SendUserName", "Zhang Wei", "PacketPayType", 1, "RedPacketName", "lucky"));
        // Another driver's password packet reaches the team group (9001) through the chat server.
        Map<String, String> ext = Map.of("Password", "lucky", "PacketID", "77", "OpenState", "1", "MessageType", "1");
        EMMessage packet = MessageExtUtils.createCustomMessage(false, "MESSAGE_ATTR_IS_RED_PACKET", ext, "9001", EMMessage.ChatType.GroupChat);
        packet.setFrom("d999");
        EMClient.getInstance().chatManager().receiveMessages(List.of(packet));

        Activity screen = teamChat(app);
        View root = screen.getWindow().getDecorView();
        // The packet shows as its bubble; a tap puts its password in the input, which the driver sends.
        Host.tap(find(root, UuRedPacketView.class));
        assertEquals("lucky", find(root, EditText.class).getText().toString());
        Host.tap(find(root, Button.class));
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0.88元"));

        assertEquals(List.of(12), server.backend().redPackets.get("77"));
        Dialog shown = ShadowDialog.getLatestDialog();
        List<String> seen = Host.texts(shown.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("0.88元") && seen.contains("来自Zhang Wei"));
        // The dialog's link to the packet's record: who grabbed how much.
        Host.tap(shown.findViewById(Host.id(app, "check_others")));
        Activity list = Robolectric.buildActivity(RedPacketListActivity.class, Host.nextStarted(app)).setup().get();
        Host.settle(10);
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("￥0.88"));
        assertEquals(Integer.valueOf(88), server.backend().balances.get("13900000024")); // 已存入余额
        // After 关闭 the chat shows the packet opened and his grab notice, with no other message.
        Host.tap(shown.findViewById(Host.id(app, "close")));
        List<String> chat = Host.texts(root);
        assertTrue(chat.toString(), chat.contains("口令红包已拆开") && chat.contains("你领取了d999发的红包"));
        // A tap on the packet he has opened (口令红包已拆开) shows his share again and gives him no second one.
        Host.tap(find(root, UuRedPacketView.class));
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0.88元"));
        assertEquals(Integer.valueOf(88), server.backend().balances.get("13900000024"));
        assertEquals(List.of(12), server.backend().redPackets.get("77"));

        // With more messages than the screen holds, a packet that arrives while the chat is open shows whole at its
        // bottom; its message's password is not the packet's.
        for (int i = 1; i <= 12; i++) {
            find(root, EditText.class).setText("on my way " + i);
            Host.tap(find(root, Button.class));
        }
        server.backend().redPackets.put("78", new ArrayList<>(List.of(50)));
        server.backend().redPacketInfo.put("78", Map.of("SendUserName", "Zhang Wei", "PacketPayType", 1, "RedPacketName", "lucky8"));
        EMMessage other = MessageExtUtils.createCustomMessage(false, "MESSAGE_ATTR_IS_RED_PACKET",
                Map.of("Password", "lucky", "PacketID", "78", "OpenState", "0", "MessageType", "1"), "9001", EMMessage.ChatType.GroupChat);
        other.setFrom("d999");
        EMClient.getInstance().chatManager().receiveMessages(List.of(other));
        Host.settle(2);
        ViewGroup messages = find(root, EaseChatMessageListLayout.class), rows = (ViewGroup) messages.getChildAt(0);
        View last = rows.getChildAt(rows.getChildCount() - 1), latest = find(last, UuRedPacketView.class);
        Rect seenPart = new Rect();
        assertTrue(latest.getGlobalVisibleRect(seenPart) && seenPart.height() == latest.getHeight());
        assertTrue(Host.hidden(root).toString(), rows.getHeight() > messages.getHeight() && Host.hidden(root).isEmpty());
        Host.tap(latest);
        Host.settleUntil(() -> "wrong red packet password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong red packet password", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(50), server.backend().redPackets.get("78"));
    }

    @Test
    public void redPacketPaidFromBalanceReachesTheTeam() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent main = Host.signIn(app, server, "13900000025");
        Backend backend = server.backend();
        backend.payPasswords.put("13900000025", "246810");
        backend.balances.put("13900000025", 500);
        Robolectric.buildActivity(FreightMainActivity.class, main).setup(); // loads the driver's config (pay types)
        Host.settle(20);
        DriverChatActivity chat = teamChat(app);

        // The chat's red packet menu item, then the packet's password, count and sum.
        ((UuEaseChatFragment) chat.getSupportFragmentManager().getFragments().get(0))
                .onChatExtendMenuItemClick(null, Host.id(app, "extend_item_red_package"));
        Intent give = Host.nextStarted(app);
        RedPackageActivity packetScreen = Robolectric.buildActivity(RedPackageActivity.class, give).setup().get();
        Host.settle(2);
        View page = packetScreen.getFirstFragment().getView();
        ((EditText) page.findViewById(Host.id(app, "txt_red_envelops_setting"))).setText("666");
        ((EditText) page.findViewById(Host.id(app, "txt_red_envelops_count"))).setText("2");
        ((EditText) page.findViewById(Host.id(app, "txt_red_envelops_total"))).setText("0.5");
        Host.tap(page.findViewById(Host.id(app, "submit_money")));

        // Paid from the balance (the first pay type) with the six-digit payment password.
        Intent pay = Host.nextStarted(app);
        Activity confirm = Robolectric.buildActivity(FgbRedPackageConfirmActivity.class, pay).setup().get();
        Host.tap(confirm.findViewById(Host.id(app, "sure_pay")));
        Dialog password = ShadowDialog.getLatestDialog();
        for (char c : "246810".toCharArray()) Host.tap(password.findViewById(Host.id(app, "num" + c)));
        for (int i = 0; i < 300 && !confirm.isFinishing(); i++) Host.settle(1);
        shadowOf(packetScreen).receiveResult(pay, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(chat).receiveResult(give, Activity.RESULT_OK, shadowOf(packetScreen).getResultIntent());
        Host.settle(2);

        assertEquals(Integer.valueOf(450), backend.balances.get("13900000025"));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("9001").getLastMessage();
        List<Integer> shares = backend.redPackets.get(MessageExtUtils.getExtMap(sent).get("PacketID"));
        assertEquals(2, shares.size());
        assertEquals(50, shares.get(0) + shares.get(1));
    }

    /** A packet's record comes twenty grabs a page: a drag up at the list's end adds the next page's, none twice; the
     * row past them opens the UU红包 page. */
    @Test
    public void packetRecordPagesOnAndItsFooterOpensTheRedPacketPage() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000027");
        List<Object> log = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            log.add(Map.of("UserName", "Driver " + i, "GrabTime", "12-17 08:00", "GrabMoney", 0.02, "IsBest", 0, "UserPhoto", "", "UserId", "u" + i));
        }
        server.backend().redPacketGrabs.put("79", log);
        server.backend().redPacketInfo.put("79", Map.of("SendUserName", "Zhang Wei", "PacketPayType", 1, "RedPacketName", "lucky9"));
        RedPacketListActivity screen = Robolectric.buildActivity(RedPacketListActivity.class,
                IntentRouter.createRedPacketList(app, "79", "")).setup().get();
        Host.settleUntil(() -> screen.getAdapter().getItems().size() == 20);
        assertEquals(20, screen.getAdapter().getItems().size());
        View list = screen.findViewById(Host.id(app, "red_packet_list"));
        Host.dragUpUntil(list, () -> screen.getAdapter().getItems().size() != 20);
        List<String> names = new ArrayList<>();
        for (app.model.Route grab : screen.getAdapter().getItems()) names.add(grab.getEndCity());
        assertEquals(25, names.size());
        assertEquals(25, new java.util.HashSet<>(names).size());

        ListView rows = screen.getListView().getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        Host.settle(2);
        View footer = (View) Host.withText(rows, "查看我的红包记录").getParent();
        assertTrue(footer.isShown() && footer.getHeight() > 0);
        rows.performItemClick(footer, rows.getPositionForView(footer), 0);
        assertEquals("UU红包", Host.nextStarted(app).getStringExtra("title"));
    }

    /** The packet form's limits: a sum over the most a packet may hold, or shares under 0.01 each, keep it unsent. */
    @Test
    public void packetFormRefusesSumsOutsideItsLimits() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000028");
        RedPackageActivity packetScreen = Robolectric.buildActivity(RedPackageActivity.class, IntentRouter.createRedPackage(app, 9001)).setup().get();
        Host.settle(2);
        View page = packetScreen.getFirstFragment().getView();
        View submit = page.findViewById(Host.id(app, "submit_money"));
        TextView tip = page.findViewById(Host.id(app, "packet_error_tip"));
        ((EditText) page.findViewById(Host.id(app, "txt_red_envelops_setting"))).setText("666");
        ((EditText) page.findViewById(Host.id(app, "txt_red_envelops_count"))).setText("3");
        EditText sum = page.findViewById(Host.id(app, "txt_red_envelops_total"));

        sum.setText("5"); // the most is DriverRedPacketMaxMoney, 1 yuan
        assertFalse(submit.isEnabled());
        assertEquals("单次红包金额不可超过1.00元", tip.getText().toString());
        sum.setText("0.02"); // under 0.01 a share
        assertFalse(submit.isEnabled());
        assertEquals("单个红包金额不可低于0.01元", tip.getText().toString());
        sum.setText("0.03");
        assertTrue(submit.isEnabled());
    }
}
