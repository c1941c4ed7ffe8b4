/*
 * Builds a vertical list of foot rows from a list of beans, dropping and recreating every row on
 * each call. Each row's button click is forwarded to one shared listener along with that row's
 * position in the list.
 */
package com.dradevio.freight.homeorderui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 订单底部信息列表
 */
class OrderFootInfoView(context: Context?,attributeSet: AttributeSet) : LinearLayout(context,attributeSet) {

    private var callback: OnItemClickListener? = null
    init {
        orientation = VERTICAL
    }

    /** 设置数据 */
    fun setItems(beans:MutableList<OrderFootItemView.FootItemBean>){
        removeAllViews()
        for((index,value) in beans.withIndex()){
            val itemView = OrderFootItemView(context)
            itemView.bind(value)
            itemView.setCallback(object : OrderFootItemView.OnFootItemClickListener{
                override fun onItemClick(bean: OrderFootItemView.FootItemBean) {
                    // The index is captured per row when the list is built, but callback is read
                    // only at click time, so a listener set after setItems still receives clicks.
                    callback?.onItemClick(index,bean)
                }
            })
            addView(itemView)
        }
    }

    /** 设置监听*/
    fun setCallback(callback: OnItemClickListener){
        this.callback = callback
    }
    /**底部点击事件监听 */
    interface OnItemClickListener{
        /** item点击事件 @param index:下标，从0开始 */
        fun onItemClick(index:Int,bean: OrderFootItemView.FootItemBean)
    }
}
