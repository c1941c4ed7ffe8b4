package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.veltavia.view.CenterLineView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.support.lib.ColorUtil
import com.dradevio.utils.click.ClickDebouncer

/**
 * 订单底部联系人布局
 */
class OrderCallView : CenterLineView {

    interface ItemClickListener {
        fun onItemClick(type: Int)
    }

    /**
     * 显示的联系人
     */
    class CallItem(phoneText: String, @DrawableRes drawableRes: Int, clickValue: Int) {
        /**
         * 电话文案
         */
        var text: String = phoneText

        /**
         * 电话文案字号，默认15
         */
        var textSize: Float = 15f

        /**
         * 电话文案颜色，默认 text_Color_666666
         */
        var textColorRes: Int = 0

        /**
         * icon资源
         */
        @DrawableRes
        var drawableRes: Int = 0

        /**
         * 返回的int类型
         */
        var clickValue: Int = 0

        init {
            this.drawableRes = drawableRes
            this.clickValue = clickValue
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        setSplitLine(resources.getDimensionPixelOffset(R.dimen.content_24dp), false)
    }

    @JvmOverloads
    fun setItems(
        orderCallViewBeans: List<CallItem>,
        listener: ItemClickListener?,
        lineColor: Int = resources.getColor(R.color.color_FEE2BA)
    ) {
        removeAllViews()
        splitLinePaint?.color = lineColor
        for (callItem in orderCallViewBeans) {
            val tempParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            val contentInfoLayout = LinearLayout(context)
            contentInfoLayout.orientation = HORIZONTAL
            contentInfoLayout.gravity = Gravity.CENTER
            val contentInfoView = TextView(context)
            contentInfoView.textSize = callItem.textSize
            contentInfoView.gravity = Gravity.CENTER_VERTICAL
            if (callItem.textColorRes > 0) {
                contentInfoView.setTextColor(
                    ColorUtil.getColor(
                        context,
                        callItem.textColorRes
                    )
                )
            } else {
                contentInfoView.setTextColor(
                    ColorUtil.getColor(
                        context,
                        R.color.text_Color_666666
                    )
                )
            }
            contentInfoView.text = callItem.text
            contentInfoView.compoundDrawablePadding =
                resources.getDimensionPixelOffset(R.dimen.content_4dp)
            contentInfoView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                callItem.drawableRes,
                0,
                0,
                0
            )
            contentInfoLayout.addView(contentInfoView)
            contentInfoLayout.layoutParams = tempParams
            contentInfoLayout.setOnClickListener {
                if (listener != null) {
                    if (ClickDebouncer.isFastClick()) {
                        // 防止快速重复点击
                        AppUtils.showToast(context, "请不要点击那么快")
                    } else {
                        listener.onItemClick(callItem.clickValue)
                    }
                }
            }
            addView(contentInfoLayout)
        }
    }
}
