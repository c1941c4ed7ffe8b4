/*
 * Shows one horizontal row inflated from a layout: a label with an icon, a text value and an
 * optional button. bind picks the label, icon and button visibility from the bean's type. It then
 * routes the button click to the registered listener, passing the bean that was bound.
 */
package com.dradevio.freight.homeorderui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dradevio.freight.homeorderui.R

/**
 * FreightOrder 列表底部 Item 信息
 */
class OrderFootItemView(context: Context?) : LinearLayout(context) {

    private lateinit var nameView:TextView
    private lateinit var contentView: TextView
    private lateinit var btnView:TextView
    /**事件监听 如果为空则不进行事件分发 */
    private var callback: OnFootItemClickListener? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_order_foot_item,this)
        bindViews(this)
    }

    /** findViewById 缓存*/
    private fun bindViews(view: View){
        nameView = view.findViewById(R.id.tv_name)
        contentView = view.findViewById(R.id.tv_content)
        btnView = view.findViewById(R.id.tv_btn)
    }

    /**绑定数据 每次绑定数据会设置点击事件 触发回调*/
    fun bind(bean: FootItemBean){
        // Only the three TYPE_ constants are handled. Any other type, such as the default 0,
        // leaves the label, icon and button as an earlier bind or the layout left them, and only
        // the content text changes.
        if (bean.type == FootItemBean.TYPE_CANCEL_TIME){
            nameView.text = "取消时间："
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_order_time,0,0,0)
            btnView.visibility = GONE
        }else if(bean.type == FootItemBean.TYPE_FINISH_TIME){
            nameView.text = "完成时间："
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_order_time,0,0,0)
            btnView.visibility = GONE
        }else if(bean.type == FootItemBean.TYPE_ORDER_NUM){
            nameView.text = "订单编号："
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_order_num,0,0,0)
            btnView.visibility = VISIBLE
            btnView.text = "复制"
        }
        contentView.text = bean.text
        // The click handler is replaced on every bind, so a click always reports the most recently
        // bound bean. With no callback set, the click does nothing.
        btnView.setOnClickListener {
            callback?.onItemClick(bean)
        }
    }

    /** 设置事件监听 */
    fun setCallback(callback: OnFootItemClickListener){
        this.callback = callback
    }

    /**
     * 对应的Bean
     * type:如下字段
     * text：显示内容
     */
    class FootItemBean {
        companion object {
            const val TYPE_CANCEL_TIME = 1
            const val TYPE_FINISH_TIME = 2
            const val TYPE_ORDER_NUM = 3
        }
        /**
         * 0 matches none of the TYPE_ constants, so a bean left at its default type hits no branch
         * in bind.
         */
        var type:Int = 0
        var text:String? = null
    }


    /** 底部item 事件点击回调 */
    interface OnFootItemClickListener {
        /** 点击回调 事件分发 @param bean:item的对象*/
        fun onItemClick(bean: FootItemBean)
    }
}
