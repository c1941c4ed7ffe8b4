package com.dradevio.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import backend.StandInServer;

import com.dradevio.camera.activity.QrCodeScanActivity;
import com.dradevio.camera.view.ScanCameraView;
import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.view.CameraView;
import com.dradevio.util.IntentRouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milanix.beltanex.worker.BaseApplication;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 29: the QR scanner, opened the app's way, decodes a camera frame showing a code, looks the code up at the
 * backend and hands the result back to its caller. The camera hardware is the edge: the frame is handed in where
 * the camera controller hands frames to the view. */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {
    @Test
    public void scannedCodeIsLookedUpAtBackendAndReturned() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000005");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Intent scan = IntentRouter.createQrCodeScan(app, 0);
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(QrCodeScanActivity.class, scan).setup().get();
        ScanCameraView camera = activity.findViewById(R.id.camera);

        String code = "https://qr.example/station?id=7";
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        byte[] y = new byte[240 * 240];
        for (int r = 0; r < 240; r++) {
            for (int c = 0; c < 240; c++) y[r * 240 + c] = (byte) (m.get(c, r) ? 0 : 255);
        }
        Method frame = CameraView.class.getDeclaredMethod("onCaptureResult", int.class, CaptureResult.class);
        frame.setAccessible(true);
        frame.invoke(camera.getCameraViewInterface(), 2, new CaptureResult(y, 240, 240));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) Host.settle(1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("codeUrl"));
        assertTrue(server.backend().scans.contains(code));
        server.stop();
    }
}
