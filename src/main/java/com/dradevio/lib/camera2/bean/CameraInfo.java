/*
 * Reads one camera's static characteristics through CameraManager and turns them into the values
 * the module needs. These are the lens facing, the rotation between sensor and screen, sizes
 * chosen for a given screen from two output lists, and the available exposure, focus and flash
 * capabilities. Instances come only from create, which fetches the characteristics once; each
 * getter then reads that stored object. Most getters fall back to null, zero, false or an empty
 * list when it is absent.
 */
package com.dradevio.lib.camera2.bean;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.view.SurfaceHolder;

import com.dradevio.lib.camera2.utils.CameraSize;
import com.dradevio.lib.camera2.utils.OrientationUtils;
import com.dradevio.lib.camera2.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraInfo {
    private Context context;
    private String cameraId = "0";
    private int facing;
    private CameraCharacteristics characteristics;

    private CameraInfo(Context context, String cameraId, int facing,
                       CameraCharacteristics characteristics) {
        this.context = context;
        this.cameraId = cameraId;
        this.facing = facing;
        this.characteristics = characteristics;
    }

    /*
     * 解析出相机方向
     * */
    public static int parseLensFacing(Integer lensFacing) {
        // Back, front and external map to themselves and any other value maps to back; the Integer
        // is unboxed for each comparison, so null throws NullPointerException.
        if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
            return CameraCharacteristics.LENS_FACING_BACK;
        } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            return CameraCharacteristics.LENS_FACING_FRONT;
        } else if (lensFacing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
            return CameraCharacteristics.LENS_FACING_EXTERNAL;
        }
        return CameraCharacteristics.LENS_FACING_BACK;
    }

    /*
    * 获取传感器方向
    * */
    private int getSensorOrientation() {
        // Zero when no characteristics are held.
        int orientation = 0;
        if (characteristics != null) {
            orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        }
        return orientation;
    }

    /*
    * 获取是否是横向的相机
    * */
    private boolean isLandscapeSensor() {
        // A sensor mounted at 0 or 180 degrees counts as landscape, and this flag is passed to
        // chooseOptimalSize.
        int orientation = getSensorOrientation();
        return orientation == 0 || orientation == 180;
    }

    public static CameraInfo create(Context context, String id) throws CameraAccessException {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Throws CameraAccessException when the characteristics can't be read, so create yields no
        // instance in that case.
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
        int facing = parseLensFacing(characteristics.get(CameraCharacteristics.LENS_FACING));
        CameraInfo info = new CameraInfo(context, id, facing, characteristics);
        return info;
    }

    public String getId() {
        return cameraId;
    }

    public int getFacing() {
        return facing;
    }

    /*
    * 获取相机角度
    * */
    public int getDisplayRotation() {
        // The screen rotation is mirrored for front lenses and then subtracted from the sensor
        // orientation, with 360 added so the modulo never sees a negative value. Example: back
        // lens, sensor 90, screen 90 gives (90 - 90 + 360) % 360 = 0. A front lens with sensor 270
        // and screen 90 gives degree 270 and again 0. A front lens at screen 0 gives degree 360
        // and returns the sensor value.
        int degree = OrientationUtils.getScreenRotation(context);
        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
            degree = 360 - degree;
        }
        return (getSensorOrientation() - degree + 360) % 360;
    }

    /*
    * 根据屏幕尺寸从JPEG输出尺寸中选取
    * */
    public CameraSize getPreviewSize(int screenW, int screenH) {
        // Candidates are the JPEG output sizes from the stream configuration map. Null is returned
        // when the characteristics or the map are missing, and an empty candidate list is passed
        // on when the format lists no sizes.
        if (characteristics != null) {
            StreamConfigurationMap map = null;
            try {
                map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (map == null) {
                return null;
            }
            Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
            List<CameraSize> cameraSizes = new ArrayList<>();
            if (sizes != null) {
                for (Size size : sizes) {
                    cameraSizes.add(new CameraSize(size.getWidth(), size.getHeight()));
                }
            }
            CameraSize cameraSize = SizeUtils.chooseOptimalSize(screenW, screenH, isLandscapeSensor(),
                    cameraSizes);
            return cameraSize;
        }
        return null;
    }

    /*
     * 根据屏幕尺寸从SurfaceHolder输出尺寸中选取
     * */
    public CameraSize getPictureSize(int screenW, int screenH) {
        // Same selection as getPreviewSize, but from the sizes offered for SurfaceHolder outputs.
        if (characteristics != null) {
            StreamConfigurationMap map = null;
            try {
                map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (map == null) {
                return null;
            }
            Size[] sizes = map.getOutputSizes(SurfaceHolder.class);
            List<CameraSize> cameraSizes = new ArrayList<>();
            if (sizes != null) {
                for (Size size : sizes) {
                    cameraSizes.add(new CameraSize(size.getWidth(), size.getHeight()));
                }
            }
            CameraSize cameraSize = SizeUtils.chooseOptimalSize(screenW, screenH, isLandscapeSensor(),
                    cameraSizes);
            return cameraSize;
        }
        return null;
    }

    /*
    * 获取可以使用的AE模式
    * */
    public List<Integer> getAeModes() {
        // Copies the advertised modes in device order; missing data gives an empty list, never
        // null.
        List<Integer> modes = new ArrayList<>();
        if (characteristics != null) {
            int[] enables = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            if (enables != null) {
                for (int mode = 0; mode < enables.length; mode++) {
                    modes.add(enables[mode]);
                }
            }
        }
        return modes;
    }

    public List<Integer> getAfModes() {
        // Same copy, for the autofocus modes.
        List<Integer> modes = new ArrayList<>();
        if (characteristics != null) {
            int[] enables = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            if (enables != null) {
                for (int mode = 0; mode < enables.length; mode++) {
                    modes.add(enables[mode]);
                }
            }
        }
        return modes;
    }

    public boolean hasFlash() {
        // False without characteristics; otherwise the stored Boolean is unboxed.
        return characteristics != null
                ? characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) : false;
    }

    /*
    * 获取Flash的模式
    * */
    public int getFlashMode(boolean flag) {
        // Maps on to torch and off to off, without consulting hasFlash.
        if (flag) {
            return CaptureRequest.FLASH_MODE_TORCH;
        }
        return CaptureRequest.FLASH_MODE_OFF;
    }
}
