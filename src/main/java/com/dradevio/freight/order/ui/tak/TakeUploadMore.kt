/*
 * Lets the user attach up to three optional extra photos. A tap on the add button goes out through
 * AddListener, and the caller then hands each chosen picture to addPicture. That method builds a
 * FreightPictureItemView, appends it to the container and to pictureViews, and lets the list size
 * decide whether the add button shows. Each item registers this view as its remove listener, so
 * onPictureSelected can take it out again.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.freight.picture.PictureListener
import com.dradevio.freight.order.ui.R
import com.dradevio.freight.order.ui.databinding.FreightTakeUploadMoreBinding
import com.dradevio.freight.order.ui.tak.sub.FreightPictureItemView
import com.dradevio.util.SpanTextHelper

open class TakeUploadMore : LinearLayout,PictureListener,View.OnClickListener {

    private var binding:FreightTakeUploadMoreBinding?=null
    private var addButton: FreightPictureItemView?=null
    private var container: ViewGroup?=null

    /**
     * Holds the picture views in insertion order; its size is the count checked against maxCount
     * and returned by getPicture.
     */
    private var pictureViews:ArrayList<FreightPictureItemView> = arrayListOf()
    /**
     * Stays zero until updateItemWidths runs, and createItemView sizes an item only when this is
     * positive.
     */
    private var itemWidth = 0
    private var addListener:AddListener?=null

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        binding = FreightTakeUploadMoreBinding.inflate(LayoutInflater.from(context),this, true)
        addButton = binding?.add
        addButton?.setOnClickListener(this)
        container = binding?.content
        binding?.title?.text = SpanTextHelper.getSizedTextByDp(context,
            "{更多照片}(选填，最多3张)", R.dimen.content_18dp,
            R.color.text_Color_000000, 1)
        updateVisibility()
        // Deferred so that pictures has been laid out and reports a real width.
        post { updateWidthsOnPost(this) }
    }

    companion object{

        private const val maxCount = 3

        fun maxPictureCount(): Int = maxCount

        private fun updateWidthsOnPost(view: TakeUploadMore) {
            view.updateItemWidths()
        }
    }

    private fun createItemView(pic:String):FreightPictureItemView {
        val margin = resources.getDimensionPixelSize(R.dimen.content_8dp)
        val params = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT)
        // The last item in the row gets no end margin
        if (pictureViews.size < maxCount -1) {
            params.marginEnd = margin
        }
        val v = FreightPictureItemView(context)
        v.setFreightTitle("")

        v.setOnClickListener(this)
        v.setOnRemoveListener(this)
        v.picUrl = pic
        if (itemWidth > 0) {
            v.setPicSize(itemWidth)
        }
        v.layoutParams = params
        return v
    }

    private fun updateItemWidths() {
        val margin = resources.getDimensionPixelSize(R.dimen.content_8dp)
        val containerWidth = binding?.pictures?.width ?: 0
        val totalMargin = (maxCount - 1) * margin
        // Three items plus two gaps fill the row; for example, width 1000 and margin 24 give (1000
        // - 48) / 3 = 317.
        itemWidth = (containerWidth - totalMargin) / maxCount
        binding?.add?.setPicSize(itemWidth)
    }

    /**
     * Called by an item acting as its remove listener; drops that view from both the list and the
     * container.
     */
    override fun onPictureSelected(v: FreightPictureItemView, pic: String?) {
        pictureViews.remove(v)
        if (v.parent != null) {
            container?.removeView(v)
        }
        updateVisibility()
    }

    fun addPicture(pic: String) {
        // Pictures beyond the third are ignored without notice.
        if (pictureViews.size >= maxCount) {
            return
        }

        val itemView = createItemView(pic)
        container?.addView(itemView)
        pictureViews.add(itemView)
        updateVisibility()
    }

    fun updateVisibility() {
        if (pictureViews.size >= maxCount) {
            addButton?.visibility = View.GONE
        } else {
            addButton?.visibility = View.VISIBLE

            // With no pictures left, every child of the container is cleared.
            if (pictureViews.size == 0) {
                container?.removeAllViews()
            }
        }
    }


    fun getPicture():List<String> {
        val list = arrayListOf<String>()
        for (view in pictureViews) {
            // Throws if a view's picUrl is null.
            list.add(view.picUrl!!)
        }
        return list
    }

    override fun onClick(view: View?) {
        // Picture items share this listener, but clicks on them do nothing.
        if (view === addButton) {
            addListener?.onAdd(null)
        }
    }

    fun setOnAddListener(listener: AddListener) {
        addListener = listener
    }
}
