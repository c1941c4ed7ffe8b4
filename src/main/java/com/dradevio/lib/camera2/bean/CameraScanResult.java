package com.dradevio.lib.camera2.bean;

import com.google.zxing.BarcodeFormat;

/**
 * A code read from the camera: its text and its barcode format.
 */
public class CameraScanResult {
    private final String text;
    private final BarcodeFormat format;

    public CameraScanResult(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
