/*
 * Drives one legacy android.hardware.Camera: opening, configuring and starting preview, toggling
 * flash, and routing preview frames to output lists. open builds a CameraInfoHolder, opens and
 * configures the device, starts preview, then reports through CameraOpenCallback; CameraController
 * answers success by calling captureFrames. Frames reach the outputs through one FrameCallback,
 * registered by captureFrames for continuous outputs and by encodeFrames for one-time outputs.
 * stop cancels that callback and releases the device.
 */
package com.dradevio.lib.camera1.module;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;

import com.dradevio.lib.camera1.bean.CameraInfoHolder;
import com.dradevio.lib.camera1.module.output.FrameOutput;
import com.dradevio.lib.camera2.SurfaceProvider;
import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.utils.CameraSize;
import utils.logger.Logger;

import java.io.IOException;
import java.util.List;

public class CameraModule {
    CameraOpenCallback openCallback = null;
    FrameCallback frameCallback;
    SurfaceProvider sizeListener;
    Context context;
    Camera camera = null;
    CameraInfoHolder cameraInfoHolder = null;

    public CameraModule(Context context, SurfaceProvider listener) {
        this.context = context;
        this.sizeListener = listener;
    }

    /**
     * The preview callback is cleared before stopping so no frame is delivered to a released
     * camera; exceptions are only printed, and the field is cleared either way.
     */
    private void closeCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public void stop() {
        if (frameCallback != null) {
            frameCallback.cancel();
            frameCallback = null;
        }
        closeCamera();
    }

    /**
     * Runs after the holder has been given these same parameters and before they are applied with
     * camera.setParameters. Continuous-picture focus wins over continuous-video, and if neither is
     * listed the focus mode is left unchanged.
     */
    private void configureParameters(ImageSize imageSize, CaptureConfig cameraConfig, Camera.Parameters parameters) {
        parameters.setRotation(cameraConfig.getRotation());

        //设置聚焦模式
        List<String> focusModes = cameraInfoHolder.getFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        //设置预览格式
        if (cameraInfoHolder.getPreviewFormats().contains(ImageFormat.NV21)) {
            parameters.setPreviewFormat(ImageFormat.NV21);
        } else {
            Logger.log("不支持NV21格式");
        }

        //设置图片格式
        parameters.setJpegQuality(80);
        List<Integer> supportedPictureFormats = parameters.getSupportedPictureFormats();
        if (supportedPictureFormats != null && supportedPictureFormats.contains(ImageFormat.JPEG)) {
            parameters.setPictureFormat(ImageFormat.JPEG);
        } else {
            Logger.log("图片格式");
        }

        //设置最佳的预览
        CameraSize bestPreviewSize = cameraInfoHolder.getPreviewSize(imageSize.getWidth(), imageSize.getHeight());
        if (bestPreviewSize != null) {
            parameters.setPreviewSize(bestPreviewSize.getWidth(), bestPreviewSize.getHeight());
        }

        // 设置最佳的Pic尺寸
        CameraSize photoSize = cameraInfoHolder.getPictureSize(imageSize.getWidth(), imageSize.getHeight());
        if (photoSize != null) {
            parameters.setPictureSize(photoSize.getWidth(), photoSize.getHeight());
        }

        if (this.sizeListener != null) {
            this.sizeListener.onSizesSelected(bestPreviewSize, photoSize);
        }
    }

