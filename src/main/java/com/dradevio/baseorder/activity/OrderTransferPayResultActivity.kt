/*
 * Shows the result of a transfer payment, driven entirely by intent extras. initData first sends
 * "update_my_order". It then reads intentType and transferOrderType, sets the title from
 * TransferConfig.labelOf and styles the icon, result text and button. Value 1 gives success; value
 * 2 gives failure and shows the "content" extra. A missing intentType reads as -1 and closes the
 * page at once; other values keep the layout's defaults. The back key, app bar index 0 and the
 * return button all go to the main first page.
 */
package com.dradevio.baseorder.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.net.driver.TransferConfig
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 订单转单支付结果页面
 */
@Route(path="/baseOrder/trans_pay_result")
class OrderTransferPayResultActivity : BaseActivity(), View.OnClickListener {

    var context: Context? = null
    private var appBar: AppBar? = null
    private var iconView: View? = null
    private var resultText: TextView? = null
    private var contentText: TextView? = null
    private var returnButton: TextView? = null
    /**
     * The initial 0 is replaced in initData by the extra, which defaults to -1 when absent.
     */
    var intentType = 0

    /**
     * The initial 1 is replaced in initData; a missing extra yields 0, which is then passed to
     * labelOf.
     */
    var transferOrderType = 1

    private fun initData() {

        // Sent before intentType is checked, so even the -1 case that finishes immediately still
        // sends it.
        AppUtils.startIntent(context, Intent().apply {
            action = "update_my_order"
        })
        intentType = intent.getIntExtra("intentType", -1)
        transferOrderType = intent.getIntExtra("transferOrderType", 0)
        appBar?.setTitle(TransferConfig.labelOf(transferOrderType))
        // For example, intentType 2 with content "x" shows the error icon, "转单失败", "继续送单" and "x".
        when (intentType) {
            1 -> {
                iconView?.setBackgroundResource(R.drawable.icon_transfer_success)
                resultText?.text = "转单成功"
                returnButton?.text = "返回首页"
                contentText?.visibility = View.GONE
            }

            2 -> {
                iconView?.setBackgroundResource(R.drawable.icon_transfer_error)
                resultText?.text = "转单失败"
                returnButton?.text = "继续送单"
                contentText?.visibility = View.VISIBLE
                // A missing "content" extra gives null, which leaves the text view empty.
                contentText?.text = intent.getStringExtra("content")
            }

            -1 -> finish()
            else -> {
            }
        }
    }

    /**
     * Must run before initData, which writes into every view found here.
     */
    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        val headClickListener = object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(index: Int, view: View?) {
                if (index == 0) {
                    exitPage()
                }
            }
        }
        appBar?.setOnHeadViewClickListener(headClickListener)
        iconView = findViewById(R.id.view_icon)
        resultText = findViewById(R.id.tv_result)
        contentText = findViewById(R.id.tv_content)
        returnButton = findViewById(R.id.tv_return)
        returnButton?.setOnClickListener(this)
    }

    /**
     * Starts the main first page and then finishes, matching the exit of the transfer screen.
     */
    private fun exitPage() {
        ActivityLauncher.startActivity(
            this,
            IntentRouter.createFreightMainFirstPage(this)
        )
        finish()
    }

    override fun onBackPressed() {
        exitPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_transfer_pay_result)
        context = this
        initView()
        initData()
    }

    /**
     * Only the return button triggers the exit.
     */
    override fun onClick(view: View) {
        if (view == returnButton) {
            exitPage()
        }
    }
}
