/*
 * Camera1 preview view that passes captured frames to a ScanDecoder and reports each accepted code
 * to the view's callback as a CameraScanResult, which holds the text and the barcode format. The
 * decoder is created in initViews, which must run before resumeScan, decodeFrame or onDestroy use
 * it. After each reported result, decoding stays paused until resumeScan turns it back on.
 */
package com.dradevio.lib.qrmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import qrdecode.DecodeCallback;

import com.google.zxing.Result;
import com.dradevio.lib.camera1.view.Camera1View;
import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.bean.CameraScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机下的扫描
 */
public class ScanCamera1View extends Camera1View {

    ScanDecoder scanner;

    public ScanCamera1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resumeScan(){
        // Re-enables decoding after an accepted result has paused it, so the next code found is
        // reported again.
        scanner.resume();
    }

    @Override
    protected List<Integer> getOpenModule() {
        List<Integer> modules = new ArrayList<>();
        // ScanCamera2View asks for the same two module ids.
        modules.add(2);
        modules.add(4);
        return modules;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        // Passing true gives the decoder a BeepPlayer, so every accepted result beeps.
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
    protected void decodeFrame(int module, CaptureResult result) {
        scanner.decode(result);
    }

    @Override
    public void onDestroy() {
        scanner.stop();
        super.onDestroy();
    }
}
