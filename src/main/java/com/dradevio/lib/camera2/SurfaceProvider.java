package com.dradevio.lib.camera2;

import android.view.Surface;

import com.dradevio.lib.camera2.utils.CameraSize;

import java.util.List;

/**
 * Gives the camera module the output surfaces and receives the sizes chosen for them.
 */
public interface SurfaceProvider {
    List<Surface> getSurfaces();

    void onSizesSelected(CameraSize first, CameraSize second);
}
