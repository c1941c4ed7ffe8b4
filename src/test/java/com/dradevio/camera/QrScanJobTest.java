package com.dradevio.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import backend.Backend;

import com.dradevio.camera.activity.QrCodeScanActivity;
import com.dradevio.camera.view.ScanCameraView;
import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.view.CameraView;
import com.dradevio.util.IntentRouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milanix.beltanex.worker.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.BackendPerClass;
import start.Host;

/** The QR scanner, opened the app's way, decodes a camera frame showing a code, looks the code up at the
 * backend and hands the result back to its caller, or takes over the order of another driver's transfer code.
 * The camera hardware is the edge: the frame is handed in where
 * the camera controller hands frames to the view. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanJobTest extends BackendPerClass {
    @Test
    public void scannedCodeIsLookedUpAtBackendAndReturned() throws Exception {
        String code = "https://qr.example/station?id=7";
        Activity activity = openScanner("13900000005");
        // The scan frame lies over the preview: outside its window the preview is shaded, inside it is not.
        View frame = activity.findViewById(R.id.scanView), root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        int middle = at[1] + frame.getHeight() / 2;
        assertTrue((shot.getPixel(at[0] + 2, middle) & 0xFF) < (shot.getPixel(at[0] + frame.getWidth() / 2, middle) & 0xFF));
        showCode(activity, code);
        assertReturned(activity, code);
    }

    /** Another driver offers an order face to face; its transfer page's code ("transfer:" and the order, as 3132 gives
     * it) scanned here makes the order this driver's, and the scanner closes with the backend's word. */
    @Test
    public void scannedTransferCodeMovesTheOrderHere() throws Exception {
        Backend backend = server.backend();
        backend.addDriver("13900000031", "abc12345");
        backend.sessions.put("offering-driver", "13900000031");
        backend.balances.put("13900000031", 800);
        Backend.Order order = backend.addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000031", "uu_freight_order_grab", order.orderId));
        assertEquals(1, Host.call(server, "13900000031", "3031", order.orderId, "1", "3.00", "1", "busy", "1"));

        Activity activity = openScanner("13900000007");
        showCode(activity, "transfer:" + order.orderId);
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) Host.settle(1);
        assertTrue(activity.isFinishing());
        assertEquals(backend.drivers.get("13900000007").userId, order.driver);
        assertFalse(backend.transfers.containsKey(order.orderId));
        assertEquals("The order is now yours", ShadowToast.getTextOfLatestToast());
    }

    /** The camera hands the scanner a frame showing the code. */
    private static void showCode(Activity activity, String code) throws Exception {
        ScanCameraView camera = activity.findViewById(R.id.camera);
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        byte[] y = new byte[240 * 240];
        for (int r = 0; r < 240; r++) {
            for (int c = 0; c < 240; c++) y[r * 240 + c] = (byte) (m.get(c, r) ? 0 : 255);
        }
        Method frame = CameraView.class.getDeclaredMethod("onCaptureResult", int.class, CaptureResult.class);
        frame.setAccessible(true);
        frame.invoke(camera.getCameraViewInterface(), 2, new CaptureResult(y, 240, 240));
    }

    /** The bar's album button ("相册") picks a photo of a code, which is cropped, decoded and looked up the same way. */
    @Test
    public void albumPhotoOfCodeIsLookedUpAndReturned() throws Exception {
        String code = "https://qr.example/station?id=8";
        Activity activity = openScanner("13900000006");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        View bar = activity.findViewById(R.id.app_bar);
        assertTrue(Host.texts(bar).toString(), Host.texts(bar).containsAll(List.of("返回", "扫一扫", "相册")));
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the screens started before the scan page; the album's pick comes next
        }
        Host.tap(activity.findViewById(Host.id(app, "bar_right_layout")));
        Host.settle(2);

        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int r = 0; r < 240; r++) {
            for (int c = 0; c < 240; c++) picture.setPixel(c, r, m.get(c, r) ? Color.BLACK : Color.WHITE);
        }
        File photo = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.albumPhotoCropped(app, activity, photo);
        assertReturned(activity, code);
    }

    private static Activity openScanner(String phone) throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, phone);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent scan = IntentRouter.createQrCodeScan(app, 0);
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(QrCodeScanActivity.class, scan).setup().get();
    }

    private static void assertReturned(Activity activity, String code) throws Exception {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) Host.settle(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("codeUrl"));
        assertTrue(server.backend().scans.contains(code));
    }
}
