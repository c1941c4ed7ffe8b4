/*
 * A vertical bar of two text buttons, next and again, that reports clicks to one listener.
 * initView inflates the layout into this view, stores tagNext or tagAgain on each button under
 * R.id.click_tag, and makes this view their click handler. onClick reads the tag back and passes
 * it on.
 */
package com.dradevio.auth.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.auth.R

class InforBottomBtnView : LinearLayout, View.OnClickListener {

	private var tvNext: TextView? = null
	private var tvAgain: TextView? = null
	private var listener: OnBottomBtnClickListener? = null

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView(context)
	}

	/**
	 * 初始化视图
	 *
	 * @param context : 上下文对象
	 */
	private fun initView(context: Context) {
		orientation = VERTICAL
		LayoutInflater.from(context)
			.inflate(R.layout.infor_bottom_btn, this)
		tvNext = findViewById(R.id.tv_next)
		if (tvNext != null) {
			// The tag value is copied when the view is built, so later changes to tagNext or
			// tagAgain do not reach existing buttons.
			tvNext!!.setTag(R.id.click_tag, tagNext)
		}
		if (tvNext != null) {
			tvNext!!.setOnClickListener(this)
		}
		tvAgain = findViewById(R.id.tv_again)
		if (tvAgain != null) {
			tvAgain!!.setTag(R.id.click_tag, tagAgain)
		}
		if (tvAgain != null) {
			tvAgain!!.setOnClickListener(this)
		}
	}

	/**
	 * 隐藏重试按钮
	 */
	fun hideAgain() {
		if (tvAgain != null) {
			tvAgain!!.visibility = GONE
		}
	}

	override fun onClick(view: View) {
		var index = -1
		try {
			// A missing or non-Int tag throws here and is caught, and the listener then receives
			// -1.
			index = view.getTag(R.id.click_tag) as Int
		} catch (e: Exception) {
			e.printStackTrace()
		}
		if (listener != null) {
			listener!!.onBottomBtnClick(index)
		}
	}

	fun setOnBottomBtnClick(listener: OnBottomBtnClickListener?) {
		this.listener = listener
	}

	interface OnBottomBtnClickListener {
		fun onBottomBtnClick(tag: Int)
	}

	companion object {
		@JvmField
		var tagNext = 1
		@JvmField
		var tagAgain = 2
	}
}
