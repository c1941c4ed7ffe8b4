/*
 * Sets up a DialogBuilder dialog with sure and cancel buttons. bindModel then hands a MainModel to
 * the title area and shows as subtitle only the part of goodsMoneyTip after the "($)" marker.
 */
package com.dradevio.homebase.dialog

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.model.MainModel
import dialog.DialogBuilder

class GoodsMoneyDialog(context: Context?): DialogBuilder<MainModel>(context!!) {

    init {
        // 修改按钮
        titleProcess.setButtonType(1)
        titleProcess.setSureText("确定")
        titleProcess.setCancelText("取消")
    }


    fun bindModel(model: MainModel) {
        titleProcess.setData(model)
        // 设置内容，只显示 ($) 之后的部分
        val address: String = model.goodsMoneyTip
        val position = address.indexOf("($)")
        val subAddress = if (position >= 0) {
            // Skips the three-character marker, so "ab($)cd" yields "cd".
            address.substring(position + 3)
        } else {
            if (TextUtils.isEmpty(address)) {
                ""
            } else address
        }
        titleProcess.setSubTitle(subAddress)
    }
}
