/*
 * A vertical list of HallSignItemView rows held in ll_list. setItems rebuilds every row from the
 * beans and gives each one a position mode so the timeline segments join up. It also wraps each
 * row's click so the SignCallback receives the row index together with the bean.
 */
package com.dradevio.freight.homehallui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.freight.homehallui.R
import com.dradevio.freight.homehallui.view.HallSignItemView.SignItemBean
import com.dradevio.freight.homehallui.view.HallSignItemView.SignItemCallback

/**
 * 签到页面详情
 */
class HallSignView(context: Context, set: AttributeSet?) : LinearLayout(context, set) {

    private lateinit var mLlList: LinearLayout
    private var callback: SignCallback? = null

    init {
        orientation = VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.view_hall_sign, this)
        initViews(view)
    }

    private fun initViews(view: View) {
        mLlList = view.findViewById(R.id.ll_list)
    }

    fun setItems(list: MutableList<SignItemBean>) {
        // Rows are rebuilt from scratch on each call, so an empty list leaves ll_list empty.
        mLlList.removeAllViews()
        var index = 0
        for (singItem in list) {
            var mode = 0 //0 第一个，1 唯一一个，2中间，3最后一个
            // For three beans, indices 0, 1 and 2 get modes 0, 2 and 3; a single bean gets mode 1.
            if (list.size == 1) {
                mode = 1
            } else if (index == 0) {
                mode = 0
            } else if (index < list.size - 1) {
                mode = 2
            } else if (index == list.size - 1) {
                mode = 3
            }
            val item = HallSignItemView(context)
            item.bind(mode, singItem)
            // The click handler needs this copy because a lambda that captured index would see its
            // value after the later increments.
            val finalIndex = index
            item.setCallback(object : SignItemCallback {
                override fun onItemClick(bean: SignItemBean) {
                    callback?.onItemClick(finalIndex, bean)
                }
            })
            mLlList.addView(item)

            index++
        }
    }

    fun setCallback(callback: SignCallback) {
        this.callback = callback
    }

    /**
     * 回调
     */
    interface SignCallback {
        //点击item
        fun onItemClick(position: Int, bean: SignItemBean)
    }
}
