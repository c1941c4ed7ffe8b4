package com.dradevio.lib.camera2;

import com.dradevio.lib.camera2.module.output.OutputCallback;

/**
 * What a camera view offers to its host.
 */
public interface CameraOperations {
    void setCameraId(String id);

    void switchCamera(String id);

    void setTorch(boolean flag);

    /** Resumes delivering results after one was handled. */
    void attach();

    void takePicture();

    void onDestroy();

    void onPause();

    void onResume();

    void setCallback(OutputCallback callback);
}
