/*
 * Shows a title row and a number that an eye toggle can hide behind a mask. bind sets the icons
 * and title from an ItemBean, installs the toggle listener and clears the number, and setText then
 * supplies the value. The last value is kept in a field so the toggle can redraw it without the
 * caller passing it again.
 */
package com.dradevio.homehallview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.homehallview.databinding.ItemTopCompleteBinding
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringUtils
import com.alnodor.ui.ListItem

class TopItemView : LinearLayout {
    /**
     * Assigned in the constructor, so the null-safe calls below always reach the inflated views.
     */
    private var binding: ItemTopCompleteBinding?
    private var text = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        binding = ItemTopCompleteBinding.inflate(LayoutInflater.from(context), this)
        text = ""
    }

    private fun updateCompleteIcon(status: Boolean) {
        if (status) {
            // Relative start/end slots place the icon after the text, which flips side in
            // right-to-left layouts.
            binding?.titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_home_complete_right_acc,
                0
            )
        } else {
            binding?.titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
    }

    private fun setIconVisible(show: Boolean) {
        binding?.showEyeView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onSelectClick(v: View) {
        // The selected state is the mask flag that updateDisplay reads, so flipping it and
        // redrawing from the stored text switches between "****" and the value.
        v.isSelected = !v.isSelected
        updateDisplay(text)
    }

    // Masks the number while the eye toggle is selected, otherwise shows it with a smaller decimal part
    private fun updateDisplay(content: String) {
        text = content
        val show = binding?.showEyeView?.isSelected ?: false
        if (show) {
            binding?.numberText?.text = "****"
        } else {
            val ss = StringUtils.splitSafe(content, "\\.")
            // This local shadows the field and holds only the marked-up form; for example "12.50"
            // becomes "12{.50}", and "12" passes through unchanged. The braces wrap the fraction
            // for SpanTextHelper.
            val text = if (ss != null && ss.size >= 2) {
                "${ss[0]}{.${ss[1]}}"
            } else {
                content
            }
            binding?.numberText?.text = SpanTextHelper.getSizedTextByDp(
                context, text, R.dimen.content_22sp,
                R.color.text_Color_000000, 1
            )
        }
    }

    fun bind(bean: ItemBean) {
        // ONE shows the eye and the complete icon, TWO the eye only, THREE the icon only and FOUR
        // neither; any other type leaves the previous icon state untouched.
        when (bean.type) {
            ItemBean.TYPE_ONE, ItemBean.TYPE_TWO -> {
                setIconVisible(true)
                updateCompleteIcon(bean.type == ItemBean.TYPE_ONE)
            }
            ItemBean.TYPE_THREE -> {
                setIconVisible(false)
                updateCompleteIcon(true)
            }
            ItemBean.TYPE_FOUR -> {
                setIconVisible(false)
                updateCompleteIcon(false)
            }
        }
        binding?.titleText?.text = bean.title
        // Setting it on every bind replaces the listener from a prior bind instead of adding
        // another.
        binding?.showEyeView?.setOnClickListener { v: View ->
            onSelectClick(v)
        }
        // Resets both the shown number and the stored text, so a recycled view does not keep the
        // old value.
        updateDisplay("")
    }

    fun setText(text: CharSequence?) {
        // A null argument becomes the text "null" through Kotlin's nullable toString.
        updateDisplay(text.toString())
    }

    fun setRawText(text: CharSequence?) {
        // Replaces the title text, not the number.
        binding?.titleText?.text = text
    }

    class ItemBean(var title: String, var type: Int) :
        ListItem(type) {
        companion object {
            const val TYPE_ONE = 1
            const val TYPE_TWO = 2
            const val TYPE_THREE = 3
            const val TYPE_FOUR = 4
        }
    }
}
