/*
 * Shows saved photos as a horizontal row of inflated thumbnail views, one per CameraItem, and
 * keeps them in step with photoList so that a list index is also a child index. addPhoto appends
 * to both, and tags each item view with its CameraItem and the close button with its item view.
 * onClick sends close clicks to removePhotoView and other item clicks to selection. At most one
 * child has isSelected set, because selectView clears every child first. Callbacks report each
 * add, remove and selection with the resulting count, and updateVisibility shows the panel only
 * while the list has items.
 */
package com.dradevio.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradevio.camera.R
import com.dradevio.lib.imageloader.ImageLoader

open class PhotoCameraSavePanel(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Kept in the same order as the child views, because removePhotoView uses an item's list index
     * as the child index to select next.
     */
    private var photoList: MutableList<CameraItem>? = null

    /**
     * 获取保存的图片列表
     */
    open fun getPhotoList(): MutableList<CameraItem>? {
        return photoList
    }

    private var savePhotoCallback: SavePhotoCallback? = null

    interface SavePhotoCallback {

        /**
         * 选中CameraItem
         */
        fun onPhotoSelected(item: CameraItem?)

        /**
         * 移除CameraItem
         * @param size  当前图片数量
         */
        fun onPhotoRemoved(item: CameraItem?, size: Int)

        /**
         * 添加CameraItem
         * @param size  当前图片数量
         */
        fun onPhotoAdded(item: CameraItem?, size: Int)
    }

    class CameraItem(var path: String)

    private fun setupLayout(context: Context) {
        orientation = HORIZONTAL
        photoList = ArrayList()
    }

    private fun clearSelection() {
        val c = childCount
        for (i in 0 until c) {
            val child = getChildAt(i)
            child.isSelected = false
        }
    }

    private fun selectView(item: View?) {
        if (item != null) {
            clearSelection()
            item.isSelected = true
        }
    }

    /**
     * A null or empty list hides the panel as INVISIBLE, which still keeps its layout space.
     */
    private fun updateVisibility() {
        if (photoList == null) {
            visibility = View.INVISIBLE
        } else if (photoList!!.size > 0) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * 添加CameraItem
     */
    @JvmOverloads
    fun addPhoto(item: CameraItem, showCapLay: Boolean = true) {
        // Needs a non-null list; the `list` setter can set null, and then this throws.
        photoList!!.add(item)
        var lp = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_VERTICAL
        lp.leftMargin = resources.getDimensionPixelSize(R.dimen.content_10dp)
        val view = LayoutInflater.from(context).inflate(R.layout.photo_camera_save_item, null)
        view.setOnClickListener(this)
        // The tag lets onClick and removePhotoView get the CameraItem back from a clicked or
        // removed view.
        view.tag = item
        val iv = view.findViewById<ImageView>(R.id.image)
        ImageLoader.with(context).load(iv, item.path)
        val close = view.findViewById<View>(R.id.close)
        // With showCapLay false the close button gets no listener, so the item can only go through
        // removeSelectedPhoto or removeAllPhotos.
        if (showCapLay) {
            close.tag = view
            close.setOnClickListener(this)
            close.visibility = View.VISIBLE
        } else {
            close.visibility = View.GONE
        }
        // Appended last, matching the list append above, so indices stay aligned.
        addView(view, lp)
        updateVisibility()
        if (savePhotoCallback != null && photoList != null)
            savePhotoCallback!!.onPhotoAdded(item, photoList!!.size)
    }

    /**
     * 移除所有CameraItem
     */
    fun removeAllPhotos() {
        // A null or empty list returns at once and sends no callback; otherwise the callback gets
        // a null item and size 0.
        if ((photoList?.size ?: 0) > 0) {
            removeAllViews()
            photoList?.clear()
            updateVisibility()
            savePhotoCallback?.onPhotoRemoved(null, 0)
        }
    }

    /**
     * 移除View及对应CameraItem
     */
    fun removePhotoView(v: View?) {
        if (v != null) {
            // The view is removed before selection moves, so getChildAt(selectIndex) reads the
            // remaining children; with three items, removing selected index 1 gives selectIndex 1,
            // the old third child, which is photoList[2].
            removeView(v)
            var item: CameraItem? = null
            try {
                // If the tag is not a CameraItem, the view is still removed but the list is left
                // as is and onPhotoRemoved gets a null item.
                item = v.tag as CameraItem
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (item != null) {
                // Selection moves only when the removed view was selected and another item
                // remains: to the next item, or to the previous one when the last item was
                // removed.
                if (photoList!!.size > 1 && v.isSelected) {
                    var selectItem: CameraItem? = null
                    val index = photoList!!.indexOf(item)
                    var selectIndex = index
                    if (index == photoList!!.size - 1) {
                        selectItem = photoList!![index - 1]
                        selectIndex -= 1
                    } else {
                        selectItem = photoList!![index + 1]
                    }
                    // Without a callback, the next view is not visually selected either.
                    if (selectItem != null && savePhotoCallback != null) {
                        try {
                            selectView(getChildAt(selectIndex))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        savePhotoCallback!!.onPhotoSelected(selectItem)
                    }
                }
                photoList!!.remove(item)
            }
            updateVisibility()
            if (savePhotoCallback != null && photoList != null)
                savePhotoCallback!!.onPhotoRemoved(item, photoList!!.size)
        }
    }


    /**
     * Setting this replaces the list only; the existing child views are not rebuilt.
     */
    var list: MutableList<CameraItem>?
        get() = photoList
        set(photoList) {
            this.photoList = photoList
        }

    /**
     * 移除选中的view
     */
    fun removeSelectedPhoto() {
        // Only the first selected child is removed.
        val c = childCount
        for (i in 0 until c) {
            val child = getChildAt(i)
            if (child.isSelected) {
                removePhotoView(child)
                break
            }
        }

    }

    /**
     * 设置选中状态
     */
    fun setSelectionActive(b: Boolean) {
        // Passing true changes nothing; selection is set only by clicks or removals.
        if (!b) {
            clearSelection()
        }
    }

    init {
        setupLayout(context)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.close) {
            var itemView: View? = null
            try {
                itemView = v.tag as View
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (itemView != null)
                removePhotoView(itemView)
        } else if (v.id == R.id.container) {
            selectView(v)
            var selectItem: CameraItem? = null
            try {
                selectItem = v.tag as CameraItem
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (selectItem != null)
                if (savePhotoCallback != null) {
                    savePhotoCallback!!.onPhotoSelected(selectItem)
                }
        }
    }


    fun setOnSavePhotoCallback(savePhotoCallback: SavePhotoCallback?) {
        this.savePhotoCallback = savePhotoCallback
    }

}
