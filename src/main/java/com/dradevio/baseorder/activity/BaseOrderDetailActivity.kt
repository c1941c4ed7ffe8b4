/*
 * Hosts an order detail screen: onCreate reads the source page and order string from the launching
 * intent, and both the system back key and navigateBack route through one exit path. That path
 * checks the user's start-work state and sourcePage to choose between finishing directly or
 * opening a freight main page first. onActivityResult keeps conversationId updated from the
 * conversation screen's result.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.os.Bundle
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 基础订单详情Activity，封装了订单详情页面的基本逻辑
 * 主要处理页面导航、Intent参数传递和Activity结果回调
 */
open class BaseOrderDetailActivity : BaseActivity() {

    /**
     * 订单详情页面的来源页面，用于判断页面跳转逻辑
     */
    private var sourcePage = 0

    /**
     * 会话ID
     */
    var conversationId: String = ""
        private set

    /**
     * 订单信息
     */
    @JvmField
    protected var order: String? = null

    /**
     * 页面返回操作的处理方法，会根据当前状态和来源页面决定跳转逻辑
     */
    fun navigateBack() {
        val userInfo = AppServices.getCustomUserInfo2()
        // A state of 0 always opens the freight main page with argument 0, whatever sourcePage
        // holds.
        if (userInfo.getStartWorkState() == 0) {
            ActivityLauncher.startActivity(this, IntentRouter.createFreightMainPage(this, 0))
        } else {
            if (sourcePage == 1) {
                // 来源页为1时直接关闭当前页面
                finish()
                // Returning here skips the shared finish below, so finish runs only once.
                return
            } else {
                ActivityLauncher.startActivity(
                    this,
                    IntentRouter.createFreightMainFirstPage(this)
                )
            }
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 处理对话页面返回的结果
        if (requestCode == REQUEST_CODE_CONVERSATION) {
            if (resultCode == RESULT_OK && data != null) {
                // 获取并保存conversationId
                val newConversationId = data.getStringExtra("userConversationId")
                // A missing extra keeps the previous conversationId.
                newConversationId?.let {
                    conversationId = it
                }
            }
        }
    }

    override fun onBackPressed() {
        // 系统返回键按下时执行导航逻辑
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取订单来源页面参数
        sourcePage = intent.getIntExtra("sourcePage", 0)
        // 获取订单参数
        order = intent.getStringExtra("order")
    }

    companion object {
        const val STATE_FLAG_ONE = 1
        /**
         * 0x30 equals 48; only results with this request code update conversationId.
         */
        const val REQUEST_CODE_CONVERSATION = 0x30
    }
}
