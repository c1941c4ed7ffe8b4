package com.dradevio.lib.camera2.module.output;

import android.view.Surface;

/**
 * One camera output surface. Type 0 takes the repeating preview request, type 1 the still capture.
 */
public abstract class OutputTarget {
    protected OutputCallback callback;

    public void setCallback(OutputCallback callback) {
        this.callback = callback;
    }

    public abstract int getType();

    public abstract Surface getSurface();

    public abstract void setSize(int width, int height);

    public abstract void release();
}
