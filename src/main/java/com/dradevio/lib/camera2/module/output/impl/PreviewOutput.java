package com.dradevio.lib.camera2.module.output.impl;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputTarget;

/**
 * The on-screen preview: the surface of the view's holder, sized to the chosen preview size.
 */
public class PreviewOutput extends OutputTarget {
    private final SurfaceHolder holder;

    public PreviewOutput(Context context, ImageSize size) {
        this.holder = size == null ? null : size.getSurfaceHolder();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Surface getSurface() {
        return holder == null ? null : holder.getSurface();
    }

    @Override
    public void setSize(int width, int height) {
        if (holder != null) {
            holder.setFixedSize(width, height);
        }
    }

    @Override
    public void release() {
    }
}
