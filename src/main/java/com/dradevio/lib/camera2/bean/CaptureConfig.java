package com.dradevio.lib.camera2.bean;

/**
 * Settings shared by the camera requests: the picture rotation and the flash switch.
 */
public class CaptureConfig {
    private int rotation;
    private boolean flashOn;

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }
}
