/*
 * Row with agree and disagree buttons that pass clicks to a grab-panel listener, each tagged with
 * a visibility constant from RealTimeOrderGrabPanel. updateAgreeButton records assignType. For
 * type four it enables the button with fixed text. updateCountdown changes the agree button only
 * when assignType is not type four. assignType starts at 0, so the type should be set before
 * countdown ticks arrive.
 */
package com.milanix.beltanex.worker.activity.voice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.R
import com.dradevio.order.utils.OrderTypeJudge

/**
 * 详情按钮
 */
class RealTimeOrderButtonView : LinearLayout, View.OnClickListener {

    //同意按钮
    private var agreeButton: TextView? = null
    //撤销按钮
    private var disagreeButton: View? = null

    //按钮点击事件
    private var grabClickListener: RealTimeOrderGrabPanel.OnGrabBtnClickListener? = null

    //当前的单子类型
    var assignType = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Tagging under R.id.click_tag lets onClick tell the buttons apart by tag value rather than by
     * view id.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_realtime_button, this)
        agreeButton = findViewById(R.id.agree)
        //点击的tag标识
        agreeButton?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.visibilityShow)
        agreeButton?.setOnClickListener(this)
        disagreeButton = findViewById(R.id.disagree)
        //点击的tag标识
        disagreeButton?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.visibilityGone)
        disagreeButton?.setOnClickListener(this)
    }

    /**
     * 设置单子类型并更新同意按钮
     *
     * @param type
     */
    fun updateAgreeButton(type: Int) {
        // The type is stored even when it is not type four, and then the button keeps its state
        // until updateCountdown runs.
        assignType = type
        if (OrderTypeJudge.isTypeFour(type)) {
            agreeButton!!.isEnabled = true
            agreeButton!!.text = "同意接单"
        }
    }

    //更新倒计时
    fun updateCountdown(countdown:Int){
        // E.g. a countdown of 3 disables the button and shows "抢单倒计时 3s", while 0 or less enables
        // it with "抢单".
        if(!OrderTypeJudge.isTypeFour(assignType)){
            if(countdown <= 0){
                //可点击
                agreeButton!!.isEnabled = true
                agreeButton!!.text = "抢单"
            }else{
                //不可点击
                agreeButton!!.isEnabled = false
                agreeButton!!.text = "抢单倒计时 " + countdown + "s"
            }
        }
    }


    override fun onClick(v: View) {
        // A missing or non-Int tag prints the stack trace and passes -1 on instead.
        val intValue = try {
            v.getTag(R.id.click_tag) as Int
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
        // Without a listener the click is ignored.
        if (grabClickListener != null) {
            grabClickListener!!.onGrabBtnClick(intValue)
        }
    }

    /**
     * 设置按钮点击的事件
     *
     * @param grabClickListener
     */
    fun setOnGrabBtnClickListener(grabClickListener: RealTimeOrderGrabPanel.OnGrabBtnClickListener?) {
        this.grabClickListener = grabClickListener
    }
}
