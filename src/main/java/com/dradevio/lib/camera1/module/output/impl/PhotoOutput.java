package com.dradevio.lib.camera1.module.output.impl;

import android.content.Context;

import com.dradevio.lib.camera1.module.output.FrameOutput;
import com.dradevio.lib.camera1.module.output.OutputModule;
import com.dradevio.lib.camera2.bean.ImageSize;

/**
 * The on-screen preview; camera1 draws it itself into the view's holder, so it takes no frames.
 */
public class PhotoOutput extends OutputModule {
    private final ImageSize imageSize;

    public PhotoOutput(Context context, ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public FrameOutput getFrameOutput() {
        return null;
    }

    @Override
    public void onFrame(byte[] data, int rotation) {
    }
}
