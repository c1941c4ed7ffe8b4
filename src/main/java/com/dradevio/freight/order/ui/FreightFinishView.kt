package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dradevio.freight.order.ui.databinding.FreightOrderFinishViewBinding
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.GlideWebpImageViewTarget

/**
 * Shows a vertical completion panel with the order cost as sized text and an animated image. The
 * button reports to the ActionCallback only after showMoney has run, because that is where its
 * click handler is attached.
 */
class FreightFinishView(context: Context?, set: AttributeSet?) : LinearLayout(context, set),
    View.OnClickListener {

    private var binding: FreightOrderFinishViewBinding? = null
    private var listener: ActionCallback? = null

    init {
        binding =
            FreightOrderFinishViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    fun showMoney(money: String) {
        // The amount is rendered at the content_30dp size in the text_Color_000000 color.
        val finalStr = SpanTextHelper.getSizedTextByDp(
            context, money,
            R.dimen.content_30dp, R.color.text_Color_000000, 0
        )
        // Calling showMoney again replaces the text and attaches the same handler again.
        binding?.run {
            cost.text = finalStr
            button.setOnClickListener(this@FreightFinishView)
        }
        // Loads the bundled webp animation from app assets into the finish image view.
        val imageTarget = GlideWebpImageViewTarget(binding?.money, 1)
        ImageLoader.with(context)
            .load(imageTarget, "file:///android_asset/order/gif_order_complete.webp")
    }

    override fun onClick(v: View?) {
        if (v == binding?.button) {
            listener?.onAction()
        }
    }

    fun setOnGoListener(listener: ActionCallback?) {
        this.listener = listener
    }
}
