/*
 * Shows a bottom sheet offering take photo, pick picture, crop picture and cancel. Each tap
 * reports an integer code to the listener and then closes the sheet. The update method shows or
 * hides the options using the same codes. The lateinit views are assigned by bindViews during
 * init, so they are ready once construction finishes.
 */
package com.dradevio.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.Window
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.ui.dialog.R

class UploadImageDialog(activity: Activity?) : DialogView(activity!!), View.OnClickListener {

    var listener: OnImageSelectListener? = null
    private lateinit var takePhotoView: View
    private lateinit var selectPictureView: View
    private lateinit var cancelView: View
    private lateinit var cropPictureView: View

    init {
        setContentView(R.layout.upload_image)
        initWindow()
        // An outside tap closes the dialog without going through onClick, so the listener gets no
        // code in that case.
        setCanceledOnTouchOutside(true)
        bindViews()
    }

    private fun bindViews() {
        takePhotoView = findViewById(R.id.take_photo)
        takePhotoView.setOnClickListener(this)
        selectPictureView = findViewById(R.id.select_picture)
        selectPictureView.setOnClickListener(this)
        cropPictureView = findViewById(R.id.crop_picture)
        cropPictureView.setOnClickListener(this)
        cancelView = findViewById(R.id.cancel)
        cancelView.setOnClickListener(this)
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    fun setSelectListener(listener: OnImageSelectListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        if (v == takePhotoView) {
            listener?.onImageSelected(0)
        } else if (v == selectPictureView) {
            listener?.onImageSelected(1)
        } else if (v == cancelView) {
            listener?.onImageSelected(-1)
        } else if (v == cropPictureView) {
            listener?.onImageSelected(2)
        }
        // This runs after any matched branch and also for unmatched views, so every handled click
        // closes the sheet.
        dismiss()
    }

    /**
     * Type 0, 1 or 2 picks the option, and any other value, including -1, changes nothing, so
     * cancel cannot be hidden. For example, update(2, false) sets the crop view to GONE, so it
     * takes no space in the layout.
     */
    fun update(type: Int, isShow: Boolean) {
        val showType = if (isShow) View.VISIBLE else View.GONE
        when (type) {
            0 -> takePhotoView.visibility = showType
            1 -> selectPictureView.visibility = showType
            2 -> cropPictureView.visibility = showType
        }
    }

    interface OnImageSelectListener {
        /** type: 0 take photo, 1 select picture, 2 crop picture, -1 cancel */
        fun onImageSelected(type: Int)
    }
}
