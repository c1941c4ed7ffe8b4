package com.dradevio.lib.camera1.module.output.impl;

import android.content.Context;

import com.dradevio.lib.camera1.module.output.OutputModule;
import com.dradevio.lib.camera2.bean.CaptureResult;

/**
 * Every preview frame for reading codes, handed to the callback as method 4 (NV21 starts with
 * the luminance rows).
 */
public class PreviewOutput extends OutputModule {

    public PreviewOutput(Context context) {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onFrame(byte[] data, int rotation) {
        if (callback != null && data != null) {
            callback.onCapture(4, new CaptureResult(data, width, height));
        }
    }
}
