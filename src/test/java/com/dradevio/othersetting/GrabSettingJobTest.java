package com.dradevio.othersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.id;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.homecompose.view.ComposeMapView;
import com.dradevio.homeother.activity.DirectionOrderSetActivity;
import com.dradevio.othersetting.activity.AuxiliarySettingActivity;
import com.dradevio.othersetting.activity.ChooseTransportActivity;
import com.dradevio.othersetting.activity.GrabOrderSettingActivity;
import com.dradevio.othersetting.activity.UploadTransportImgActivity;
import com.dradevio.util.IntentRouter;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import start.BackendPerClass;
import start.Host;

/** The grab-order settings show the backend's choices; a new order count is saved and answered back; a driver
 * offered directed orders turns them on; the transport is chosen from the backend's list, and one that wants a photo
 * opens the photo page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrabSettingJobTest extends BackendPerClass {
    @Test
    public void orderCountChosenIsSavedAndShown() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000013");
        Intent intent = IntentRouter.createHouseGrabSetting(app);
        assertEquals(GrabOrderSettingActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(GrabOrderSettingActivity.class, intent).setup().get();
        Host.settle(20);
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.texts(screen).contains("3 orders"));
        assertTrue(ComposeScreen.click(screen, "同时接单量"));
        Host.settle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(id(app, "wheelView"))).setCurrentItem(3);
        Host.tap(dialog.findViewById(id(app, "sure")));
        Host.settle(20);

        assertEquals(5, server.backend().drivers.get("13900000013").maxOrders);
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.texts(screen).contains("5 orders"));
    }

    /** The directed-order row shows for a driver offered them; its switch turns them on at the backend (the address
     * was set before), and the open row shows the address. */
    @Test
    public void directedOrdersAreTurnedOn() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server.backend().quickServiceDrivers.add("13900000019");
        server.backend().directedOrders.put("13900000019", Map.<String, Object>of("Address", "Erqi Square"));
        Host.signIn(app, server, "13900000019");
        Activity screen = Robolectric.buildActivity(GrabOrderSettingActivity.class, IntentRouter.createHouseGrabSetting(app)).setup().get();
        Host.settle(20);
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.texts(screen).contains("定向单"));
        assertFalse(ComposeScreen.texts(screen).contains("Erqi Square"));
        assertTrue(ComposeScreen.clickBeside(screen, "定向单"));
        Host.settle(20);
        assertEquals(1, server.backend().directedOrders.get("13900000019").get("DirectedOrderState"));
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.texts(screen).contains("Erqi Square"));
    }

    /** The open directed row's address opens the directed-address page, whose card shows in the window; the range wheel
     * offers the backend's ranges, and a new one is saved at the backend and the page closes; the page then shows one
     * change fewer left today. */
    @Test
    public void directedAddressRangeIsSaved() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity page = openDirectedAddressPage(app, "13900000037");
        assertTrue(ComposeScreen.texts(page).toString(), ComposeScreen.shown(page, "保存"));
        assertTrue(ComposeScreen.click(page, "接单范围"));
        Dialog ranges = ShadowDialog.getLatestDialog();
        WheelView wheel = ranges.findViewById(id(app, "wheelView"));
        ArrayWheelAdapter<?> offered = (ArrayWheelAdapter<?>) wheel.getViewAdapter();
        StringBuilder km = new StringBuilder();
        for (int i = 0; i < offered.getItemsCount(); i++) km.append(offered.getItemText(i)).append(' ');
        assertEquals("3公里 5公里 10公里 20公里 ", km.toString());
        wheel.setCurrentItem(3);
        Host.tap(ranges.findViewById(id(app, "sure")));
        Host.settle(2);
        assertTrue(ComposeScreen.click(page, "保存"));
        for (int i = 0; i < 200 && !page.isFinishing(); i++) Host.settle(1);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(20, server.backend().directedOrders.get("13900000037").get("DirectedOrderRange"));

        Activity again = Robolectric.buildActivity(GrabOrderSettingActivity.class, IntentRouter.createHouseGrabSetting(app)).setup().get();
        Host.settle(20);
        assertTrue(ComposeScreen.click(again, "Erqi Square"));
        page = Robolectric.buildActivity(DirectionOrderSetActivity.class, shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        Host.settle(5);
        assertTrue(ComposeScreen.texts(page).toString(), ComposeScreen.texts(page).contains("2次"));
    }

    /** On the directed-address page, after the phone's fix has moved, the locate control (the map's first icon) moves
     * the map's centre to the fix (the address then comes from Baidu's reverse geocoding, which the stand-in SDK
     * answers with a network error). */
    @Test
    public void directedAddressIsLocatedAtTheFix() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity page = openDirectedAddressPage(app, "13900000038");
        Host.locatedAt(app, 34.7466, 113.6587); // the phone is at the railway station
        assertTrue(ComposeScreen.clickFirstIcon(page));
        LatLng centre = null;
        for (int i = 0; i < 300 && (centre == null || centre.latitude != 34.7466); i++) {
            Host.settle(1);
            centre = Host.find(page.getWindow().getDecorView(), ComposeMapView.class).getCenterLatLng();
        }
        assertEquals(34.7466, centre.latitude, 1e-6);
        assertEquals(113.6587, centre.longitude, 1e-6);
    }

    /** A quick-service driver whose directed orders go to Erqi Square within 5 km opens that address from the grab
     * settings' directed row: the directed-address page. */
    private Activity openDirectedAddressPage(BaseApplication app, String phone) throws Exception {
        server.backend().quickServiceDrivers.add(phone);
        server.backend().directedOrders.put(phone, Map.<String, Object>of("DirectedOrderState", 1, "Address", "Erqi Square",
                "AddressLocation", "113.66,34.75", "DirectedOrderRange", 5));
        Host.signIn(app, server, phone);
        Activity screen = Robolectric.buildActivity(GrabOrderSettingActivity.class, IntentRouter.createHouseGrabSetting(app)).setup().get();
        Host.settle(20);
        assertTrue(ComposeScreen.texts(screen).toString(), ComposeScreen.click(screen, "Erqi Square"));
        Activity page = Robolectric.buildActivity(DirectionOrderSetActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        Host.settle(10);
        return page;
    }

    /** From the auxiliary settings the driver picks a transport: one that needs no photo is taken and shown; one that
     * wants a photo opens the photo page with the backend's tip, where the driver takes, crops and submits its photo. */
    @Test
    public void transportIsChosenFromTheBackendsList() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000020");
        Activity aux = Robolectric.buildActivity(AuxiliarySettingActivity.class, IntentRouter.createAuxiliarySetting(app)).setup().get();
        Host.settle(5);
        assertTrue(ComposeScreen.click(aux, "交通工具"));
        ShadowActivity.IntentForResult pick = shadowOf(aux).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(ChooseTransportActivity.class, pick.intent).setup().get();
        Host.settle(10);
        assertTrue(ComposeScreen.texts(choose).toString(), ComposeScreen.click(choose, "Van"));
        assertTrue(ComposeScreen.click(choose, "保存"));
        Host.settle(10);
        Intent photo = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(UploadTransportImgActivity.class.getName(), photo.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UploadTransportImgActivity.class, photo).setup().get();
        assertEquals("Take a photo of your Van", ((TextView) page.findViewById(id(app, "tv_photo_hint"))).getText().toString());
        // The system camera writes the photo where the picker asked, and the picker crops it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.tap(page.findViewById(id(app, "iv_profile_sample")));
        ShadowActivity.IntentForResult shot = null;
        for (int i = 0; i < 200 && (shot == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction())); i++) {
            Host.settle(1);
            shot = shadowOf(page).getNextStartedActivityForResult();
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(Host.picture(app, "van").toPath(), out);
        }
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Host.cropped(app, page);
        Host.settle(2);
        Host.tap(page.findViewById(id(app, "sure")));
        for (int i = 0; i < 300 && !page.isFinishing(); i++) Host.settle(1);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(3, (int) server.backend().driverTransports.get("13900000020"));

        assertTrue(ComposeScreen.click(choose, "Electric bike"));
        assertTrue(ComposeScreen.click(choose, "保存"));
        for (int i = 0; i < 200 && !choose.isFinishing(); i++) Host.settle(1);
        shadowOf(aux).receiveResult(pick.intent, shadowOf(choose).getResultCode(), null);
        Host.settle(2);
        assertTrue(ComposeScreen.texts(aux).toString(), ComposeScreen.texts(aux).contains("Electric bike"));
    }
}
