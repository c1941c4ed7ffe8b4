/*
 * Lets the user add more photos to the TakeUploadMore view. setupAddListener registers an add
 * handler, and an add request with an empty url opens the PhotoPicker under request code 4. The
 * matching result adds the first returned photo path. The picker exists only when the view's
 * context is an Activity; otherwise add taps do nothing.
 */
package com.dradevio.order.freight.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import com.dradevio.freight.order.ui.tak.AddListener
import com.dradevio.freight.order.ui.tak.TakeUploadMore

/**
 * 货主取件，上传更多照片
 */
class TakeUploadMoreImpl(
    context: Context,
    attrs: AttributeSet?
) : TakeUploadMore(context, attrs) {
            private var photoPicker: PhotoPicker? = null

    init {
        if (context is Activity) {
            photoPicker = PhotoPicker(context)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 4 must match the code passed to startForResult in setupAddListener. A
        // successful result is expected to carry non-null data.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            val urls = data!!.getStringArrayListExtra("PhotoData")
            if (!urls.isNullOrEmpty()) {
                // Only the first returned path is added, even if several come back.
                addPicture(urls[0])
            }
        }
    }

    fun setupAddListener(orderId: String) {
        setOnAddListener(object : AddListener {
            override fun onAdd(url: String?) {
                if (TextUtils.isEmpty(url)) {
                    // A non-empty url does not open the picker.
                    photoPicker?.startForResult(4, orderId)
                }
            }
        })
    }
}
