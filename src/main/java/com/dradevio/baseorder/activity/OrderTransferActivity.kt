/*
 * Shows the transfer screen for one order and hands the work to a TransferOrderInfoProcess.
 * onCreate reads the "order" extra, looks up the app bar and both transfer views, then starts the
 * process with a listener. The listener's onTransferInfo shows one view, hides the other and binds
 * the response to the visible one. onTransferStart sends "update_my_order" and leaves the page.
 * The lifecycle hooks onResume2, onPause2 and onDestroy forward to the process. The back key, app
 * bar index 0 and transfer start all leave through exitPage.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.process.TransferOrderInfoProcess
import com.dradevio.baseorder.view.TransferOrderFaceToFaceView
import com.dradevio.baseorder.view.TransferOrderPlatformView
import com.dradevio.net.driver.TransferOrderResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import app.order.listener.LifecycleAware
import app.order.listener.TransferListener

/**
 * 转单到平台、面对面转单
 * 两种转单的界面不同，因此会根据接口返回的转单类型，来切换显示哪块View
 */
@Route(path="/baseOrder/order_transfer")
class OrderTransferActivity : BaseActivity(), LifecycleAware {

    /**
     * Both views are set in initView and get this activity as their page callback, so they can
     * call back into it.
     */
    var platformView: TransferOrderPlatformView? = null

    var faceToFaceView: TransferOrderFaceToFaceView? = null
    private var infoProcess: TransferOrderInfoProcess? = null
    var appBar: AppBar? = null

    /**
     * Stays empty when the launching intent has no "order" extra, and is passed to the process
     * unchanged.
     */
    var orderId = ""

    private fun initData() {
        // 初始化数据
        infoProcess = TransferOrderInfoProcess(this).apply {
            start(this@OrderTransferActivity.orderId, object : TransferListener {
                override fun onTransferStart() {
                    super.onTransferStart()
                    // Intent(String) sets the action, so this sends an intent with action
                    // "update_my_order" before the page closes.
                    AppUtils.startIntent(
                        this@OrderTransferActivity,
                        Intent("update_my_order")
                    )
                    exitPage()
                }

                override fun onTransferInfo(transferOrderInfoBean: TransferOrderResponse.TransferOrder) {
                    // Only type 0 gets the platform title and view; every other value, unknown
                    // ones included, falls to face-to-face.
                    if (transferOrderInfoBean.transferType == 0) {
                        appBar?.titleTextView?.text = "转单到平台"
                        platformView?.visibility = View.VISIBLE
                        faceToFaceView?.visibility = View.GONE
                        platformView?.bindModel(transferOrderInfoBean)
                    } else {
                        appBar?.titleTextView?.text = "面对面转单"
                        platformView?.visibility = View.GONE
                        faceToFaceView?.visibility = View.VISIBLE
                        faceToFaceView?.bindModel(transferOrderInfoBean)
                    }
                }

                // Adds nothing to the interface's default beyond calling it.
                override fun onTransferEnd() {
                    super.onTransferEnd()
                }
            })
        }
    }

    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        platformView = findViewById(R.id.transfer_platform_view)
        faceToFaceView = findViewById(R.id.transfer_face_view)
        platformView?.setTransferOrderPageCallBack(this)
        faceToFaceView?.setTransferOrderPageCallBack(this)
    }

    /**
     * Opens the main first page first and then finishes, so every exit path ends on that page.
     */
    private fun exitPage() {
        ActivityLauncher.startActivity(
            this,
            IntentRouter.createFreightMainFirstPage(this)
        )
        finish()
    }

    override fun onResume2() {
        infoProcess?.showCancelDialog()
    }

    override fun onBackPressed() {
        exitPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero resources mean no window animation, and the call is made before the layout is set.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_order)
        (findViewById<View?>(R.id.app_bar) as AppBar).setOnHeadViewClickListener(object: AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(index: Int, view: View?) {
                if (index == 0) {
                    exitPage()
                }
            }
        })
        // initView must run before initData so the views are found before the process can report
        // info; otherwise the null-safe calls would skip silently.
        orderId = intent.getStringExtra("order") ?: ""
        initView()
        initData()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The process is released after the base class teardown.
        infoProcess?.release()
    }

    override fun onPause2() {
        // super<LifecycleAware> picks the interface's implementation; afterwards the process gets
        // openOrderDetail with argument 2.
        super<LifecycleAware>.onPause2()
        infoProcess?.openOrderDetail(2)
    }
}
