package com.dradevio.freight.order.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.dradevio.freight.order.ui.databinding.FreightAppBarBinding

/**
 * An app bar with a back button and a title, inflated through view binding. A back click is
 * reported to the listener as index 0. setAppbarAlpha fades only the background drawable, mutating
 * it first so the change does not spread to other views sharing the same drawable state. An alpha
 * of 0..1 maps to 0..255, e.g. 0.5 gives 127.
 */
class FreightAppBar(context: Context, set: AttributeSet?) : RelativeLayout(context, set),
    View.OnClickListener {

    private var binding: FreightAppBarBinding? = null
    private var listener: OnItemClickListener? = null

    init {
        binding = FreightAppBarBinding.inflate(LayoutInflater.from(context), this)
        binding?.run {
            back.setOnClickListener(this@FreightAppBar)
        }
        // Sets a placeholder title in the layout editor preview only.
        if (isInEditMode) {
            setTitle("标题")
        }
    }

    fun setTitle(titleString: String) {
        binding?.run {
            commonTitle.text = titleString
        }
    }

    override fun onClick(v: View?) {
        if (v == binding?.back) {
            /**按钮点击事件 下标位置为0*/
            listener?.onItemClick(0)
        }
    }

    fun setAppbarAlpha(alpha: Float) {
        val background = background
        if (background != null) {
            try {
                background.mutate().alpha = (alpha * 255).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setOnAppBarClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
