package com.dradevio.lib.camera2;

import android.annotation.TargetApi;
import android.content.Context;

import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputCallback;

import java.util.List;

/**
 * Runs one UuCamera at a time for a camera view; switching cameras reopens with the last surface.
 */
@TargetApi(21)
public class CameraController {
    private final Context context;
    private final CaptureConfig config = new CaptureConfig();
    private BestSizeListener sizeListener;
    private OutputCallback outputCallback;
    private UuCamera camera;
    private ImageSize size;
    private List<Integer> modules;

    public CameraController(Context context) {
        this.context = context;
    }

    public void setListeners(BestSizeListener listener, OutputCallback callback) {
        this.sizeListener = listener;
        this.outputCallback = callback;
    }

    public void openCamera(String cameraId, ImageSize size, List<Integer> modules) {
        release();
        this.size = size;
        this.modules = modules;
        camera = new UuCamera(context, config);
        camera.setCallbacks(sizeListener, outputCallback);
        camera.prepareOutputs(size, modules);
        camera.open(cameraId, size);
    }

    public void switchCamera(String cameraId) {
        if (size != null) {
            openCamera(cameraId, size, modules);
        }
    }

    public void setTorch(boolean flag) {
        if (camera != null) {
            camera.setFlash(flag);
        } else {
            config.setFlashOn(flag);
        }
    }

    public void takePicture() {
        if (camera != null) {
            camera.takePicture();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
