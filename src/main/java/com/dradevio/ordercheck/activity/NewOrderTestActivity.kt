/*
 * Runs an on-screen order-readiness check: it builds a fixed list of permission, location, network
 * and push items, shows them in a list, and hands them to an OrderCheckTask that reports progress
 * through the adapter, seek bar and slide view. onCreate must set up the views first, then the
 * push broadcast receiver, then the items and adapter, because the adapter setup reads listView.
 * The start button either plays the slide animation, whose finish callback starts detection, or
 * starts detection at once; while selected, it closes the screen instead. Push broadcasts reach
 * the running task through handlePush.
 */
package com.dradevio.ordercheck.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import app.tree.TreeNode
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.push.PushManager
import com.milanix.beltanex.lib.util.RouteWaiter
import com.milanix.beltanex.worker.AliGatewayManager
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.ordercheck.adapter.OrderTestAdapter
import com.dradevio.ordercheck.net.OrderCheckTask
import com.dradevio.ordercheck.view.OrderTestSlideView
import com.dradevio.orderdetection.R
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import finals.AppBar
import dialog.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/orderdetection/order_test")
class NewOrderTestActivity : BaseActivity(), View.OnClickListener {

    /**
     * 滑动组件
     */
    var slideView: OrderTestSlideView? = null

    /**
     * 开始检测按钮
     */
    var startButton: TextView? = null

    /**
     * 进度条
     */
    var seekBar: SeekBar? = null

    /**
     * 列表控件
     */
    var listView: ListView? = null

    /**
     * 检测项列表
     */
    var items: MutableList<TreeNode>? = null

    /**
     * 列表适配器
     */
    var itemAdapter: OrderTestAdapter? = null

    /**
     * 网络检测工具类
     */
    var netClient: OrderCheckTask? = null

    /**
     * 广播
     */
    var callbackReceiver: CallbackReceiver? = null

    /**
     * 检测任务使用的辅助对象
     */
    private var pushManager: RouteWaiter? = null

