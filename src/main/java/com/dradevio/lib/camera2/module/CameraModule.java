/*
 * Drives one camera device through the camera2 callbacks. open reads CameraInfo, selects two sizes
 * and reports them to the SurfaceProvider; openCamera checks permission and opens the device;
 * onOpened stores it; createSession builds a session over the provider's surfaces; onConfigured
 * stores the session and reports success. startRepeating and captureStill then build requests
 * through CaptureRequests and submit them to that session. A one-way closing flag is checked at
 * each asynchronous step, so once close has run, no later callback stores a device or session or
 * reports success, and the device is not opened again.
 */
package com.dradevio.lib.camera2.module;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

import com.dradevio.lib.camera2.SurfaceProvider;
import com.dradevio.lib.camera2.bean.CameraInfo;
import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.CaptureRequests;
import com.dradevio.lib.camera2.utils.CameraSize;
import utils.logger.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraModule {


    Context context;

    SurfaceProvider surfaceProvider;

    /*
     * 打开相机的回调
     * */
    OpenCallback openCallback = null;

    CameraInfo cameraInfo = null;

    /**
     * Set only in onOpened while the module is not closed, so close can release it; it stays null
     * if opening never completes.
     */
    CameraDevice device = null;

    /*
     * 标记正在打开相机中
     * */
    AtomicBoolean opening = new AtomicBoolean(false);

    /*
     * 持有的Session
     * */
    CameraCaptureSession session = null;

    /**
     * Set once by close and never cleared; isClosed reads it.
     */
    AtomicBoolean closing = new AtomicBoolean(false);

    /**
     * onFailed receives these codes: -119 for a missing permission, 0 when camera info can't be
     * read, 1 when session configuration fails, 2 when the open request throws, 4 when session
     * creation throws, and the device's own code from onError.
     */
    public interface OpenCallback {

        void onFailed(final int errorCode, Throwable t);

        void onSuccess();
    }

    public CameraModule(Context context, SurfaceProvider surfaceProvider) {
        this.context = context;
        this.surfaceProvider = surfaceProvider;
    }

    /*
     * 打开相机的操作
     * */
    private void openCamera(String cameraId) {
        // The runtime permission check applies only on Marshmallow and later; on older versions
        // the flag stays false and the device is opened directly.
        try {
            boolean checkFlag = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkFlag = context.checkSelfPermission(Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED;
            }
            if (checkFlag) {
                if (openCallback != null) {
                    openCallback.onFailed(-119, new IllegalArgumentException("相机权限获取失败"));
                }
            } else {
                //创建相机的打开监听
                final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
                    @Override
                    public void onClosed(CameraDevice camera) {
                        super.onClosed(camera);
                        Logger.log("Camera Closed");
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        // A disconnect closes the whole module, which makes the closing flag
                        // permanent.
                        close();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        Logger.log("Camera Open Fail " + error);
                        // The failed device is closed and the opening flag cleared, so a new open
                        // can be attempted.
                        camera.close();
                        opening.set(false);
                        if (openCallback != null) {
                            openCallback.onFailed(error, new IllegalArgumentException(
                                    "打开相机失败" + error));
                        }
                    }

                    @Override
                    public void onOpened(CameraDevice camera) {
                        // If close ran while the open was pending, device was still null and close
                        // could not release it, so the camera arriving now is closed here instead.
                        if (!isClosed()) {
                            device = camera;
                            //创建Session
                            createSession(camera);
                        } else {
                            try {
                                camera.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                CameraManager manager = (CameraManager) context.getSystemService(
                        Context.CAMERA_SERVICE);
                // A closed module, or an open already in progress, stops here with only a log and
                // no callback.
                if (!isClosed()) {
                    if (!opening.get()) {
                        opening.set(true);
                        try {
                            manager.openCamera(cameraId, stateCallback, null);
                        } catch (Exception e) {
                            opening.set(false);
                            e.printStackTrace();
                            if (openCallback != null) {
                                openCallback.onFailed(2, e);
                            }
                        }
                    } else {
                        Logger.log("openCamera 正在打开相机，请勿重复调用");
                    }
                } else {
                    Logger.log("openCamera 相机已经销毁");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (openCallback != null) {
                openCallback.onFailed(2, e);
            }
        }
    }


    /*
     * 创建Session
     * */
    private void createSession(final CameraDevice device) {
        if (!isClosed()) {
            try {
                CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession
                        .StateCallback() {
                    // Reported with code 1; nothing is closed here.
                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        //在这里也需要销毁嘛？
                        if (openCallback != null) {
                            openCallback.onFailed(1, new IllegalArgumentException("配置失败"));
                        }
                    }

                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        // A session configured after close is not stored, and success is not
                        // reported.
                        if (!isClosed()) {
                            CameraModule.this.session = session;
                            if (openCallback != null) {
                                openCallback.onSuccess();
                            }
                        } else {
                            Logger.log("Session销毁了");
                        }
                    }
                };
                // With no provider or no surfaces, no session is requested and the open callback
                // receives neither success nor failure.
                if (surfaceProvider != null) {
                    if (!isClosed()) {
                        List<Surface> surfaces = surfaceProvider.getSurfaces();
                        if (!surfaces.isEmpty()) {
                            device.createCaptureSession(surfaces, sessionCallback, null);
                        } else {
                            Logger.log("预览Surface被回收了");
                        }
                    } else {
                        Logger.log("相机销毁");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (openCallback != null) {
                    openCallback.onFailed(4, e);
                }
            }
        } else {
            Logger.log("相机销毁");
        }

    }

    /*
    * 相机模块的请求
    * */
    public boolean captureStill(List<Surface> surfaces, CaptureConfig config, CameraCaptureSession
            .CaptureCallback callback) throws CameraAccessException {
        // Builds a type-1 request for the given surfaces and config and submits one capture. It
        // returns false when no session exists yet, the builder is null or the module is closed,
        // and a CameraAccessException from the session propagates to the caller.
        CaptureRequests.RequestOptions options = new CaptureRequests.RequestOptions(this);
        options.setSurfaces(surfaces);
        options.setConfig(config);
        options.setType(1);
        CaptureRequest.Builder builder = CaptureRequests.createBuilder(options);
        CameraCaptureSession captureSession = getSession();
        boolean flag = false;
        if (captureSession != null && builder != null) {
            if (!isClosed()) {
                captureSession.capture(builder.build(), callback, null);
                flag = true;
            } else {
                Logger.log("模块已经销毁");
            }
        }
        return flag;
    }

    public CameraCaptureSession getSession() {
        return this.session;
    }

    public CameraInfo getCameraInfo() {
        return this.cameraInfo;
    }

    public boolean isClosed() {
        return closing.get();
    }


    /*
     * 关闭相机模块
     * */
    public void close() {
        // The flag is set first so pending callbacks see the module as closed. Captures are
        // aborted and repeating is stopped before the session and device are closed, and errors
        // from those two calls are printed and skipped. A second call only logs.
        if (!closing.get()) {
            closing.set(true);
            Logger.log("相机模块关闭");
            if (session != null) {
                try {
                    session.abortCaptures();
                    session.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (session != null) {
                session.close();
            }
            if (device != null) {
                device.close();
            }
        } else {
            Logger.log("重复调用销毁方法");
        }
    }

    /*
     * 开启模块操作
     * @param cameraId->相机的Id
     * @param size->屏幕尺寸
     * @param openCallback->打开相机后的回调
     * */
    public void open(String cameraId, ImageSize size, OpenCallback openCallback) {
        // The callback is stored before anything else, so each later asynchronous result reaches
        // it.
        this.openCallback = openCallback;
        //相机的初始化
        try {
            // If create throws, onFailed(0) fires once with the exception and the open stops.
            cameraInfo = CameraInfo.create(context, cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.openCallback != null) {
                this.openCallback.onFailed(0, e);
            }
            return;
        }
        // getPreviewSize fits a JPEG size and getPictureSize fits a SurfaceHolder size to the
        // given width and height. They reach onSizesSelected in that order before the device is
        // opened, so the outputs can be sized first.
        if (cameraInfo != null) {
            int outWidth = size.getWidth();
            int outHeight = size.getHeight();
            CameraSize previewSize = cameraInfo.getPreviewSize(outWidth, outHeight);
            CameraSize pictureSize = cameraInfo.getPictureSize(outWidth, outHeight);
            if (surfaceProvider != null) {
                surfaceProvider.onSizesSelected(previewSize, pictureSize);
            }
            openCamera(cameraInfo.getId());
        } else {
            if (this.openCallback != null) {
                this.openCallback.onFailed(0, new IllegalArgumentException("获取相机失败"));
            }
        }
    }

    /*
    * 相机模块的请求
    * */
    public boolean startRepeating(List<Surface> surfaces, CaptureConfig config,
                                  CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        // Like captureStill, but builds a type-0 request and submits it as a repeating request,
        // which replaces any earlier repeating request on the session.
        CaptureRequests.RequestOptions options = new CaptureRequests.RequestOptions(this);
        options.setSurfaces(surfaces);
        options.setConfig(config);
        options.setType(0);
        CaptureRequest.Builder builder = CaptureRequests.createBuilder(options);
        CameraCaptureSession captureSession = getSession();
        boolean flag = false;
        // The result is true only when a request was submitted.
        if (captureSession != null && builder != null) {
            if (!isClosed()) {
                captureSession.setRepeatingRequest(builder.build(), callback, null);
                flag = true;
            } else {
                Logger.log("模块已经销毁");
            }
        }
        return flag;
    }


}
