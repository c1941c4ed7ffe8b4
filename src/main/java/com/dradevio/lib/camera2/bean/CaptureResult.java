package com.dradevio.lib.camera2.bean;

/**
 * One camera frame: its luminance (Y) bytes first, row after row, and its size.
 */
public class CaptureResult {
    private final byte[] data;
    private final int width;
    private final int height;

    public CaptureResult(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
