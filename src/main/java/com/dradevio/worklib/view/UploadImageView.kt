/*
 * Shows up to maxSize picture thumbnails, followed by an add button while there is room. The
 * pictures and views lists stay index-aligned, and the add button, when present, is the view just
 * past the last picture. addPicture turns that button into the new picture's thumbnail and then
 * appends a fresh button if space remains. Tapping the add button asks the listener for a picture,
 * and tapping a thumbnail's delete icon removes that picture. On state restore, the saved list is
 * replayed through addPicture to rebuild the views.
 */
package com.dradevio.worklib.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvirel.common.ClickTag
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.worklib.R
import java.util.ArrayList

/**
 * 图片上传，输入的是url
 */
class UploadImageView : LinearLayout, View.OnClickListener {
    var mContext: Context? = null
    var pictures: ArrayList<PictureBean?>? = null
    var views: MutableList<View>? = null
    var onAddClick: OnImageActionListener? = null

    /**
     * Read only when pictures are added or removed, so changing it later does not add or drop an
     * add button that already exists.
     */
    var maxSize = 2
    fun getSelectPictures(): List<PictureBean?>? {
        return pictures
    }

    /**
     * Called from both constructors. It must create both lists before addAddButton reads them. In
     * the layout editor, a placeholder picture with an empty url is added for preview.
     */
    private fun init(context: Context?) {
        mContext = context
        pictures = ArrayList()
        views = ArrayList()
        addAddButton()
        if (isInEditMode) {
            addPicture(PictureBean("", ""))
        }
    }

    private fun addAddButton() {
        // The add button lives at views[pictures.size], and the tag type 2 is what onClick checks
        // to recognise it.
        val index = pictures!!.size
        if (index < maxSize) {
            val child =
                LayoutInflater.from(mContext!!).inflate(R.layout.item_image_show, null)
            child.tag = ClickTag(index,2)
            child.setOnClickListener(this)
            views!!.add(child)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.rightMargin = resources.getDimensionPixelSize(R.dimen.content_10dp)
            addView(child, params)
        }
    }

    /**
     * Removes the view and the picture at the same index, keeping both lists aligned.
     */
    private fun removeAt(index: Int) {
        var view: View?
        view = try {
            views!![index]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (view != null) {
            removeView(view)
            views!!.removeAt(index)
            pictures!!.removeAt(index)
        }
        // Having exactly maxSize - 1 left means the row was full and had no add button, so one is
        // appended. For example, with maxSize 2, removing one of two pictures brings the button
        // back.
        if (pictures!!.size == maxSize - 1) {
            addAddButton()
        }
        onAddClick?.onPictureRemoved()
    }

    /**
     * Ignored once maxSize pictures are present. The new picture takes index pictures.size - 1. If
     * a view already sits there, it is the add button and is reused as the thumbnail; otherwise a
     * new thumbnail view is inflated and added.
     */
    fun addPicture(bean: PictureBean?) {
        if (pictures!!.size >= maxSize) {
            Log.e("Finals", "已经满了")
            return
        }
        pictures!!.add(bean)
        var index = pictures!!.size - 1
        var view: View? = null
        if (index < views!!.size) {
            view = views!![index]
        }
        if (view == null) {
            view = LayoutInflater.from(mContext!!).inflate(R.layout.item_image_show, null)
            views!!.add(view)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.rightMargin = resources.getDimensionPixelSize(R.dimen.content_10dp)
            addView(view, params)
        } else {
            // Clearing the ClickTag stops onClick from treating this former add button as an add
            // click.
            view.tag = null
        }
        val image = view.findViewById<ImageView>(R.id.reason_image_add)
        // bean must be non-null here despite the nullable parameter type, otherwise this line
        // throws.
        ImageLoader.with(mContext!!).load(image,bean!!.url)
        val delete = view.findViewById<View>(R.id.reason_image_delete)
        delete.visibility = VISIBLE
        delete.setOnClickListener(this)
        // The delete icon carries its bean so that onClick can find which picture to remove.
        delete.tag = bean
        // Appends a new add button only if room remains after this picture.
        addAddButton()
        onAddClick?.onUpdate()
    }

    /**
     * Dispatches on the tapped view's tag: a ClickTag of type 2 means the add button, and a
     * PictureBean means a delete icon. PictureBean does not override equals, so the lookup matches
     * the exact instance stored by addPicture.
     */
    override fun onClick(v: View) {
        var viewTag: ClickTag? = null
        var bean: PictureBean? = null
        try {
            val tag = v.tag
            if (tag is ClickTag) {
                viewTag = tag
            } else if (tag is PictureBean) {
                bean = tag
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (viewTag != null) {
            if (viewTag.type == 2) {
                if (onAddClick != null) {
                    onAddClick!!.onAddClick()
                }
            }
        } else if (bean != null) {
            var index = -1
            var i = 0
            val size = pictures!!.size
            while (i < size) {
                if (pictures!![i] == bean) {
                    index = i
                    break
                }
                i++
            }
            if (index != -1) {
                removeAt(index)
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Each saved picture goes through addPicture, which reuses the add button created by init and
     * rebuilds every thumbnail and the trailing button.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            val pictures = state.pictures3
            if (pictures != null && pictures.size > 0) {
                val size = pictures.size
                for (i in 0 until size) {
                    addPicture(pictures[i])
                }
            }
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Stores a reference to the live pictures list; its contents are copied into the parcel only
     * when writeToParcel runs.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val state = SavedState(parcelable)
        state.pictures3 = pictures
        return state
    }

    /**
     * Writes the picture list after the base view state. Reading uses this class's loader so that
     * the PictureBean entries can be re-created.
     */
    class SavedState : BaseSavedState {
        var pictures3: ArrayList<PictureBean?>? = null

        constructor(parcelable: Parcelable?) : super(parcelable)
        constructor(source: Parcel) : super(source) {
            try {
                pictures3 = ArrayList<PictureBean?>()
                source.readList(pictures3!!, SavedState::class.java.classLoader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            try {
                out.writeList(pictures3)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * One picture entry: url is loaded into the thumbnail, and label is parcelled alongside it.
     */
    class PictureBean : Parcelable {
        var url: String? = null
        var label: String? = null

        constructor(url: String?, label: String?) {
            this.url = url
            this.label = label
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: url first, then label.
         */
        protected constructor(`in`: Parcel) {
            url = `in`.readString()
            label = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(label)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PictureBean> =
                object : Parcelable.Creator<PictureBean> {
                    override fun createFromParcel(`in`: Parcel): PictureBean? {
                        return PictureBean(`in`)
                    }

                    override fun newArray(size: Int): Array<PictureBean?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * onUpdate fires after each accepted addPicture, onPictureRemoved after each removeAt call,
     * and onAddClick when the add button is tapped.
     */
    interface OnImageActionListener {
        // 点击添加按钮
        fun onAddClick()

        // 图片被移除
        fun onPictureRemoved()

        //图片更新
        fun onUpdate()
    }

    /**
     * Replaces any earlier listener; passing null silences all three callbacks.
     */
    fun setOnImageClick(f: OnImageActionListener?) {
        onAddClick = f
    }
}
