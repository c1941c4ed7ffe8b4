/*
 * Contract for a camera view. It is initialized with the camera config and the renderer's frame
 * and surface texture listeners, then takes a preview size, a surface texture, an orientation and
 * a visibility setting, and shows loading, status and progress text.
 */
package com.megvii.lv5;

import android.graphics.SurfaceTexture;

import com.megvii.lv5.sdk.base.BaseView;

public interface CameraView2 extends BaseView {

    void showLoading();

    void setStatusTextRes(int resId);

    void showStatus(int status, float progress, String text);

    void setPreviewSize(int width, int height);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void init(PermissionResultCallback cameraConfig, CameraRenderer.PreviewFrameListener previewListener, CameraRenderer.SurfaceTextureListener textureListener);

    void setCameraEnabled(boolean enabled);

    String getStatusText();

    void setOrientation(int orientation);

    void setPreviewVisible(boolean visible);

    void hideLoading();

    int getPreviewWidth();

    String getPreviewHeight();

    int getRotation();
}
