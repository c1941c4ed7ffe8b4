/*
 * Launches a multi-photo camera intent built by IntentRouter for the given id, started for result
 * under requestCode from the held Activity.
 */
package com.dradevio.order.freight.ui

import android.app.Activity
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class PhotoPicker(val context: Activity) {
        fun startForResult(requestCode: Int, id: String) {
        val intent = IntentRouter.createMultiPhotoCameraWithMax(context, 6, false, false, id, 1)
        ActivityLauncher.startActivityForResult(context, intent, requestCode)
    }
}
