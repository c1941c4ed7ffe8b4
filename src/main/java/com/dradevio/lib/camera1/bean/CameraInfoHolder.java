/*
 * Wraps the static CameraInfo and the Camera.Parameters of one legacy camera id, and answers setup
 * questions from them. create reads the CameraInfo once. setParameters must come before the flash,
 * size, format and focus queries; until then these return null, an empty list or false.
 * getDisplayRotation combines the sensor orientation with the screen rotation, and CameraModule
 * uses it both for the preview orientation and for the rotation passed to frame outputs.
 */
package com.dradevio.lib.camera1.bean;

import android.content.Context;
import android.hardware.Camera;

import com.dradevio.lib.camera2.utils.CameraSize;
import com.dradevio.lib.camera2.utils.OrientationUtils;
import com.dradevio.lib.camera2.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoHolder {
    private Context context;
    private String cameraId = "0";
    private int facing;
    private Camera.CameraInfo cameraInfo;
    /**
     * Set only through setParameters; CameraModule passes the same object it then configures and
     * applies, so values written in configureParameters are visible here.
     */
    Camera.Parameters parameters;

    /**
     * 构造函数
     */
    private CameraInfoHolder(Context context, String cameraId, int facing, Camera.CameraInfo cameraInfo) {
        this.context = context;
        this.cameraId = cameraId;
        this.facing = facing;
        this.cameraInfo = cameraInfo;
    }


    /**
     * Maps FRONT to 0, BACK to 1 and anything else to 2; elsewhere in this package, facing 0 is
     * the case whose rotation gets mirrored.
     */
    public static int facingToIndex(Integer facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return 1;
        } else if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return 0;
        } else {
            return 2;
        }
    }

    private int getOrientation() {
        return cameraInfo != null ? cameraInfo.orientation : 0;
    }

    /**
     * True for a sensor mounted at 0 or 180 degrees; with no CameraInfo the orientation counts as
     * 0, so this returns true.
     */
    private boolean isLandscape() {
        int angle = getOrientation();
        return angle == 0 || angle == 180;
    }

    /**
     * A cameraId that is not an integer falls back to id 0 for the lookup, yet the original string
     * is still stored and returned by getCameraId.
     */
    public static CameraInfoHolder create(Context context, String cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int id = 0;
        try {
            id = Integer.parseInt(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Camera.getCameraInfo(id, cameraInfo);
        int facingId = CameraInfoHolder.facingToIndex(cameraInfo.facing);
        return new CameraInfoHolder(context, cameraId, facingId, cameraInfo);
    }

    public String getCameraId() {
        return cameraId;
    }

    public int getFacing() {
        return facing;
    }

    /**
     * Off maps to FLASH_MODE_OFF, and on prefers FLASH_MODE_TORCH over FLASH_MODE_ON. Null comes
     * back when parameters are unset, no modes are listed or the wanted mode is missing;
     * CameraModule checks for this with TextUtils.isEmpty.
     */
    public String getFlashMode(boolean open) {
        String result;
        if (parameters != null) {
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null) {
                if (!open) {
                    if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        result = Camera.Parameters.FLASH_MODE_OFF;
                        return result;
                    }

                } else {
                    if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        result = Camera.Parameters.FLASH_MODE_TORCH;
                        return result;
                    } else if (modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        result = Camera.Parameters.FLASH_MODE_ON;
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取展示顺时针的旋转角度
     */
    public int getDisplayRotation() {
        // For the front camera the screen angle is mirrored first. Example: a front sensor at 270
        // with screen angle 0 gives angle 360, then (270 - 360 + 360) % 360 = 270. A back sensor
        // at 90 with screen angle 90 gives (90 - 90 + 360) % 360 = 0.
        int angle = OrientationUtils.getDisplayRotation(context);
        if (facing == 0) {
            angle = 360 - angle;
        }
        angle = (getOrientation() - angle + 360);
        angle = angle % 360;
        return angle;
    }

    /**
     * 根据要求的大小，获取符合要求的照片尺寸
     *
     * @param requestWidth  需求宽
     * @param requestHeight 需求高
     */
    public CameraSize getPictureSize(int requestWidth, int requestHeight) {
        // Converts the supported sizes to CameraSize and lets SizeUtils.chooseBestSize pick one
        // against the request, passing whether the sensor is landscape; a null supported list
        // reaches it as an empty list.
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            List<CameraSize> targetSizes = new ArrayList<>();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    targetSizes.add(new CameraSize(size.width, size.height));
                }
            }
            CameraSize bestSize = SizeUtils.chooseBestSize(requestWidth, requestHeight, isLandscape(), targetSizes);
            return bestSize;
        }
        return null;

    }


    /**
     * Always returns a list, so callers can test contains without a null check.
     */
    public List<Integer> getPreviewFormats() {
        List<Integer> formats = new ArrayList<>();
        if (parameters != null) {
            List<Integer> supportFormat = parameters.getSupportedPreviewFormats();
            if (supportFormat != null) {
                for (int i = 0; i < supportFormat.size(); i++) {
                    formats.add(supportFormat.get(i));
                }
            }
        }
        return formats;
    }


    /**
     * 根据要求的大小，获取符合要求的预览尺寸
     *
     * @param requestWidth  需求宽
     * @param requestHeight 需求高
     */
    public CameraSize getPreviewSize(int requestWidth, int requestHeight) {
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            List<CameraSize> targetSizes = new ArrayList<>();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    targetSizes.add(new CameraSize(size.width, size.height));
                }
            }
            CameraSize bestSize = SizeUtils.chooseBestSize(requestWidth, requestHeight, isLandscape(), targetSizes);
            return bestSize;
        }
        return null;
    }

    public List<String> getFocusModes() {
        List<String> result = new ArrayList<>();
        if (parameters != null) {
            List<String> focus = parameters.getSupportedFocusModes();
            if (focus != null) {
                for (int i = 0; i < focus.size(); i++) {
                    result.add(focus.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Flash counts as supported only when TORCH or ON is listed; a device listing just OFF or AUTO
     * reports false.
     */
    public boolean supportsFlash() {
        if (parameters != null) {
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.size() != 0
                    && (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                    || modes.contains(Camera.Parameters.FLASH_MODE_ON))) {
                return true;
            }
        }
        return false;
    }

    public void setParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
    }
}
