/*
 * Coordinates one camera module with a set of output targets. prepareOutputs creates both, open
 * starts the device and, on success, the repeating preview, and takePicture and setFlash issue
 * requests against the same session. prepareOutputs must run before open, startPreview,
 * takePicture or release, since those dereference the objects it creates. Callbacks should be set
 * before prepareOutputs, because the output callback reaches the targets only when they are built.
 * Failures go to the output callback with code 1 for opening, 2 for preview and 3 for capture.
 */
package com.dradevio.lib.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Surface;

import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.CameraModule;
import com.dradevio.lib.camera2.module.output.OutputCallback;
import com.dradevio.lib.camera2.utils.CameraSize;
import utils.logger.Logger;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UuCamera {
    /*
    * 一些配置
    * */
    CaptureConfig config;
    Context context;
    /**
     * Created on the first takePicture and released in release.
     */
    ShutterSound shutterSound;
    /*
    * 一些回调
    * */
    BestSizeListener listener;
    OutputCallback outputCallback;

    CameraModule cameraModule;
    /*
    * 负责输出的集合
    * */
    OutputModuleList outputModules;

    public UuCamera(Context context, CaptureConfig config) {
        this.context = context;
        this.config = config;
    }

    private void playShutterSound() {
        if (this.shutterSound == null) {
            this.shutterSound = new ShutterSound(context);
        }
        this.shutterSound.play();
    }

    /*
    * 准备相机模块与输出模块
    * */
    public void prepareOutputs(ImageSize size, List<Integer> types) {
        // The provider reads outputModules only when the camera module asks, so assigning
        // outputModules after the camera module is still in time.
        SurfaceProvider surfaceProvider = new SurfaceProvider() {
            @Override
            public List<Surface> getSurfaces() {
                //获取当前所有Surface
                return outputModules.getSurfaces(-1);
            }

            @Override
            public void onSizesSelected(CameraSize pictureSize, CameraSize previewSize) {
                // The first argument is the size CameraModule.open gets from getPreviewSize; it
                // goes to the listener and, unchanged, as the first argument of configureSizes.
                if (listener != null) {
                    listener.onBestSize(pictureSize);
                }
                //配置所有输出的尺寸
                outputModules.configureSizes(pictureSize, previewSize);
            }
        };
        cameraModule = new CameraModule(context, surfaceProvider);
        outputModules = new OutputModuleList(context, size, outputCallback, types);
    }

    public void release() {
        // Releases every output target before closing the camera module and then the shutter
        // sound.
        outputModules.startOutputs();
        cameraModule.close();
        if (shutterSound != null) {
            shutterSound.release();
        }
    }

    public void open(String cameraId, ImageSize size) {
        cameraModule.open(cameraId, size, new CameraModule.OpenCallback() {
            @Override
            public void onFailed(int errorCode, Throwable t) {
                if (outputCallback != null) {
                    outputCallback.onError(1, t, errorCode);
                }
            }

            @Override
            public void onSuccess() {
                startPreview();
                Logger.d("Finals", "打开相机成功");
            }
        });
    }

    public void startPreview() {
        try {
            // Surfaces of targets reporting type 0 feed the repeating request; a false result
            // means no session, no builder or a closed module, and it is only logged.
            boolean flag = cameraModule.startRepeating(outputModules.getSurfaces(0), config, null);
            if (!flag) {
                //如果预览失败
                Logger.log("预览失败,可能是没有有效的Surface");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (outputCallback != null) {
                outputCallback.onError(2, e, -1);
            }
        }
    }

    /*
    * 设置一些回调
    * */
    public void setCallbacks(BestSizeListener listener, OutputCallback callback) {
        this.listener = listener;
        this.outputCallback = callback;
    }

    /*
    * 设置Flash
    * */
    public void setFlash(boolean flashOn) {
        // The flag is stored in the shared config and applied by resubmitting the repeating
        // request.
        config.setFlashOn(flashOn);
        startPreview();
    }

    public void takePicture() {
        // The click plays before any check, so it is heard even when no capture is sent.
        playShutterSound();
        boolean flag = false;
        try {
            List<Surface> surfaces = outputModules.getSurfaces(1);
            if (!surfaces.isEmpty()) {
                flag = cameraModule.captureStill(surfaces, config, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (outputCallback != null) {
                outputCallback.onError(3, e, -1);
            }
        }
        // Any path that submits nothing, including an exception, reports onResult with code 3 and
        // false; after an exception, onError fires first.
        if (!flag) {
            Logger.log("拍照失败,可能是没有有效的Surface");
            if (outputCallback != null) {
                outputCallback.onResult(3, false, "");
            }
        }
    }


}
