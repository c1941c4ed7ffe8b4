/*
 * Shows a title bar with a tappable type area and a settings button and reports which one was
 * tapped. Both views share this class as their click handler, and onClick maps the source to
 * TYPE_RIGHT or TYPE_LEFT for the listener.
 */
package com.dradevio.homeinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dradevio.homeinfo.databinding.SlideTopViewBinding

class SlideTopView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnClickListener {
    private var binding: SlideTopViewBinding?

    companion object {
        const val TYPE_RIGHT = 1
        const val TYPE_LEFT = 0
    }

    private var listener: ItemClickListener? = null

    init {
        // The two-argument inflate attaches the layout to this frame as its parent.
        binding = SlideTopViewBinding.inflate(LayoutInflater.from(context), this)
        binding?.typeLayout?.setOnClickListener(this)
        binding?.setting?.setOnClickListener(this)
    }

    fun setLayoutVisible(showLayout: Boolean) {
        binding?.typeLayout?.visibility = if (showLayout) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun setTitleText(text: String?) {
        // The non-null assertion holds because init always assigns the binding.
        binding!!.typeText.text = text
    }

    override fun onClick(v: View?) {
        // Only the settings view gives TYPE_RIGHT; every other source, here the type area, gives
        // TYPE_LEFT.
        if (v == binding?.setting) {
            // A tap before a listener is set is silently dropped.
            listener?.onItemClick(TYPE_RIGHT)
        } else {
            listener?.onItemClick(TYPE_LEFT)
        }
    }

    fun setOnTypeClickListener(mListener: ItemClickListener) {
        listener = mListener
    }
}
