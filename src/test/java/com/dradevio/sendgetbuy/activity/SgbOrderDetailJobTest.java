package com.dradevio.sendgetbuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import com.dradevio.sendgetbuy.process.SureGoodsProcessor;
import com.dradevio.utils.RouteRegistry;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** A taken send/get/buy order opens on its detail page and goes through its steps on the backend, up to the
 * finish with the receiver's code typed on the code keyboard; a buying order is picked up with its goods' money; a
 * return trip's goods are photographed and brought back. */
public class SgbOrderDetailJobTest extends BackendPerClass {
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
    private Backend.Order order;
    private ActivityController<SgbOrderDetailActivity> controller;
    private SgbOrderDetailActivity page;
    private View root;
    private View step;

    /** The driver takes an order (send type 1: the driver buys its goods), opens it, sees the customer's note (an
     * order without one shows no note line) and arrives at the pickup. */
    private void arriveAtPickup(int sendType, String phone, String note) throws Exception {
        Host.signIn(app, server, phone);
        order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        order.sendType = sendType;
        order.note = note;
        assertEquals(1, Host.call(server, phone, "uu_freight_order_grab", order.orderId));

        Intent intent = RouteRegistry.createIntentForPath(app, "/sendgetbuy/send_get_buy_detail").putExtra("order", order.orderId);
        controller = Robolectric.buildActivity(SgbOrderDetailActivity.class, intent).setup();
        page = controller.get();
        Host.settle(20);
        root = page.getWindow().getDecorView();
        List<String> shown = Host.texts(root);
        assertTrue(shown.toString(), shown.contains("Erqi Square"));
        assertEquals(!note.isEmpty(), shown.contains("\u5907\u6ce8\uff1a" + note));
        assertEquals(!note.isEmpty(), page.findViewById(Host.id(app, "normal_note")).isShown());
        assertEquals(List.of(), Host.hidden(root));
        View map = page.findViewById(Host.id(app, "order_map")); // square, as wide as the page
        assertTrue(map.getWidth() + "x" + map.getHeight(), map.isShown() && map.getHeight() == map.getWidth() && map.getWidth() > 0);
        // The step buttons check the device's location first: it is on and the app may use it.
        android.location.LocationManager location = app.getSystemService(android.location.LocationManager.class);
        org.robolectric.Shadows.shadowOf(location).setLocationEnabled(true);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        step = page.findViewById(Host.id(app, "ll_right_button")).findViewById(Host.id(app, "item0"));
        Host.tap(step);
        Host.settleUntil(() -> Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
        assertEquals(2, order.state);
        assertTrue(Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
    }

    /** The goods' photo is taken (picked up); the receiver is contacted by a phone call and, back from it, the driver
     * arrives at the destination. */
    private void arriveAtDestination() throws Exception {
        Host.tap(step);
        Host.photoTaken(app, page, "goods");
        Host.settleUntil(() -> order.state == 3 && !Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
        assertEquals(3, order.state);
        contactThenArrive(order.receiverPhone, "\u5230\u8fbe\u6536\u8d27\u5730");
    }

    /** The step opens the dialer on the phone it contacts (the page pauses) and, back from it, shows the arrival
     * there (its text), which the driver taps. */
    private void contactThenArrive(String phone, String arrival) throws Exception {
        Host.tap(step);
        Intent message = Host.nextStarted(app);
        assertTrue(String.valueOf(message), message != null && String.valueOf(message.getData()).endsWith(phone));
        controller.pause().resume();
        Host.settleUntil(() -> Host.texts(root).contains(arrival));
        assertTrue(Host.texts(root).contains(arrival));
        Host.tap(step);
        Host.settleUntil(() -> !Host.texts(root).contains(arrival));
    }

    @Test
    public void takenOrderIsFinishedWithTheReceiversCode() throws Exception {
        arriveAtPickup(0, "13900000017", "Ring twice");
        arriveAtDestination();
        // "Finish" asks for the signing photos (the self-no-sign page hands back its result), then the
        // code keyboard: a wrong code is refused, the receiver's finishes the order.
        assertTrue(Host.texts(root).contains("\u5b8c\u6210\u8ba2\u5355"));
        Host.tap(step);
        Intent sign = Host.nextStarted(app);
        shadowOf(page).receiveResult(sign, Activity.RESULT_OK, null);
        Host.settle(20);
        Host.finishWithReceiversCode(app, order, root);
    }

    /** A buying order: "take photo to pick up" opens the goods-money page with the backend's limits; the camera hands
     * back three photos of the goods; an amount over the limit is refused, a confirmed one picks the order up. */
    @Test
    public void buyingOrderIsPickedUpWithThePhotosAndMoneyOfItsGoods() throws Exception {
        arriveAtPickup(1, "13900000117", "");
        Host.tap(step);
        Intent next = Host.nextStarted(app);
        SureGoodsMoneyActivity goods = Robolectric.buildActivity(SureGoodsMoneyActivity.class, next).setup().get();
        Host.settle(20);
        SureGoodsProcessor form = goods.getProcessor();
        assertEquals(2000, form.getMoneyLimit().getValue().getMaxGoodsMoney(), 0);
        // The form's photo tile, amount field and submit button call the page's processor.
        form.onResult(0, SureGoodsProcessor.ADD_TAG);
        Intent camera = shadowOf(goods).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[] {"goods1", "goods2", "goods3"}) {
            photos.add(Host.picture(app, name).getPath());
        }
        shadowOf(goods).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PhotoData", photos));
        form.showMessage("2000.5");
        form.onComplete();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("2000.0"));
        form.showMessage("35.5");
        form.onComplete();
        Host.tap(Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u5b9a"));
        Host.settleUntil(goods::isFinishing);
        assertEquals(35.5, order.goodsMoney, 0);
        assertTrue(goods.isFinishing());
        shadowOf(page).receiveResult(next, Activity.RESULT_OK, null);
        Host.settleUntil(() -> !Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
        assertEquals(3, order.state);
        assertFalse(Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
    }

    /** Leaving the page while the number to call is still asked for opens no dialer afterwards. */
    @Test
    public void leavingWhileTheNumberIsAskedForOpensNoDialer() throws Exception {
        arriveAtPickup(0, "13900000317", "");
        Host.tap(step);
        Host.photoTaken(app, page, "goods");
        Host.settleUntil(() -> order.state == 3 && !Host.texts(root).contains("\u62cd\u7167\u53d6\u8d27"));
        Host.tap(step);
        controller.pause().stop().destroy();
        Host.settle(20);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A return trip (send type 18): at the destination, "take the return photo" opens the camera; its photo is kept
     * on the order, which goes back (state 12); the one the goods return to, the sender, is contacted and, back from it,
     * the driver arrives back (13) and may finish the order as any other. */
    @Test
    public void returnTripKeepsItsPhotoOnTheWayBack() throws Exception {
        arriveAtPickup(18, "13900000217", "Ring twice");
        // The return address is the third address row.
        assertEquals(3, ((ViewGroup) page.findViewById(Host.id(app, "ll_address"))).getChildCount());
        arriveAtDestination();
        assertTrue(Host.texts(root).contains("\u62cd\u7167\u8fd4\u7a0b"));
        Host.tap(step);
        Host.photoTaken(app, page, "returned");
        Host.settleUntil(() -> Host.texts(root).contains("\u8054\u7cfb\u8fd4\u7a0b\u4eba"));
        assertEquals(12, order.returnState);
        assertTrue(server.backend().orderFiles.get(order.orderId).stream().anyMatch(f -> f.endsWith("returned.jpg")));
        assertTrue(Host.texts(root).contains("\u8054\u7cfb\u8fd4\u7a0b\u4eba"));
        contactThenArrive(order.senderPhone, "\u5230\u8fbe\u8fd4\u7a0b\u5730");
        assertEquals(13, order.returnState);
        assertTrue(Host.texts(root).contains("\u5b8c\u6210\u8ba2\u5355"));
    }
}
