/*
 * Displays one bottom tab as a label with its icon on top, plus a badge view. bind stores the
 * tab's badge kind, and that kind decides which badge setter has any effect. Call bind first,
 * because the default kind behaves like TYPE_NONE, and both setters then do nothing.
 */
package com.dradevio.freight.home.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dradevio.freight.home.ui.R
import com.dradevio.freight.home.ui.bean.BottomTabBean

class BottomTabItemView : RelativeLayout {

    private lateinit var mTvItemTab: TextView
    private lateinit var mTvNum: TextView
    private var numberType: Int = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates the children into this view itself, so bindViews can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab_item, this)
        bindViews(this)
        (mTvItemTab.layoutParams as LayoutParams).addRule(CENTER_IN_PARENT)
    }

    private fun bindViews(view: View) {
        mTvItemTab = view.findViewById(R.id.tv_item_tab)
        mTvNum = view.findViewById(R.id.tv_num)
    }

    fun bind(bean: BottomTabBean) {
        mTvItemTab.text = bean.text
        mTvItemTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bean.iconRes, 0, 0)
        numberType = bean.numberType;
        // Only TYPE_NONE hides the badge here; dot and number tabs keep the layout's own
        // visibility until a setter runs.
        if (numberType == BottomTabBean.TYPE_NONE) {
            mTvNum.visibility = View.GONE
        }
    }

    fun setNumberVisible(visible: Boolean) {
        if (numberType == BottomTabBean.TYPE_DOT) {
            // Clears the text and forces a 12dp square, so the badge draws as a plain dot.
            mTvNum.text = ""
            mTvNum.visibility = if (visible) View.VISIBLE else View.GONE;
            mTvNum.layoutParams.width = resources.getDimensionPixelSize(R.dimen.content_12dp)
            mTvNum.layoutParams.height = resources.getDimensionPixelSize(R.dimen.content_12dp)
        }
    }

    fun setNumberText(number: String?) {
        if (numberType == BottomTabBean.TYPE_NUMBER) {
            // A null or empty string hides the badge; for example "" hides it and "3" shows 3.
            mTvNum.visibility = if (TextUtils.isEmpty(number)) View.GONE else View.VISIBLE;
            mTvNum.text = number;
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Passes the selection to the label, so state-dependent icon and text drawables on it
        // follow the tab.
        mTvItemTab.isSelected = selected
    }
}
