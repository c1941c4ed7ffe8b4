/*
 * Picks a camera id for the rest of the camera code: it chooses the Camera2 or legacy camera
 * grouping by SDK level, then takes a back, front or external lens group in that order, and falls
 * back to "0" on any failure.
 */
package com.dradevio.camera.utils

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import com.dradevio.lib.camera2.utils.Camera2Utils
import com.dradevio.util.AnalyticsUtil

object CameraHelper {
    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun getCameraApiVersion(): Int {
        // Strictly greater than O, so API 26 still reports 1 and API 27 and up report 2.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) 2 else 1
    }

    @JvmStatic
    fun getCameraId(context: Context?): String {
        try {
            val mCameraGroup =
                if (CameraHelper.getCameraApiVersion() == 2) Camera2Utils.getCamera2Groups(
                    context
                ) else Camera2Utils.getCamera1Groups(context)
            var group = mCameraGroup[CameraCharacteristics.LENS_FACING_BACK]
            if (group == null) {
                group = mCameraGroup[CameraCharacteristics.LENS_FACING_FRONT]
            }
            if (group == null) {
                group = mCameraGroup[CameraCharacteristics.LENS_FACING_EXTERNAL]
            }
            if (group != null) {
                val list = group.cameras
                // An empty camera list throws here and is caught below, which ends in the "0"
                // fallback.
                return list[0]
            }
        } catch (e: Exception) {
            AnalyticsUtil.reportError(context, e)
            e.printStackTrace()
        } catch (ex: Throwable) {
            AnalyticsUtil.reportError(context, ex)
            ex.printStackTrace()
        }
        return "0"
    }
}
