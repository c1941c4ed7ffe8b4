/*
 * Shows a vertical, centered tip with an icon and a line of text. The values come from the
 * tipsIcon and tipsContent XML attributes at construction and can be replaced later with update.
 * The init block reads the attributes, inflates the layout into this view and looks up the two
 * children before calling update, because update writes through those references.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.baseorder.R

/**
 * 基础 Tips 视图控件，展示带图标和文本的提示信息。
 */
class BaseTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var iconView: ImageView? = null
    private var contentView: TextView? = null

    init {
        var tipIcon: Drawable? = null
        var tipContent = ""
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.BaseTipsView)
            tipIcon = array.getDrawable(R.styleable.BaseTipsView_tipsIcon)
            // A missing tipsContent attribute becomes "", so the text view starts empty.
            tipContent = array.getString(R.styleable.BaseTipsView_tipsContent) ?: ""
            // The TypedArray is recycled only after both values have been read from it.
            array.recycle()
        }

        inflate(context, R.layout.order_base_tips_view, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        initViews()
        update(tipIcon, tipContent)
    }

    private fun initViews() {
        iconView = findViewById(R.id.tips_icon)
        contentView = findViewById(R.id.tips_content)
    }

    /**
     * 更新图标和文本内容。
     *
     * @param tipIcon 图标，为 null 时不更新
     * @param tipContent 文本内容
     */
    fun update(tipIcon: Drawable?, tipContent: String?) {
        // A null icon keeps whatever icon is already shown, but a null text clears the text view.
        tipIcon?.let {
            iconView?.setImageDrawable(it)
        }
        contentView?.text = tipContent
    }
}
