package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.milanix.beltanex.worker.model.BaseOrderModel
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.support.lib.ColorUtil

/**
 * 描述：订单Tips提示类
 */
class OrderTipsView(context: Context, attrs: AttributeSet?) : RapperTextView(context, attrs) {

    fun bindTips(order: BaseOrderModel?): Boolean {
        val tagInfo = order?.let { OrderDisplayUtils.getOrderTagInfo(it) }
        if (tagInfo.isNullOrEmpty()) {
            visibility = View.GONE
            return false
        }
        visibility = View.VISIBLE
        try {
            text = tagInfo["name"].toString()
            setRapColor(ColorUtil.getColor(context, tagInfo["color"] as Int))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return true
    }
}