    /**
     * 滑动动画参数
     */
    private val slideWidth = 256
    /**
     * Both sizes are passed unchanged to startProgressAnimation each time the slide animation
     * starts.
     */
    private val slideHeight = 108

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_order_test)
        initViews()
        registerCallbackReceiver()
        initTestData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only REQUEST_CODE (45) refreshes the location state; other request codes are ignored
        // here.
        if (requestCode == REQUEST_CODE) {
            itemAdapter?.updateLocationState()
        }
    }

    /**
     * Broadcasts are unregistered first so handlePush stops being called, then the task, adapter,
     * waiter latch and animations are released before the base class runs.
     */
    override fun onDestroy() {
        unregisterCallbackReceiver()
        releaseNetTest()
        itemAdapter?.release()
        pushManager?.releaseLatch()
        slideView?.cancelAnimations()
        super.onDestroy()
    }

    /**
     * 初始化检测数据
     */
    @Suppress("DEPRECATION")
    private fun initTestData() {
        // Created once here and passed to every OrderCheckTask that startNetTest creates.
        pushManager = RouteWaiter(this, uuApplication)

        buildTestItems()

        // items is non-null because buildTestItems just filled it, and listView was already found
        // by initViews.
        itemAdapter = OrderTestAdapter(this, listView, items!!)
        listView!!.adapter = itemAdapter

        // 推送检测
        if (!PushManager.isPushReady(uuApplication)) {
            AppUtils.showToast(this, "推送连接已断开，正在为您重新连接")
            PushManager.initPush(this)
        }

        // 位置上传
        if (uuApplication.systemConfig.uploadFix == 1) {

            val cacheUploadTime =
                uuApplication.locationCache.lastRefreshTime
            val interval = uuApplication.systemConfig.uploadFixWaitTime

            // The absolute difference means a refresh time on either side of now counts; e.g. last
            // refresh 10000, now 75000, wait time 60000 gives 65000 > 60000, so the page is
            // reported and the location is reset.
            if (Math.abs(cacheUploadTime - SystemClock.elapsedRealtime()) > interval) {
                AnalyticsUtil.reportPage(this, "UploadServiceError")
                uuApplication.appFunction.resetLocation()
            }
        }

        // 位置上传异常提示
        if (AliGatewayManager.isEnabled(uuApplication) && !AliGatewayManager.loggedIn) {
            val builder = DialogBuilder<Any>(this)
            val dialogProducer = builder.dialogProcess
            dialogProducer.setTitle("提示")
            dialogProducer.setSubTitle("检测到位置上传异常，为了不影响您的接单体验，请杀掉app后再重新打开app")
            dialogProducer.setSureText("确定")
            // Returns true for any click and does nothing else.
            dialogProducer.setClickListener { process, pos, tag -> true }
            builder.show()
        }
    }

    /**
     * 构建检测列表
     */
    private fun buildTestItems() {
        // The list is created once, then cleared and refilled on each call, so the adapter and the
        // task keep the same instance across runs.
        if (items == null) {
            items = mutableListOf()
        }

        items!!.apply {
            clear()
            // Top-level order: header, location group, battery, overlay, notification, network
            // group, push, alarm; resetItems depends on the groups sitting at indices 1 and 5.
            add(TreeNode(-1, 0, "手机权限设置", 1, -1))


            val group1 = TreeNode(0, 0, "定位服务是否开启", 0, 0)
            group1.children!!.apply {
                //定位权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //高版本是后台读取位置信息
                    add(TreeNode(1, 0, "后台读取位置信息", 0, 0))
                } else {
                    //低版本读取位置信息
                    add(TreeNode(1, 0, "读取位置信息", 0, 0))
                }
                //获取位置是否正常
                add(TreeNode(2, 0, "位置获取是否正常", 0, 1))
            }
            add(group1)
            add(TreeNode(3, 0, "禁止电池优化权限", 0, 0))
            add(TreeNode(4, 0, "订单播报悬浮窗权限", 0, 0))
            add(TreeNode(5, 0, "系统通知权限", 0, 0))

            //网络
            val group2 = TreeNode(6, 0, "网络权限设置", 0, 0)
            val children = group2.children!!
            //网络连接
            children.add(TreeNode(7, 0, "网络连接质量", 0, 1))
            //服务器连接
            children.add(TreeNode(8, 0, "服务器连接质量", 0, 1))
            add(group2)

            //是否有推送
            add(TreeNode(9, 0, "订单推送", 0, 1))

            add(TreeNode(10, 0, "闹钟和提醒权限", 0, 0))
        }
    }

    private fun initViews() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle("接单检测")
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, view: View?) {
                // Only position 0 closes the screen; other head-view positions are ignored.
                if (position == 0) {
                    finish()
                }
            }
        })

        slideView = findViewById(R.id.slide_layout)
        // On the animated path, tests start only when this callback fires at the end of the
        // animation.
        slideView!!.setAnimListener(object : OrderTestSlideView.AnimListener {
            override fun onTestFinished() {
                startDetection()
            }
        })

        startButton = findViewById(R.id.start_test)
        startButton!!.setOnClickListener(this)

        seekBar = findViewById(R.id.seekbar)
        listView = findViewById(R.id.list_view)
    }

    override fun onClick(view: View) {
        if (view != startButton) {
            return
        }

        // Not selected with the slide enabled: disable the button and animate; startDetection
        // enables it again. Not selected with the slide disabled: reset the slide, scroll to row 1
        // and start at once. Selected: finish.
        if (!startButton!!.isSelected) {
            if (slideView!!.enabled) {
                AnalyticsHelper.trackEvent(this, 24, 161)
                startButton?.isEnabled = false
                startSlideAnimation()
            } else {
                slideView?.restartRotation()
                slideView?.resetState()
                listView?.smoothScrollToPosition(1)
                startDetection()
            }
        } else {
            AnalyticsHelper.trackEvent(this, 24, 162)
            finish()
        }
    }

    /**
     * 开始检测
     */
    private fun startDetection() {
        // Rebuilding before the task starts clears any marks left by the previous run.
        buildTestItems()
        itemAdapter?.setTestBeans(items!!)
        startNetTest()

        startButton?.text = "取消检测"
        startButton?.isSelected = true
        startButton?.isEnabled = true
    }

    /**
     * 重置检测列表数据
     */
    private fun resetItems() {
        // Indices 1 and 5 are the location and network groups in buildTestItems order; the size
        // checks skip either mark when the list is shorter.
        items!!.apply {
            if (size > 1) {
                items!![1].selected = true
            }

            if (size > 5) {
                items!![5].selected = true
            }
        }

        itemAdapter!!.apply {
            setCurrentFunc(-1)
            // State 1 is set when a run starts, and 2 when the task reports success or failure.
            setTestState(1)
            notifyDataSetChanged()
        }
    }

    /**
     * 开始滑动动画
     */
    private fun startSlideAnimation() {
        slideView?.startProgressAnimation(slideWidth, slideHeight)
    }

    /**
     * 开始检测
     */
    private fun startNetTest() {
        resetItems()
        // Any earlier task is stopped first, so only one OrderCheckTask is held at a time.
        releaseNetTest()
        netClient = OrderCheckTask(this, pushManager, object : NetConnectionHelper.NetCallback {
            // Success and failure do the same work, differing only in order; deselecting the
            // button puts it back in start mode for another run.
            override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
                itemAdapter?.apply {
                    setTestState(2)
                    notifyDataSetChanged()
                }

                startButton?.isSelected = false
                slideView?.showResult()
            }

            override fun onFail(connection: Any, mCode: BaseNetConnection.NetResult) {
                itemAdapter?.apply {
                    setTestState(2)
                    notifyDataSetChanged()
                }

                slideView?.showResult()
                startButton?.isSelected = false
            }

            // Cancellation leaves the adapter, button and slide view as they are.
            override fun onCanceled(connection: Any, mCode: BaseNetConnection.NetResult?) {}
        })

        // Inside apply, slideView is the task's property, so the activity's view is named with
        // this@; all three are set before startTests.
        netClient?.apply {
            adapter = itemAdapter
            progressBar = seekBar
            slideView = this@NewOrderTestActivity.slideView
            startTests(items!!)
        }
    }

    /**
     * 停止检测
     */
    private fun releaseNetTest() {
        // onPrepare is called on the old task before the reference is dropped.
        netClient?.apply {
            onPrepare()
            netClient = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume after onCreate, since the adapter already exists by then.
        itemAdapter?.handleCheckResult()
    }

    /**
     * 推送回调处理
     */
    fun handlePush(notifyId: String?, channel: Int) {
        // Does nothing when no task is held.
        netClient?.markResult(notifyId, channel)
    }

    /**
     * 注册广播
     */
    fun registerCallbackReceiver() {
        callbackReceiver = CallbackReceiver()
        // The filter takes only this action; onReceive checks it again.
        AppUtils.registerReceiver(this, callbackReceiver, IntentFilter().apply {
            addAction("push_receive_push")
        })
    }

    /**
     * 注销广播
     */
    private fun unregisterCallbackReceiver() {
        callbackReceiver?.apply {
            AppUtils.unregisterReceiver(this@NewOrderTestActivity, this)
        }
    }

    /**
     * 广播处理类
     */
    inner class CallbackReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && "push_receive_push" == intent.action) {
                // A missing PushChannel extra arrives as -1 and a missing NotifyID as null; both
                // go to markResult unchanged.
                handlePush(
                    intent.getStringExtra("NotifyID"),
                    intent.getIntExtra("PushChannel", -1)
                )
            }
        }
    }

    companion object {

        /**
         * Matched in onActivityResult to refresh the location state.
         */
        const val REQUEST_CODE = 45
    }
}
