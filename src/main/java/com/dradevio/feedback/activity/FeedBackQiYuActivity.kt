/*
 * Hosts a customer-service chat screen inside this Activity and can auto-send a preset message
 * into it. onCreate sets up the app helper, a main-thread Handler, the title bar and the Intent
 * extras, and then builds the chat fragment. That order matters because the fragment needs the
 * bar's right panel and the extras. A non-empty content extra is sent 3000 ms after the fragment
 * is committed, and onDestroy drops any pending send. Leaving through the bar's first head view or
 * through back first sends a finish_feedback Intent.
 */
package com.dradevio.feedback.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.callback.TitleHost
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.R
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.unicorn.UnicornServiceHelper
import com.dradevio.unicorn.bean.ServiceSessionParams
import com.dradevio.util.AnalyticsUtil
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/feedback/qi_yu")
class FeedBackQiYuActivity : FragmentActivity(), TitleHost {
    private var appBar: AppBar? = null

    private var content: String? = null

    private var groupId: Long = 0

    private var handler: Handler? = null
    var uuApplication: UuApplication? = null

    /**
     * 延迟发送任务
     */
    var sendTask: Runnable = Runnable {
        // 发送消息
        UnicornServiceHelper.sendMessage(UnicornServiceHelper.getInstance(), content)
    }

    /**
     * 会话Fragment
     */
    private fun initChatFragment() {
        // 设置用户真实姓名
        var realName = BaseUserInfoAccessor.getDriverName()
        uuApplication!!.helper.setRealName(realName)
        val serviceSessionParams = ServiceSessionParams(
            "",
            "示例货运司机端Android",
            ""
        )
        // A groupId of 0, which is the default when the extra is absent, keeps the default group;
        // any other value routes the session to that group.
        if (groupId != 0L) {
            serviceSessionParams.useDefaultGroup = false
            serviceSessionParams.groupId = groupId
        }

        val fragment = UnicornServiceHelper.createServiceFragment(
            "客服",
            serviceSessionParams, appBar!!.rightPanel)

        // Without a fragment there is nothing to show, so the screen closes after a toast.
        if (fragment == null) {
            AppUtils.showToast(this, "七鱼页面初始化失败")
            finish()
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.qiyu_container, fragment)
        try {
            // A failed commit is reported and printed rather than crashing, and the delayed send
            // below is still scheduled.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            AnalyticsUtil.reportError(this, e)
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(content)) {
            // Clearing first keeps at most one send pending if this runs again.
            handler!!.removeCallbacks(sendTask)
            handler!!.postDelayed(sendTask, 3000)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        content = intent.getStringExtra("content")
        groupId = intent.getLongExtra("groupId", 0)
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        appBar!!.setTitle("客服")
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, headView: View?) {
                // Only position 0 closes the screen; other head views are ignored here.
                if (position == 0) {
                    sendFinishBroadcast()
                    finish()
                }
            }
        })
    }

    /**
     * 通知关闭反馈页面
     */
    private fun sendFinishBroadcast() {
        AppUtils.startIntent(this, Intent("finish_feedback"))
    }

    override fun onBackPressed() {
        sendFinishBroadcast()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_qiyu)
        uuApplication = AppUtils.getUuApplication(this)
        uuApplication!!.helper.init()
        handler = Handler(mainLooper)
        initView()
        initData()
        initChatFragment()
    }

    override fun setTitle(title: CharSequence) {
        appBar?.setTitle(title)
    }


    override fun onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback, including sendTask, so no message is
            // sent after the Activity is gone.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        super.onDestroy()
    }
}
