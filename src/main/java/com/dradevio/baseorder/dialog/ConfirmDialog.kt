/*
 * Confirmation dialog with button type 1 and fixed texts on its cancel and confirm buttons.
 * setMessages renders the title at 20sp and the subtitle at 15sp, both with the same color
 * resource.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import com.dradevio.baseorder.R
import com.dradevio.util.SpanTextHelper

/**
 * 确认弹窗(标题与子标题两段文字)
 *
 */
class ConfirmDialog(private val mContext: Context) : GenericDialog<Any>(mContext) {

    init {
        process.setButtonType(1)
        process.setCancelText("确定取消")
        process.setSureText("我再想想")
    }

    fun setMessages(title: String?, subTitle: String?) {
        process.setTitle(
            SpanTextHelper.getSizedTextByDp(
                mContext,
                title!!,
                R.dimen.content_20sp,
                R.color.text_Color_FF8B03,
                1
            )
        )
        process.setSubTitle(
            SpanTextHelper.getSizedTextByDp(
                mContext,
                subTitle!!,
                R.dimen.content_15sp,
                R.color.text_Color_FF8B03,
                0
            )
        )
    }
}
