package com.dradevio.lib.camera2;

import com.dradevio.lib.camera2.utils.CameraSize;

/**
 * Told the size chosen for the preview, so the view can take its aspect ratio.
 */
public interface BestSizeListener {
    void onBestSize(CameraSize size);
}
