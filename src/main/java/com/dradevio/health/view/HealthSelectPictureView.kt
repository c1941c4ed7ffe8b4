/*
 * A picture slot inside a RadioFrameLayout that inflates an image and a delete button. It turns
 * clicks on them into ACTION_PICK or ACTION_DELETE for the PictureActionListener. Neither action
 * changes the picture here: only setSelectPicture does, storing the path, firing
 * onPictureSetCallback and loading or clearing the image. The path survives instance state by
 * passing back through setSelectPicture on restore.
 */
package com.dradevio.health.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dradevio.health.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.viewlib.RadioFrameLayout

class HealthSelectPictureView : RadioFrameLayout, View.OnClickListener {

    private var pictureView: ImageView? = null
    private var deleteView: View? = null

    /**
     * Assigning this directly changes neither the image nor the delete button and fires no
     * callback; setSelectPicture does all three.
     */
    var picturePath: String? = null
    var selectPictureClickListener: PictureActionListener? = null

    var onPictureSetCallback: PictureSetListener? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        val view = FrameLayout.inflate(context, com.dradevio.health.R.layout.item_select_picture, this)
        pictureView = view.findViewById(com.dradevio.health.R.id.cv_health_card)
        deleteView = view.findViewById(com.dradevio.health.R.id.img_del)
        pictureView?.setOnClickListener(this)
        deleteView?.setOnClickListener(this)
    }

    /**
     * With no listener set, every click is ignored; clicks from any other view id are ignored too.
     */
    override fun onClick(v: View) {
        selectPictureClickListener?.let {
            if (v.id == com.dradevio.health.R.id.cv_health_card) {
                it.onPictureAction(ACTION_PICK)
            } else if (v.id == com.dradevio.health.R.id.img_del) {
                it.onPictureAction(ACTION_DELETE)
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            // Restoring goes through setSelectPicture, so the image is reloaded and
            // onPictureSetCallback fires again.
            setSelectPicture(state.text)
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        // A null path is saved when nothing is selected, and restoring it clears the image.
        savedState.text = picturePath;
        return savedState
    }

    // Stores the path and shows the picture with its delete button, or clears both when the path is empty.
    fun setSelectPicture(path: String?) {
        picturePath = path
        // Fires before the image is updated, and on every call, including a repeated or empty
        // path.
        onPictureSetCallback?.onPictureSet()
        pictureView?.let {
            if (TextUtils.isEmpty(path)) {
                deleteView?.visibility = View.GONE
                // Resource id 0 removes the current drawable.
                it.setImageResource(0)
            } else {
                deleteView?.visibility = View.VISIBLE
                ImageLoader.with(context).load(it, path)
            }
        }
    }

    class SavedState : View.BaseSavedState {
        var text: String? = null

        constructor(source: Parcel) : super(source) {
            text = source.readString()
        }

        constructor(parcelable: Parcelable?) : super(parcelable) {
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }

    interface PictureActionListener {
        fun onPictureAction(action: Int)
    }

    interface PictureSetListener {
        fun onPictureSet()
    }

    companion object {
        /**
         * Codes passed to onPictureAction: 1 for a click on the picture, 2 for a click on the
         * delete button.
         */
        const val ACTION_PICK = 1
        const val ACTION_DELETE = 2
    }
}
