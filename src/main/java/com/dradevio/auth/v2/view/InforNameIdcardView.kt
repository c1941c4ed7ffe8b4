/*
 * Inflates a vertical layout with a name line and an ID card line, and fills them through
 * setNameAndIdcard.
 */
package com.dradevio.auth.v2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.auth.R

class InforNameIdcardView : LinearLayout {

	private var tvName: TextView? = null
	private var tvIdcard: TextView? = null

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
			.inflate(R.layout.infor_name_idcard, this)
		tvName = findViewById(R.id.tv_name)
		tvIdcard = findViewById(R.id.tv_idcard)
	}

	fun setNameAndIdcard(name: String?, idCard: String?) {
		// Null or empty values are skipped, so the earlier text stays. A layout without tv_name or
		// tv_idcard makes the !! throw here.
		if (!TextUtils.isEmpty(name)) {
			tvName!!.text = name
		}
		if (!TextUtils.isEmpty(idCard)) {
			tvIdcard!!.text = idCard
		}
	}
}