    private void attachFrameCallback(List<FrameOutput> list, int frameUse) {
        if (this.camera != null) {
            if (frameCallback == null) {
                // Created on the first attach after open and reused until stop. The rotation is
                // fixed at that attach.
                frameCallback = new FrameCallback(cameraInfoHolder.getDisplayRotation());
            }
            if (frameUse == 0) {
                frameCallback.setContinuousOutputs(list);
            } else if (frameUse == 1) {
                frameCallback.setOneShotOutputs(list);
            }
            // Registers for only the next preview frame; FrameCallback re-registers itself while
            // it has continuous outputs.
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    public void open(String cameraId, ImageSize imageSize, CaptureConfig cameraConfig, CameraOpenCallback listener) {
        openCallback = listener;
        try {
            cameraInfoHolder = CameraInfoHolder.create(context, cameraId);
            if (cameraInfoHolder != null) {
                int id = 0;
                try {
                    id = Integer.parseInt(cameraInfoHolder.getCameraId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                camera = Camera.open(id);
            }
        } catch (Exception e) {
            // camera is assigned only when Camera.open succeeds, so it is non-null here only if it
            // still holds an earlier instance. In that case a reconnect is tried: an IOException
            // releases it and reports code 0, and a RuntimeException reports code 1.
            e.printStackTrace();
            if (camera != null) {
                try {
                    camera.reconnect();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    if (openCallback != null) {
                        openCallback.onFailed(0, e2);
                    }
                } catch (RuntimeException e3) {
                    e3.printStackTrace();
                    if (openCallback != null) {
                        openCallback.onFailed(1, e3);
                    }
                }
            } else {
                if (openCallback != null) {
                    openCallback.onFailed(0, e);
                }
            }
        }
        // Runs after a successful open or reconnect; a failure anywhere in this setup reports code
        // 3.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(imageSize.getSurfaceHolder());
                Camera.Parameters parameters = camera.getParameters();
                // The holder needs the parameters before configureParameters, whose size, focus
                // and format queries read them.
                cameraInfoHolder.setParameters(parameters);
                int degrees = cameraInfoHolder.getDisplayRotation();
                if (cameraInfoHolder.getFacing() == 0) {
                    // The front camera's rotation is mirrored again for setDisplayOrientation: a
                    // front sensor at 270 with screen angle 0 gets 270 from the holder, then (360
                    // - 270) % 360 = 90.
                    degrees = (360 - degrees) % 360;
                }
                Logger.log("修正后的角度" + degrees);
                camera.setDisplayOrientation(degrees);


                configureParameters(imageSize, cameraConfig, parameters);

                camera.setParameters(parameters);
                camera.startPreview();
                // onSuccess fires after preview has started, so the FrameCallback attached from it
                // can receive frames; flash is applied only after that, from the config.
                if (openCallback != null) {
                    openCallback.onSuccess();
                }
                setFlashEnabled(cameraConfig.isFlashOn());
            } catch (Exception e) {
                e.printStackTrace();
                if (openCallback != null) {
                    openCallback.onFailed(3, e);
                }
            }
        } else {
            Logger.log("Camera 没有打开");
        }
    }

    /**
     * A null or empty list attaches nothing and leaves any earlier outputs on the callback.
     */
    public void captureFrames(List<FrameOutput> list) {
        if (list != null && list.size() > 0) {
            attachFrameCallback(list, 0);
        }
    }

    public void setFlashEnabled(boolean open) {
        if (camera != null && this.cameraInfoHolder != null) {
            try {
                // The change is made on a freshly read Parameters object, while support is judged
                // from the parameters the holder received at open.
                Camera.Parameters parameters = camera.getParameters();
                if (cameraInfoHolder.supportsFlash()) {
                    String flashMode = cameraInfoHolder.getFlashMode(open);
                    if (!TextUtils.isEmpty(flashMode)) {
                        parameters.setFlashMode(flashMode);
                        camera.setParameters(parameters);
                    } else {
                        Logger.log("闪光模式参数错误");
                    }
                } else {
                    Logger.log("不支持闪光");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any one-shot list not yet delivered and registers the callback so the next frame
     * reaches it; with no open camera nothing happens.
     */
    public void encodeFrames(List<FrameOutput> list) {
        if (list != null && list.size() > 0) {
            attachFrameCallback(list, 1);
        }
    }

    public interface CameraOpenCallback {
        void onSuccess();

        void onFailed(int i, Throwable th);
    }
}
