/*
 * Frame layout that shows one shortcut as a text label and an image. The image is loaded through
 * ImageLoader from the icon string, or is a bundled contact drawable when that string is empty.
 */
package com.dradevio.freight.order.ui.func

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dradevio.freight.order.ui.R
import com.dradevio.freight.order.ui.databinding.FreightFunItemBinding
import com.dradevio.lib.imageloader.ImageLoader

/**
 * @描述         功能 item
 */
class FreightFunItem(context: Context,attrs: AttributeSet? = null) : FrameLayout(context,attrs) {

    private var binding: FreightFunItemBinding? = null

    init {
        binding = FreightFunItemBinding.inflate(LayoutInflater.from(context),this,true)
    }

    fun update(title: String?,icon :String?){
        binding?.run {
            content.text = title
            // TextUtils.isEmpty is true for both null and "", so a missing icon falls back to the
            // local drawable, which is set as the background.
            if (TextUtils.isEmpty(icon)){
                image.setBackgroundResource(R.drawable.freight_order_fun_contact)
            }else {
                ImageLoader.with(context).load(image,icon)
            }
        }

    }

}
