package com.dradevio.lib.camera2.module.output.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.module.output.OutputTarget;

import java.nio.ByteBuffer;

/**
 * Preview frames for reading codes: each YUV frame's luminance goes to the callback as method 4.
 */
@TargetApi(21)
public class PhotoOutput extends OutputTarget {
    private ImageReader reader;

    public PhotoOutput(Context context) {
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Surface getSurface() {
        return reader == null ? null : reader.getSurface();
    }

    @Override
    public void setSize(int width, int height) {
        release();
        reader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireLatestImage();
                if (image == null) {
                    return;
                }
                try {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    Image.Plane plane = image.getPlanes()[0];
                    ByteBuffer buffer = plane.getBuffer();
                    int rowStride = plane.getRowStride();
                    byte[] data = new byte[w * h];
                    for (int row = 0; row < h; row++) {
                        buffer.position(row * rowStride);
                        buffer.get(data, row * w, w);
                    }
                    if (callback != null) {
                        callback.onCapture(4, new CaptureResult(data, w, h));
                    }
                } finally {
                    image.close();
                }
            }
        }, null);
    }

    @Override
    public void release() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
