/*
 * Callback that receives the Uri of a selected photo, which may be null.
 */
package com.milanix.beltanex.worker.shot

import android.net.Uri

interface ScreenshotCallback {
    fun onPhotoSelected(uri: Uri?)
}
