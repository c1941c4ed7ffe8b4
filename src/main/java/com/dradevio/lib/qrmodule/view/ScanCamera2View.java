/*
 * Camera2 (API 21) counterpart of ScanCamera1View. Frames delivered to onCaptureResult are decoded
 * by a ScanDecoder, and each accepted code reaches callback as a CameraScanResult. The decoder is
 * built in initController, which must run before attach, onCaptureResult or onDestroy touch it.
 * Decoding pauses after every accepted result and after onDestroy, and attach turns it back on.
 */
package com.dradevio.lib.qrmodule.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import qrdecode.DecodeCallback;

import com.google.zxing.Result;
import com.dradevio.lib.camera2.bean.CameraScanResult;
import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.view.CameraView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机下的扫描
 */
@TargetApi(21)
public class ScanCamera2View extends CameraView {

    ScanDecoder scanner;

    public ScanCamera2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void attach(){
        // Only turns decoding back on, so the next decoded frame is reported after an earlier
        // result paused scanning.
        scanner.resume();
    }

    @Override
    protected List<Integer> getOpenModule() {
        List<Integer> modules = new ArrayList<>();
        modules.add(2);
        modules.add(4);
        return modules;
    }

    @Override
    protected void initController(Context context) {
        super.initController(context);

        scanner = new ScanDecoder(context, true);
        DecodeCallback resultCallback = new DecodeCallback() {
            @Override
            public void onDecoded(Result result) {
                if (callback != null) {
                    CameraScanResult scanResult = new CameraScanResult(result.getText(), result.getBarcodeFormat());
                    callback.onScanResult(scanResult);
                }
            }
        };
        scanner.setResultCallback(resultCallback);
    }

    @Override
    protected void onCaptureResult(int module, CaptureResult result) {
        scanner.decode(result);
    }

    @Override
    public void onDestroy() {
        // Stopping the decoder first drops queued results and frees the beep player before
        // super.onDestroy tears down the camera.
        scanner.stop();
        super.onDestroy();
    }
}
