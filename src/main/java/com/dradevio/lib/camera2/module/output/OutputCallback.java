package com.dradevio.lib.camera2.module.output;

import com.dradevio.lib.camera2.bean.CameraScanResult;
import com.dradevio.lib.camera2.bean.CaptureResult;

/**
 * Events of the camera outputs; method is the output code (3 = saved picture).
 */
public interface OutputCallback {
    /** A picture was saved (or not) at path. */
    void onResult(int method, boolean isSuccess, String path);

    /** A frame; true when the callback consumed it. */
    boolean onCapture(int method, CaptureResult captureResult);

    void onScanResult(CameraScanResult result);

    void onError(int method, Throwable t, int code);

    /** Lets the host replace the saved file; null keeps path. */
    String getPath(int method, boolean isSuccess, String path);
}
