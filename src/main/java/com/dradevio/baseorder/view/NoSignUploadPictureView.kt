/*
 * Shows a horizontal row of picture thumbnails, optionally followed by an add button, and reports
 * taps and changes to an ImageActionListener. pictures and views run in parallel: views[i] is the
 * thumbnail for pictures[i]. While editing and below pictureMaxSize, one extra trailing view in
 * views is the add button. Adding a picture reuses that trailing view as the new thumbnail and
 * then appends a fresh add button; removing a picture drops the pair at the same index. The
 * picture list is saved into the view's instance state, and restore replays each picture through
 * the same add path.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvirel.common.DeviceInfo
import com.alvirel.common.ViewTag
import com.dradevio.baseorder.R
import com.dradevio.lib.imageloader.ImageLoader

/**
 * 上传图片控件
 */
class NoSignUploadPictureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =
                                                                null) : LinearLayout(
    context, attrs
), View.OnClickListener {
    var mContext: Context? = null
    var pictures: MutableList<PictureBean> = ArrayList()
    var views: MutableList<View> = ArrayList()
    /**
     * This is the upper bound on pictures: addPicture refuses to go beyond it, and the add button
     * is shown only while the count is below it.
     */
    private var pictureMaxSize = 3
    /**
     * When false, no add button is created and thumbnails hide their delete control; addImages
     * sets it before adding.
     */
    var isEdit = true
    private var listener: ImageActionListener? = null

    interface ImageActionListener {
        fun onAddClick()
        fun onRemoved()
        fun onPictureClick(index: Int)
        fun onUpdate()
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        // In the layout editor preview, a single picture with an empty URL is shown.
        if (isInEditMode) {
            addPicture(
                PictureBean("")
            )
        }
    }

    private fun addAddButton() {
        if (!isEdit) {
            return
        }
        val size = pictures.size
        if (size < pictureMaxSize) {
            val imageView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_picture, null)
            val add =
                imageView.findViewById<ImageView>(R.id.reason_image_add)
            add.setLayoutParams(imgParams)
            // onClick treats this ViewTag as the add button; thumbnails are given ViewTag(0, 1)
            // instead.
            imageView.tag = ViewTag(size, 2)
            imageView.setOnClickListener(this)
            views.add(imageView)
            val params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Every view after the first in views gets the content_8dp left margin, so spacing
            // falls only between items.
            if (views.size > 1) {
                params.leftMargin = resources.getDimensionPixelSize(
                    R.dimen.content_8dp
                )
            }
            addView(imageView, params)
        }
    }

    private fun addPicture(uri: PictureBean) {
        if (pictures.size >= pictureMaxSize) {
            Log.e("Finals", "已经满了")
            return
        }
        pictures.add(uri)
        val index = pictures.size - 1
        // A view already at the new picture's index is the trailing add button; it becomes the
        // thumbnail by being retagged with ViewTag(0, 1) and keeps its click listener.
        var itemView: View? = if (index < views.size) {
            views[index]
        } else {
            //新建
            null
        }
        if (itemView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_picture, null)
            views.add(itemView)
            itemView.tag = ViewTag(0, 1)
            itemView.setOnClickListener(this)
            val params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // 第一个不设置leftMargin
            if (views.size > 1) {
                params.leftMargin = resources.getDimensionPixelSize(
                    R.dimen.content_8dp
                )
            }
            addView(itemView, params)
        } else {
            itemView.tag = ViewTag(0, 1)
        }
        val imageView =
            itemView!!.findViewById<ImageView>(R.id.reason_image_add)
        imageView.setLayoutParams(imgParams)
        ImageLoader.with(mContext).load(imageView, uri.url)
        val reasonImageDelete =
            itemView.findViewById<View>(R.id.reason_image_delete)
        if (isEdit) {
            reasonImageDelete.visibility = VISIBLE
            reasonImageDelete.setOnClickListener(this)
            // The delete control is tagged with the PictureBean itself, so onClick can find which
            // picture to remove after earlier removals have shifted indices.
            reasonImageDelete.tag = uri
        } else {
            reasonImageDelete.visibility = GONE
        }
        // After a picture is placed, a new add button is appended if there is still room; with a
        // maximum of 3, the third picture leaves no add button.
        addAddButton()
        if (listener != null) {
            listener!!.onUpdate()
        }
    }

    private fun removePicture(index: Int) {
        val view: View?
        view = try {
            views[index]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (view != null) {
            removeView(view)
            views.removeAt(index)
            pictures.removeAt(index)
        }
        // A full row has no add button, so dropping from pictureMaxSize to one below it is when
        // one is added back.
        if (pictures.size == pictureMaxSize - 1) {
            addAddButton()
        }
        if (listener != null) {
            listener!!.onRemoved()
        }
    }

    /**
     * @return 图片的最大size
     */
    fun getPictureMaxSize(): Int {
        return pictureMaxSize
    }

    fun setPictureMaxSize(size: Int) {
        // Only stores the limit; unlike updateMaxSize, it does not add an add button to views
        // already built.
        pictureMaxSize = size
    }

    fun setOnImageClick(listener: ImageActionListener?) {
        this.listener = listener
    }

    private val imgParams: FrameLayout.LayoutParams
        private get() {
            // The thumbnail side is a third of the screen width after subtracting three
            // content_16dp margins: a 1080px screen with 48px margins gives (1080 - 144) / 3 =
            // 312px.
            val width = DeviceInfo.getScreenSize(
                mContext
            )[0] - 3 * resources.getDimensionPixelSize(
                R.dimen.content_16dp
            )
            val size = width / 3
            return FrameLayout.LayoutParams(size, size)
        }

    fun updateMaxSize(size: Int) {
        pictureMaxSize = size
        // Equal sizes mean no add button exists, so one is appended if the new limit leaves room.
        if (views.size == pictures.size) {
            addAddButton()
        }
    }

    fun addImages(imgList: List<String>, isEdit: Boolean) {
        this.isEdit = isEdit
        for (url in imgList) {
            addPicture(PictureBean(url))
        }
    }

    class PictureBean : Parcelable {
        var url: String? = null

        constructor(url: String?) {
            this.url = url
        }

        protected constructor(source: Parcel) {
            url = source.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PictureBean?> = object : Parcelable.Creator<PictureBean?> {
                override fun createFromParcel(source: Parcel): PictureBean {
                    return PictureBean(source)
                }

                override fun newArray(size: Int): Array<PictureBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onClick(v: View) {
        val tag: Any? = v.tag
        if (tag is ViewTag) {
            val viewTag = tag
            // 类型 2 为添加按钮，1 为已添加的图片
            if (viewTag.type == 2) {
                listener?.onAddClick()
            } else if (viewTag.type == 1) {
                // Thumbnails occupy the front of views, so a thumbnail's position there is its
                // index in pictures.
                listener?.onPictureClick(
                    views.indexOf(v)
                )
            }
        } else if (tag is PictureBean) {
            var size = pictures.size
            for (i in 0 until size) {
                // PictureBean does not override equals, so this matches only the exact bean stored
                // on the delete control.
                if (pictures[i] == tag) {
                    removePicture(i)
                    return
                }
            }
        }
    }

    class SavedState : BaseSavedState {
        var pictures2: List<PictureBean>? = null

        constructor(parcelable: Parcelable?) : super(parcelable) {}
        constructor(source: Parcel) : super(source) {
            try {
                pictures2 = ArrayList()
                // The list is read back with SavedState's class loader; a read failure is caught
                // and printed, and restore proceeds with the list as filled so far.
                source.readList((pictures2 as ArrayList<PictureBean>?)!!, javaClass.classLoader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            try {
                out.writeList(pictures2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = SavedStateCreator()
        }

        private class SavedStateCreator : Parcelable.Creator<SavedState?> {
            override fun createFromParcel(source: Parcel): SavedState? {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            val ss = state
            // Pictures are replayed through addPicture, so the size limit, the add button and the
            // onUpdate callback apply just as they do for new pictures.
            if (ss.pictures2 != null && ss.pictures2!!.size > 0) {
                val size: Int = ss.pictures2!!.size
                for (i in 0 until size) {
                    addPicture(ss.pictures2!![i])
                }
            }
            super.onRestoreInstanceState(ss.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable: Parcelable? = super.onSaveInstanceState()
        val savedState = SavedState(parcelable)
        // 自己的值保存进去
        savedState.pictures2 = pictures
        return savedState
    }
}
