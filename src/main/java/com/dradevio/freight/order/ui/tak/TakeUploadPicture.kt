/*
 * Shows a title and two fixed photo slots. After the first post, each slot gets the width of one
 * column in a three-column row. Callers set the URLs with setFirstPicture and setSecondPicture,
 * read the non-empty ones back through getPicture, and receive taps through an ItemClickListener.
 */
package com.dradevio.freight.order.ui.tak

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.R
import com.dradevio.freight.order.ui.databinding.FreightTakeUploadPicBinding

open class TakeUploadPicture : LinearLayout, View.OnClickListener {

    private var binding:FreightTakeUploadPicBinding?=null

    private var itemClickListener:ItemClickListener?=null

    constructor(context: Context?, attrs: AttributeSet?) :
            super(context, attrs) {
        binding = FreightTakeUploadPicBinding.inflate(LayoutInflater.from(context),this,true)
        binding?.pic0?.setOnClickListener(this)
        binding?.pic1?.setOnClickListener(this)
        post { layoutOnPost(this) }
    }

    companion object{
        private fun layoutOnPost(view: TakeUploadPicture) {
            view.updateItemWidths()
        }
    }

    private fun updateItemWidths() {
        val margin = resources.getDimensionPixelSize(R.dimen.content_8dp)
        val containerWidth = binding?.pictures?.width ?: 0
        // For example, width 1000 and margin 24 give (1000 - 48) / 3 = 317 per slot.
        val itemWidth = (containerWidth - margin * 2) / 3
        binding?.pic0?.setPicSize(itemWidth)
        binding?.pic1?.setPicSize(itemWidth)
    }


    fun setSecondPicture(pic:String) {
        binding?.pic1?.picUrl = pic
    }

    fun setFirstPicture(pic:String) {
        binding?.pic0?.picUrl = pic
    }

    fun setTitle(title:String) {
        binding?.title?.text = title
    }

    fun getPicture():Array<String> {
        val list = arrayListOf<String>()
        // Null URLs become empty strings and are skipped, so the result holds zero, one or two
        // entries, with the first slot first.
        val firstUrl = binding?.pic0?.picUrl ?:""
        val secondUrl = binding?.pic1?.picUrl?:""
        if (!TextUtils.isEmpty(firstUrl)) {
            list.add(firstUrl)
        }
        if (!TextUtils.isEmpty(secondUrl)) {
            list.add(secondUrl)
        }

        return list.toTypedArray()
    }

    override fun onClick(view: View?) {
        if (view === binding?.pic0){
            // The slot number is 1 for pic0 and 2 for pic1, and a missing URL is passed as an
            // empty string.
            itemClickListener?.onItemClick(binding?.pic0?.picUrl?:"",1)
        }else if (view === binding?.pic1) {
            itemClickListener?.onItemClick(binding?.pic1?.picUrl?:"",2)
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }
}
