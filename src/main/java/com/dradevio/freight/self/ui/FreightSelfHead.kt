/*
 * Shows the user's name, a state line and an avatar in a row whose children are centred
 * vertically. update can be called repeatedly. A null or empty url shows the default avatar; any
 * other url is fetched by the image loader, which shows that same default image as the
 * placeholder.
 */
package com.dradevio.freight.self.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.freight.self.ui.databinding.UuFreightSelfHeadBinding
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions

/**
 * 用户信息
 */
open class FreightSelfHead(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private var binding: UuFreightSelfHeadBinding? = null
    init {
        binding = UuFreightSelfHeadBinding.inflate(LayoutInflater.from(context), this)
        gravity = Gravity.CENTER_VERTICAL
    }
    fun update(name:String?,userState:String?,url:String?){
        // A null name or state sets null text, which clears whatever was shown before.
        binding?.name?.text=name
        binding?.userState?.text=userState
        if(TextUtils.isEmpty(url)){
            binding?.head?.setImageResource(R.drawable.freight_icon_me)
        }else{
            val options = ImageOptions()
            options.setPlaceholder(R.drawable.freight_icon_me);
            ImageLoader.with(context).load(binding?.head, url, options)
        }
    }
}
