/*
 * Bottom bar of the help-order detail screen with message, navigation, problem and comment
 * entries. Clicks on the first three go to a BottomLeftClickListener set through
 * setBottomLeftChildClick; while none is set, those clicks are dropped. setViewData shows or hides
 * entries based on a WaitOrderDetailBean's count, checked and step values. setStateComplete hides
 * navigation and messages, and it shows the comment entry only when the order carries a button.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.view.BaseTipsView
import com.dradevio.baseorder.view.ChatTipsView
import com.dradevio.baseorder.view.OrderBottomLineView
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitOrderDetailBean

class WaitOrderDetailBottomLeftView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    OrderBottomLineView(context, attrs) {
    var msgView: ChatTipsView? = null
    var navigationView: View? = null
    var problemView: View? = null
    var llComment: BaseTipsView? = null
    /**
     * Null until setBottomLeftChildClick is called; every dispatch method checks it first.
     */
    private var listener: BottomLeftClickListener? = null

    interface BottomLeftClickListener {
        fun onMsgClick()

        fun onProblemClick()

        fun onNavigationClick()
    }

    init {
        setBackgroundResource(R.color.bg_Color_FF_25)
        initLine()
    }

    private fun initLine() {
        orientation = HORIZONTAL
        inflate(context, R.layout.item_help_order_bottom_left, this)
        msgView = findViewById(R.id.ll_msg)
        navigationView = findViewById(R.id.ll_navigation)
        problemView = findViewById(R.id.ll_problem)
        llComment = findViewById(R.id.ll_comment)
        msgView?.setOnClickListener { v -> dispatchMsgClick(v) }
        navigationView?.setOnClickListener { v -> dispatchNavigationClick(v) }
        problemView?.setOnClickListener { v -> dispatchProblemClick(v) }
    }

    private fun dispatchMsgClick(view: View) {
        if (listener != null) {
            // Clears the red dot before notifying, and only when a listener exists.
            setRedPointShowState(0)
            listener!!.onMsgClick()
        }
    }

    private fun dispatchNavigationClick(view: View) {
        if (listener != null) {
            listener!!.onNavigationClick()
        }
    }

    private fun dispatchProblemClick(view: View) {
        if (listener != null) {
            listener!!.onProblemClick()
        }
    }

    private fun updateCommentTips(mOrderInfo: OrderInfoBean?) {
        // The click listener is attached only when button is non-null, and the !! calls in
        // jumpToComment depend on this.
        if (mOrderInfo?.button != null) {
            llComment?.update(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.icon_order_comment, null
                ), mOrderInfo.button!!.btnTxt
            )
            llComment?.visibility = VISIBLE
            llComment?.setOnClickListener { v -> jumpToComment(mOrderInfo, v) }
        } else {
            llComment?.visibility = GONE
        }
    }

    private fun jumpToComment(mOrderInfo: OrderInfoBean?, view: View) {
        AppUtils.openInternalLink(context, mOrderInfo!!.button!!.url)
    }

    fun setBottomLeftChildClick(listener: BottomLeftClickListener?) {
        this.listener = listener
    }

    fun setRedPointShowState(redPointCount: Int) {
        // Any count above zero shows the dot; zero or a negative count hides it.
        msgView?.setRedDotVisible(redPointCount > 0)
    }

    /**
     * 设置完成状态
     */
    fun setStateComplete(mOrderInfo: OrderInfoBean? = null) {
        navigationView?.visibility = GONE
        msgView?.visibility = GONE
        updateCommentTips(mOrderInfo)
    }

    fun setViewData(bean: WaitOrderDetailBean?) {
        if (bean == null) {
            return
        }
        // count 10 is the complete state. Counts 5 and 6 hide navigation, and any other value
        // shows it.
        if (bean.count == 10) {
            // Called without an order, so the comment entry is hidden.
            setStateComplete()
        } else if (navigationView != null) {
            if ((bean.count != 5) && (bean.count != 6)) {
                navigationView!!.visibility = VISIBLE
            } else {
                navigationView!!.visibility = GONE
            }
        }
        // This also runs after the complete branch, so a checked bean shows the message entry
        // again even when count is 10.
        if (msgView != null) {
            if (bean.checked) {
                msgView!!.visibility = VISIBLE
                // step serves as the unread count: step 3 shows the dot, and step 0 hides it.
                setRedPointShowState(bean.step)
            } else {
                msgView!!.visibility = GONE
                setRedPointShowState(0)
            }
        }
    }
}
