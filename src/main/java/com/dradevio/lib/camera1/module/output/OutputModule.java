package com.dradevio.lib.camera1.module.output;

import com.dradevio.lib.camera2.module.output.OutputCallback;

/**
 * One output of the camera1 preview. Type 0 gets every preview frame, type 1 only the frame taken
 * for a picture; other types get no frames.
 */
public abstract class OutputModule implements FrameOutput {
    protected OutputCallback callback;
    protected int width;
    protected int height;

    public void setCallback(OutputCallback callback) {
        this.callback = callback;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract int getType();

    public FrameOutput getFrameOutput() {
        return this;
    }

    public void release() {
    }
}
