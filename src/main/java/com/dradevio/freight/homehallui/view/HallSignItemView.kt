/*
 * One row of the sign-in details list, drawn as a timeline of a top line, a point icon and a
 * bottom line beside a title, a description and a button text. bind chooses which timeline pieces
 * show from the row's position mode and copies in the bean's texts. Tapping the button hands the
 * bean to the SignItemCallback set with setCallback. The only constructor takes just a Context, so
 * HallSignView creates these rows in code, one per bean.
 */
package com.dradevio.freight.homehallui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.homehallui.R

/**
 * 签到页面详情的每一个item
 */
class HallSignItemView(context: Context) : LinearLayout(context) {
    private lateinit var mViewTopLine: View
    private lateinit var mIvPoint: ImageView
    private lateinit var mViewBottomLine: View
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvBtn: TextView
    private var callback: SignItemCallback? = null

    init {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.view_hall_sign_item, this)
        initViews(view)
    }

    private fun initViews(view: View) {
        mViewTopLine = view.findViewById(R.id.view_top_line)
        mIvPoint = view.findViewById(R.id.iv_point)
        mViewBottomLine = view.findViewById(R.id.view_bottom_line)
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvDesc = view.findViewById(R.id.tv_desc)
        mTvBtn = view.findViewById(R.id.tv_btn)
    }

    /**
     * Only the bean is forwarded; the tapped view is not passed on.
     */
    private fun dispatchClick(bean: SignItemBean, view: View) {
        callback?.onItemClick(bean)
    }

    /**
     * @param mode   0 第一个，1 唯一一个，2中间，3最后一个
     */
    fun bind(mode: Int, bean: SignItemBean) {
        // Modes 0 and 1 hide the top line and use icon_point_1, while 2 and 3 show it and use
        // icon_point_2. Modes 1 and 3 hide the bottom line. Any other value leaves the line and
        // icon views as they were.
        when (mode) {
            0 -> {
                mViewTopLine.visibility = View.INVISIBLE
                mIvPoint.setImageResource(R.drawable.icon_point_1)
                mViewBottomLine.visibility = View.VISIBLE
            }
            1 -> {
                mViewTopLine.visibility = View.INVISIBLE
                mIvPoint.setImageResource(R.drawable.icon_point_1)
                mViewBottomLine.visibility = View.INVISIBLE
            }
            2 -> {
                mViewTopLine.visibility = View.VISIBLE
                mIvPoint.setImageResource(R.drawable.icon_point_2)
                mViewBottomLine.visibility = View.VISIBLE
            }
            3 -> {
                mViewTopLine.visibility = View.VISIBLE
                mIvPoint.setImageResource(R.drawable.icon_point_2)
                mViewBottomLine.visibility = View.INVISIBLE
            }
        }
        mTvTitle.setText(bean.title)
        mTvDesc.setText(bean.desc)
        mTvBtn.setText(bean.btnText)
        // The listener captures this bean, so a later bind replaces it and taps then report the
        // newest bean.
        mTvBtn.setOnClickListener { v -> dispatchClick(bean, v) }
    }

    fun setCallback(callback: SignItemCallback) {
        this.callback = callback
    }

    /**
     * 回调
     */
    interface SignItemCallback {
        //点击
        fun onItemClick(bean: SignItemBean)
    }

    /**
     * 签到详情的每一个item的bean
     */
    class SignItemBean {
        //主标题
        var title: String? = null

        //描述
        var desc: String? = null

        //按钮文字
        var btnText: String? = null

        //透传额外的字段
        var extra: String? = null
    }
}
