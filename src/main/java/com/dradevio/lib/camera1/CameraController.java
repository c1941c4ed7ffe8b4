/*
 * Coordinates one legacy camera session with its frame output modules. setup builds a CameraModule
 * and an OutputModuleManager, and wires the module's size callback to the manager and the optional
 * BestSizeListener. openCamera opens the device. On success, the outputs of frame use 0 are
 * attached to receive every preview frame, while takePicture gives the outputs of frame use 1 a
 * single frame. setup must come before every other public call here, since they all dereference
 * the objects it creates.
 */
package com.dradevio.lib.camera1;

import android.content.Context;
import android.view.Surface;

import com.dradevio.lib.camera1.module.CameraModule;
import com.dradevio.lib.camera1.module.output.FrameOutput;
import com.dradevio.lib.camera2.BestSizeListener;
import com.dradevio.lib.camera2.ShutterSound;
import com.dradevio.lib.camera2.SurfaceProvider;
import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputCallback;
import com.dradevio.lib.camera2.utils.CameraSize;
import utils.logger.Logger;

import java.util.List;

public class CameraController {
    Context context;
    OutputCallback outputListener;
    BestSizeListener listener;
    CaptureConfig cameraConfig;
    OutputModuleManager outputManager;
    CameraModule cameraModule;
    ShutterSound shutterSound;

    public CameraController(Context context, CaptureConfig config) {
        this.context = context;
        this.cameraConfig = config;
    }

    /**
     * Creates the ShutterSound on the first capture and reuses it after that; release frees it
     * only if it was ever created.
     */
    private void playShutterSound() {
        if (shutterSound == null) {
            shutterSound = new ShutterSound(context);
        }
        shutterSound.play();
    }

    /**
     * outputListener is read once here and handed to every output module, so setListeners must run
     * before setup for the modules to report through it; the BestSizeListener is instead read each
     * time sizes are chosen.
     */
    public void setup(ImageSize imageSize, List<Integer> types) {
        SurfaceProvider sizeListener = new SurfaceProvider() {
            @Override
            public void onSizesSelected(CameraSize previewSize, CameraSize photoSize) {
                if (listener != null) {
                    listener.onBestSize(previewSize);
                }
                // Runs inside CameraModule.open before preview starts, so the outputs are sized
                // before any frame reaches them.
                outputManager.updateSizes(previewSize, photoSize);
            }

            @Override
            public List<Surface> getSurfaces() {
                return null;
            }
        };
        this.cameraModule = new CameraModule(context, sizeListener);
        this.outputManager = new OutputModuleManager(context, imageSize, outputListener, types);
    }

    public void release() {
        this.outputManager.release();
        this.cameraModule.stop();
        if (shutterSound != null) {
            shutterSound.release();
        }
    }

    public void openCamera(String cameraId, ImageSize imageSize) {
        CameraModule.CameraOpenCallback listener = new CameraModule.CameraOpenCallback() {
            @Override
            public void onFailed(int errorCode, Throwable throwable) {
                if (outputListener != null) {
                    // Every open failure is reported as code 1 with the module's throwable; the
                    // module's own errorCode is not forwarded.
                    outputListener.onError(1, throwable, 0);
                }
            }

            @Override
            public void onSuccess() {
                startFrameOutputs();
                Logger.d("Finals", "打开相机成功");
            }
        };
        this.cameraModule.open(cameraId, imageSize, cameraConfig, listener);
    }

    public void startFrameOutputs() {
        this.cameraModule.captureFrames(this.outputManager.getOutputs(0));
    }

    public void setListeners(BestSizeListener listener, OutputCallback outputListener) {
        this.listener = listener;
        this.outputListener = outputListener;
    }

    public void setFlash(boolean open) {
        // The value is also kept in the shared config, which CameraModule.open applies after
        // preview starts, so a choice made before opening still takes effect.
        cameraConfig.setFlashOn(open);
        this.cameraModule.setFlashEnabled(open);
    }

    public void takePicture() {
        playShutterSound();
        List<FrameOutput> outputs = this.outputManager.getOutputs(1);
        // The shutter sound has already played even when no capture outputs exist, in which case
        // code 3 is reported instead of a frame.
        if (outputs != null && outputs.size() > 0) {
            this.cameraModule.encodeFrames(outputs);
        } else {
            if (outputListener != null) {
                outputListener.onError(3
                        , new Exception("相机模块没有打开"), 2);
            }
        }
    }
}
