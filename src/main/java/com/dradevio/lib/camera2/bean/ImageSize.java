package com.dradevio.lib.camera2.bean;

import android.view.SurfaceHolder;

/**
 * The preview surface and the size of the view that shows it.
 */
public class ImageSize {
    private final SurfaceHolder surfaceHolder;
    private final int width;
    private final int height;

    public ImageSize(SurfaceHolder surfaceHolder, int width, int height) {
        this.surfaceHolder = surfaceHolder;
        this.width = width;
        this.height = height;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
