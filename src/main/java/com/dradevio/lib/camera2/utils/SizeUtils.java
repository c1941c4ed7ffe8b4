package com.dradevio.lib.camera2.utils;

import java.util.List;

/**
 * Picks the camera size closest to a requested view size. Camera sizes are given in sensor
 * orientation, so a portrait request on a landscape sensor is turned before comparing.
 */
public class SizeUtils {

    /** The size whose aspect ratio is nearest the request, ties going to the nearer area; null for an empty list. */
    public static CameraSize chooseBestSize(int width, int height, boolean landscape, List<CameraSize> sizes) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return sizes == null || sizes.isEmpty() ? null : sizes.get(0);
        }
        int w = width;
        int h = height;
        if (landscape == (w < h)) {
            w = height;
            h = width;
        }
        float ratio = (float) w / h;
        long area = (long) w * h;
        CameraSize best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (CameraSize size : sizes) {
            float diff = Math.abs((float) size.getWidth() / size.getHeight() - ratio);
            long areaDiff = Math.abs((long) size.getWidth() * size.getHeight() - area);
            if (diff < bestRatioDiff - 0.01f || (Math.abs(diff - bestRatioDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = diff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }

    public static CameraSize chooseOptimalSize(int width, int height, boolean landscape, List<CameraSize> sizes) {
        return chooseBestSize(width, height, landscape, sizes);
    }
}
