/*
 * Shows an order's title as sized orange text beside a phone icon whose clicks are forwarded to a
 * listener set later. Public updates go through updateAddressSafely, which wraps updateTitle so
 * any exception is printed rather than thrown, and showAddressInfo makes the same call with the
 * sender side fixed to true. The click handler reads the listener field on every tap, so the
 * listener can be set or replaced at any time.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringUtils
import com.dradevio.wait.R

/**
 * 订单顶部标题与拨打电话按钮
 */
class WaitOrderTopView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var titleView: TextView? = null
    private var callIconView: View? = null
    private var callPhoneClickListener: CallPhoneClickListener? = null

    init {
        orientation = VERTICAL
        initViews()
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun initViews() {
        inflate(context, R.layout.view_help_order_top, this)
        titleView = findViewById(R.id.tv_top_title)
        callIconView = findViewById(R.id.img_call)
        callIconView?.setOnClickListener { view ->
            callPhoneClickListener?.onCallPhoneClick()
        }
    }

    private fun updateTitle(title: String, serviceBtnFlag: Int, isSender: Boolean) {
        // An empty title returns early, so the icon's visibility is also left unchanged.
        if (TextUtils.isEmpty(title)) return
        // A flag of 10 hides the call icon, and any other value, such as 0, shows it.
        when (serviceBtnFlag) {
            10 -> callIconView?.visibility = GONE
            else -> callIconView?.visibility = VISIBLE
        }
        var realTitle = title
        titleView?.let {
            // 标题以 $ 分隔两种文案时，按 isSender 选取其一
            val array = StringUtils.splitSafe(title, "\\\$")
            // For a title like "A$B", a sender gets "B" and anyone else gets "A", while a title
            // with no separator is shown whole.
            if (array.size > 1) {
                realTitle = if (isSender) {
                    array[1]
                } else {
                    array[0]
                }
            }
            val styleText: CharSequence = SpanTextHelper.getSizedTextByDp(
                context, realTitle, R.dimen.content_15sp, R.color.text_Color_FF8B03, Typeface.NORMAL)
            it.text = styleText
        }
    }

    fun showAddressInfo(title: String, serviceBtnFlag: Int) {
        updateAddressSafely(title, serviceBtnFlag, true)
    }

    fun updateAddressSafely(title: String, serviceBtnFlag: Int, isSender: Boolean) {
        try {
            updateTitle(title, serviceBtnFlag, isSender)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 设置拨打电话监听 */
    fun setCallPhoneClickCallBack(callBack: CallPhoneClickListener?) {
        callPhoneClickListener = callBack
    }

    interface CallPhoneClickListener {
        fun onCallPhoneClick()
    }
}
