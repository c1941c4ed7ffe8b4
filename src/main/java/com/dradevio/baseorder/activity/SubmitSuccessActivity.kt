/*
 * Shows a confirmation screen after a submission, with text chosen by the "Type" extra that
 * loadParams reads, defaulting to 13. onCreate inflates the layout, initViews finds the views and
 * registers this activity as their click listener, then showContentForType fills in the texts for
 * type 13 or 15 and leaves the layout untouched for other values. Leaving through the app bar's
 * first item or the system back key first hands a "finish_feedback" Intent to
 * AppUtils.startIntent.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.feedback.activity.FeedbackBaseActivity
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * describe:订单提交成功页面
 *
 */
@Route(path = "/baseOrder/submit_success")
class SubmitSuccessActivity : FeedbackBaseActivity(),View.OnClickListener {

    var appBar: AppBar ?= null
    var icon: View ?= null
    var titleView: TextView ?= null
    var secondTitleView: TextView? = null
    var submit: View? = null
    /** 后续执行内容展示  */
    var layout_feedback: View? = null

    /** 在线客服  */
    var onLine_service: View? = null
    /** 客服电话 */
    var phone_service: View ?= null


    /**
     * Holds 0 until loadParams assigns it; showContentForType treats 0 like any unknown type.
     */
    var type = 0

    private fun initViews() {
        appBar = findViewById<View>(R.id.app_bar) as AppBar
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, v: View?) {
                if (position == 0) {
                    sendFinishFeedbackBroadcast()
                    finish()
                }
            }
        })
        icon = findViewById(R.id.icon)
        titleView=findViewById<View>(R.id.tv_title) as TextView
        secondTitleView=findViewById<View>(R.id.tv_second_title) as TextView
        submit=findViewById(R.id.submit)
        submit?.setOnClickListener(this)
        layout_feedback=findViewById(R.id.layout_feedback)
        onLine_service=findViewById(R.id.onLine_service)
        onLine_service?.setOnClickListener(this)
        phone_service=findViewById(R.id.phone_service)
        phone_service?.setOnClickListener(this)

    }

    private fun showContentForType() {
        when (type) {
            13-> showVerifyContent()
            15->showModifyContent()
            else -> {}
        }
    }

    private fun showModifyContent() {
        titleView?.text = "提交成功"
        secondTitleView?.text = "我们将尽快对内容进行修改和更新"
        // The feedback section appears only when the app config's feedbackEntryFlag is exactly 1.
        if (uuApplication.getBaseAppConfig().feedbackEntryFlag==1) {
            layout_feedback?.visibility = View.VISIBLE
        } else {
            layout_feedback?.visibility = View.GONE
        }
        // The modify variant hides the submit button, while the verify variant shows it.
        submit?.visibility = View.GONE
    }

    private fun showVerifyContent() {
        titleView?.text = "提交成功"
        secondTitleView?.text = "我们将尽快核实您举报的订单的真实性"
        layout_feedback?.visibility = View.GONE
        submit?.visibility = View.VISIBLE
    }

    private fun sendFinishFeedbackBroadcast() {
        AppUtils.startIntent(this, Intent("finish_feedback"))
    }


    override fun loadParams() {
        // A missing extra yields 13, so the verify content is shown by default.
        type=intent.getIntExtra("Type",13);
    }

    override fun onBackPressed() {
        // Sent before super so it goes out before the default back handling finishes the activity.
        sendFinishFeedbackBroadcast()
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        // Views are compared by reference against those stored in initViews.
        if(view==submit){
            finish()
        }else if(view==onLine_service){
            // Online service is started first, then this screen closes.
            startOnlineService()
            finish()
        }else if(view==phone_service){

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_success)
        initViews()
        showContentForType()
    }
}
