/*
 * A FrameLayout that hosts an AutoFitTextureView and drives a CameraController. The constructors
 * add the surface view and create the controller with its listeners. When the surface is created,
 * the camera is opened at this layout's size, swapped when the orientation reads 0. The
 * controller's best preview size then sets the surface's aspect ratio. Output events are relayed
 * to the OutputCallback given to setCallback. When the surface is destroyed the controller is
 * released, and onPause/onResume detach and re-attach the surface view, which destroys and
 * re-creates its surface.
 */
package com.dradevio.lib.camera2.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.dradevio.lib.camera2.CameraController;
import com.dradevio.lib.camera2.CameraOperations;
import com.dradevio.lib.camera2.BestSizeListener;
import com.dradevio.lib.camera2.bean.CameraScanResult;
import com.dradevio.lib.camera2.bean.CaptureResult;
import com.dradevio.lib.camera2.bean.ImageSize;
import com.dradevio.lib.camera2.module.output.OutputCallback;
import com.dradevio.lib.camera2.utils.CameraSize;
import utils.logger.Logger;
import com.dradevio.lib.camera2.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class CameraView extends FrameLayout implements CameraOperations {

    AutoFitTextureView textureView = null;

    CameraController cameraController = null;

    /**
     * Used when the surface is created, so setCameraId must run before that to choose the camera
     * that opens; switchCamera also pushes the id to the controller.
     */
    String cameraId = "0";

    /**
     * May be null; every relay in initController checks it, and the methods that return a value
     * fall back to false or null.
     */
    protected OutputCallback callback;

    public CameraView(Context context) {
        super(context);
        initTextureView(context);
        initController(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextureView(context);
        initController(context);

    }

    private void release() {
        if (null != cameraController) {
            cameraController.release();
        }
    }

    private void initTextureView(Context context) {
        textureView = new AutoFitTextureView(context);
        addView(textureView);
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Inside the anonymous callback these calls resolve to the enclosing CameraView,
                // so the preview size requested is this layout's size, not the surface's.
                int previewWidth = getWidth();
                int previewHeight = getHeight();
                int orientation = OrientationUtils.getOrientation(getContext());
                // 视图旋转
                if (0 == orientation) {
                    int temp = previewWidth;
                    previewWidth = previewHeight;
                    previewHeight = temp;
                }
                openCamera(holder, previewWidth, previewHeight);
                Logger.debug("SurfaceCreate");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                Logger.debug("surfaceChanged  width" + ":" + width + "  " + "height" + ":"
                        + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.debug("Surface销毁");
                // Surface loss frees the camera, so a later surfaceCreated reopens it through
                // openCamera.
                release();
            }
        };
        textureView.getHolder().addCallback(callback);
    }

    /**
     * 打开摄像头预览
     */
    private void openCamera(SurfaceHolder holder, int previewWidth,
                            int previewHeight) {
        ImageSize size = new ImageSize(holder, previewWidth, previewHeight);
        // The module ids come from the overridable getOpenModule, so subclasses choose them
        // without touching this method.
        List<Integer> list = getOpenModule();
        if (null != cameraController) {
            cameraController.openCamera(cameraId, size, list);
        }
    }

    @Override
    public void setCameraId(String id) {
        cameraId = id;
    }

    @Override
    public void switchCamera(String id) {
        cameraId = id;
        if (null != cameraController) {
            cameraController.switchCamera(cameraId);
        }
    }

    @Override
    public void setTorch(boolean flag) {
        if (null != cameraController) {
            cameraController.setTorch(flag);
        }
    }

    /**
     * Left empty; it has no effect on this view.
     */
    @Override
    public void attach() {

    }

    /**
     * 拍照
     */
    @Override
    public void takePicture() {
        if (null != cameraController) {
            cameraController.takePicture();
        }
    }

    /**
     * Hook for subclasses, run on every capture before the outside callback sees it.
     */
    protected void onCaptureResult(int method, CaptureResult captureResult) {

    }



    /**
     * The default list passes ids 2 and 3 to the controller; a subclass returns its own list to
     * open other modules.
     */
    protected List<Integer> getOpenModule() {
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(3);
        return list;
    }

    protected void initController(Context context) {
        BestSizeListener sizeListener = new BestSizeListener() {
            @Override
            public void onBestSize(final CameraSize previewSize) {
                // With a null size the aspect ratio is left as it was, so the surface keeps its
                // previous measurement.
                if (null != previewSize) {
                    Logger.info("最佳分辨率" + previewSize.toString());
                    int width = previewSize.getWidth();
                    int height = previewSize.getHeight();
                    int orientation = OrientationUtils.getOrientation(getContext());
                    // 视图旋转
                    if (0 == orientation) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                    // This triggers a relayout of the surface to the (possibly swapped) preview
                    // ratio.
                    textureView.setAspectRatio(width, height);
                } else {
                    Logger.info("没有最佳分辨率");
                }
            }
        };
        OutputCallback callback = new OutputCallback() {

            @Override
            public void onResult(int method, boolean isChange, String content) {
                if (null != CameraView.this.callback) {
                    CameraView.this.callback.onResult(method, isChange, content);
                }
            }

            @Override
            public boolean onCapture(int method, CaptureResult captureResult) {
                onCaptureResult(method, captureResult);
                if (null != CameraView.this.callback) {
                    return CameraView.this.callback.onCapture(method, captureResult);
                }
                // Without an outside callback the capture is reported as not handled.
                return false;
            }

            @Override
            public void onScanResult(CameraScanResult result) {
                if (null != CameraView.this.callback) {
                    CameraView.this.callback.onScanResult(result);
                }
            }

            @Override
            public void onError(int method, Throwable t, int position) {
                if (null != CameraView.this.callback) {
                    CameraView.this.callback.onError(method, t, position);
                }
            }

            @Override
            public String getPath(int method, boolean isSystem, String path) {
                if (null != CameraView.this.callback) {
                    return CameraView.this.callback.getPath(method, isSystem, path);
                }
                return null;
            }

        };
        // Created after initTextureView in both constructors, so the listeners below can rely on
        // textureView already existing.
        cameraController = new CameraController(context);
        cameraController.setListeners(sizeListener, callback);
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onPause() {
        if (null != textureView) {
            try {
                // Only a view that is still attached is removed; detaching it destroys the surface
                // and releases the camera, and any exception is printed and swallowed.
                if (null != textureView.getParent()) {
                    removeView(textureView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        if (null != textureView) {
            try {
                // Re-added only when detached, since a view that already has a parent cannot be
                // added again; the new surface's surfaceCreated then reopens the camera.
                if (null == textureView.getParent()) {
                    addView(textureView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCallback(OutputCallback callback) {
        this.callback = callback;
    }

}
