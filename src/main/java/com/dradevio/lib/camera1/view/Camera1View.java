package com.dradevio.lib.camera1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dradevio.lib.camera1.CameraController;
import com.dradevio.lib.camera2.BestSizeListener;
import com.dradevio.lib.camera2.CameraOperations;
import com.dradevio.lib.camera2.bean.CameraScanResult;
import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputCallback;
import com.dradevio.lib.camera2.utils.CameraSize;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera1 counterpart of the camera2 CameraView: a SurfaceView whose creation opens the
 * camera and whose destruction releases it.
 */
public class Camera1View extends FrameLayout implements CameraOperations {
    SurfaceView surfaceView;
    CameraController cameraController;
    String cameraId = "0";
    protected OutputCallback callback;
    boolean setUp;

    public Camera1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    protected void initViews(Context context) {
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                open(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                release();
            }
        });
        cameraController = new CameraController(context, new CaptureConfig());
        cameraController.setListeners(new BestSizeListener() {
            @Override
            public void onBestSize(CameraSize size) {
            }
        }, new OutputCallback() {
            @Override
            public void onResult(int method, boolean isSuccess, String path) {
                if (callback != null) {
                    callback.onResult(method, isSuccess, path);
                }
            }

            @Override
            public boolean onCapture(int method, CaptureResult captureResult) {
                decodeFrame(method, captureResult);
                return callback != null && callback.onCapture(method, captureResult);
            }

            @Override
            public void onScanResult(CameraScanResult result) {
                if (callback != null) {
                    callback.onScanResult(result);
                }
            }

            @Override
            public void onError(int method, Throwable t, int code) {
                if (callback != null) {
                    callback.onError(method, t, code);
                }
            }

            @Override
            public String getPath(int method, boolean isSuccess, String path) {
                return callback != null ? callback.getPath(method, isSuccess, path) : null;
            }
        });
    }

    private void open(SurfaceHolder holder) {
        ImageSize size = new ImageSize(holder, getWidth(), getHeight());
        cameraController.setup(size, getOpenModule());
        setUp = true;
        cameraController.openCamera(cameraId, size);
    }

    private void release() {
        // release needs setup to have run, which happens when the surface is created.
        if (setUp) {
            cameraController.release();
        }
    }

    /** Codes of the output modules to build: 2 preview, 3 picture, 4 frames for reading codes. */
    protected List<Integer> getOpenModule() {
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(3);
        return list;
    }

    /** Subclass hook for every frame handed out by a frame output. */
    protected void decodeFrame(int module, CaptureResult result) {
    }

    public void resumeScan() {
    }

    @Override
    public void setCameraId(String id) {
        cameraId = id;
    }

    @Override
    public void switchCamera(String id) {
        cameraId = id;
        if (surfaceView.getHolder().getSurface().isValid()) {
            release();
            open(surfaceView.getHolder());
        }
    }

    @Override
    public void setTorch(boolean flag) {
        if (setUp) {
            cameraController.setFlash(flag);
        }
    }

    @Override
    public void attach() {
        resumeScan();
    }

    @Override
    public void takePicture() {
        if (setUp) {
            cameraController.takePicture();
        }
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onPause() {
        if (surfaceView.getParent() != null) {
            removeView(surfaceView);
        }
    }

    @Override
    public void onResume() {
        if (surfaceView.getParent() == null) {
            addView(surfaceView);
        }
    }

    @Override
    public void setCallback(OutputCallback callback) {
        this.callback = callback;
    }
}
