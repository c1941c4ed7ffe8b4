package com.dradevio.lib.camera2.module.output;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import com.dradevio.lib.camera2.bean.CameraInfo;
import com.dradevio.lib.camera2.bean.CaptureConfig;
import com.dradevio.lib.camera2.module.CameraModule;

import java.util.List;

/**
 * Builds the preview (type 0) and still capture (type 1) requests of a camera module.
 */
@TargetApi(21)
public class CaptureRequests {

    public static class RequestOptions {
        final CameraModule module;
        List<Surface> surfaces;
        CaptureConfig config;
        int type;

        public RequestOptions(CameraModule module) {
            this.module = module;
        }

        public void setSurfaces(List<Surface> surfaces) {
            this.surfaces = surfaces;
        }

        public void setConfig(CaptureConfig config) {
            this.config = config;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** Null when there is no session or no surface to target. */
    public static CaptureRequest.Builder createBuilder(RequestOptions options) throws CameraAccessException {
        CameraCaptureSession session = options.module.getSession();
        if (session == null || options.surfaces == null || options.surfaces.isEmpty()) {
            return null;
        }
        CaptureRequest.Builder builder = session.getDevice().createCaptureRequest(options.type == 1
                ? CameraDevice.TEMPLATE_STILL_CAPTURE : CameraDevice.TEMPLATE_PREVIEW);
        for (Surface surface : options.surfaces) {
            builder.addTarget(surface);
        }
        CameraInfo info = options.module.getCameraInfo();
        if (info != null) {
            if (info.getAfModes().contains(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
            if (info.hasFlash() && options.config != null) {
                builder.set(CaptureRequest.FLASH_MODE, info.getFlashMode(options.config.isFlashOn()));
            }
            if (options.type == 1) {
                builder.set(CaptureRequest.JPEG_ORIENTATION, info.getDisplayRotation());
            }
        }
        return builder;
    }
}
