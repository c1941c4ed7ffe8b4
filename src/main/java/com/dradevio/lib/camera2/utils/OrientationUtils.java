package com.dradevio.lib.camera2.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Screen orientation helpers for the camera views.
 */
public class OrientationUtils {

    /** 0 while the screen is portrait, 1 otherwise. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
    }

    /** The display rotation in degrees (0, 90, 180 or 270). */
    public static int getScreenRotation(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = manager == null ? Surface.ROTATION_0 : manager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getDisplayRotation(Context context) {
        return getScreenRotation(context);
    }
}
