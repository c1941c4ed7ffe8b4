package com.dradevio.lib.camera1.module.output;

/**
 * Receives NV21 preview frames and the rotation of the picture they show.
 */
public interface FrameOutput {
    void onFrame(byte[] data, int rotation);
}
