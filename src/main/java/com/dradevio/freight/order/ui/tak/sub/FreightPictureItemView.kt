/*
 * A vertical, horizontally centered picture slot. It shows an optional title, which comes from the
 * freightTitle attribute or from setFreightTitle, and the picture whose URL is set through picUrl.
 * A non-empty URL is loaded through ImageLoader and reveals the delete button, while an empty URL
 * clears the image and hides that button. Tapping delete empties the slot and hands the removed
 * URL to the listener given to setOnRemoveListener. currentUrl is the single piece of state that
 * both picUrl and the delete click read and write.
 */
package com.dradevio.freight.order.ui.tak.sub

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.freight.picture.PictureListener
import com.dradevio.freight.order.ui.R
import com.dradevio.freight.order.ui.databinding.FreightPictureItemViewBinding
import com.dradevio.lib.imageloader.ImageLoader

/**
 *    desc   : 货运图片选择
 */
class FreightPictureItemView : LinearLayout, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Property initializers run before this constructor body, so binding is still null until
        // this inflate. Inflating with this as the parent attaches the layout directly to the
        // view.
        binding = FreightPictureItemViewBinding.inflate(LayoutInflater.from(context), this)
        binding!!.delete.setOnClickListener(this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs, R.styleable.FreightPictureItemView
            )
            // A missing or empty attribute value hides the title view.
            setFreightTitle(array.getString(R.styleable.FreightPictureItemView_freightTitle))
            array.recycle()
        }
    }

    private var binding: FreightPictureItemViewBinding? = null

    private var removeListener: PictureListener? = null

    private var currentUrl: String? = ""

    var picUrl: String?
        set(value) {
            if (TextUtils.isEmpty(value)) {
                currentUrl = ""
                binding?.pic?.setImageResource(android.R.color.transparent)
                binding?.delete?.visibility = INVISIBLE
            } else {
                currentUrl = value
                binding?.apply {
                    delete.visibility = VISIBLE
                    ImageLoader.with(context).load(pic, value)
                }
            }
        }
        get() = currentUrl
    /**
     * 设置宽高
     */
    fun setPicSize(size: Int) {
        // If the picture has no layout params, the size is left as it is. Otherwise, reassigning
        // the params relays out the picture as a square, so a size of 200 gives 200×200 pixels.
        val params = binding?.pic?.layoutParams
        if (params != null) {
            params.width = size
            params.height = size
            binding?.pic?.layoutParams = params
        }
    }

    fun setFreightTitle(title: String?) {
        if (TextUtils.isEmpty(title)) {
            binding?.title?.visibility = GONE
        } else {
            binding?.title?.visibility = VISIBLE
            binding?.title?.text = title
        }
    }


    override fun onClick(v: View?) {
        if (v == binding?.delete) {
            // The URL is captured before currentUrl is cleared so that the listener receives the
            // address that was removed. After a delete, picUrl reads null rather than the empty
            // string that the setter stores.
            val url = currentUrl
            currentUrl = null
            binding?.delete?.visibility = INVISIBLE
            binding?.pic?.setImageResource(android.R.color.transparent)
            removeListener?.onPictureSelected(this, url)
        }
    }

    fun setOnRemoveListener(listener: PictureListener) {
        this.removeListener = listener
    }
}
