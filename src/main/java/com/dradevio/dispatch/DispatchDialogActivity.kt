/*
 * Shows a dispatched task in a dialog-style screen with entry and exit animations turned off. It
 * inflates the binding, centers the map, and forwards the map's create, pause, resume and destroy
 * calls to it. Loading and submitting the task is handed to DispatchTaskController, which reports
 * back through DispatchTaskListener to showDetail and showAddress. onDestroy destroys the map and
 * releases the controller before calling super.
 */
package com.dradevio.dispatch

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.dispatch.databinding.DispatchDialogActivityBinding
import com.dradevio.net.driver.DispatchTaskDetail
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 页面描述：派单页面
 *
 * 职责：作为宿主 Activity 负责窗口管理与 UI 绑定。
 */
@Route(path = "/dispatch/dispatch_task")
class DispatchDialogActivity : BaseTranslateActivity() {
    /**
     * Null until onCreate inflates it; every later use goes through a safe call or a null guard.
     */
    var binding: DispatchDialogActivityBinding? = null
    var helper: DispatchTaskController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)

        // 初始化 Binding
        binding = DispatchDialogActivityBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
        }


        // The map is centered on the stored location, or the default, at zoom 17 before its own
        // onCreate runs.
        binding?.map?.let {
            val center = AppUtils.getLocationOrDefault(uuApplication)
            it.setCenter(center, 17f)
            // 必须调用 MapView 的生命周期
            it.onCreate(null)
        }

        // Created after setContentView so listener callbacks find the binding filled; handleIntent
        // can call back at once, before onCreate returns, when the intent already carries a
        // detail.
        helper = DispatchTaskController(this, object : DispatchTaskListener {
            override fun onDetailLoaded(detail: DispatchTaskDetail?) {
                showDetail(detail)
            }

            override fun onAddressFound(address: String) {
                showAddress(address)
            }
        })
        helper?.handleIntent(intent)

        // 设置提交/取消按钮回调
        binding?.sureCancelView?.setOnItemClickLister { position ->
            if (position == 1) {
                // Index 1 closes the dialog without submitting; any other index sends the submit
                // request.
                finish()
            } else {
                helper?.submitTask()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Turning the animation off after super.finish matches the zero transition set in
        // onCreate.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    /**
     * 配置窗口大小和位置
     */
    protected fun configureWindow() {
        val window = window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
    }

    override fun onDestroy() {
        binding?.map?.onDestroy()
        // Releasing the controller stops its geo lookup and cancels its detail and submit requests
        // while the activity still exists.
        helper?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding?.map?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.map?.onResume()
    }

    private fun showAddress(address: String) {
        binding?.addressView?.setSecondAddress(address)
    }

    private fun showDetail(detail: DispatchTaskDetail?) {
        // A null detail or missing binding returns with nothing changed.
        detail ?: return
        val binding = binding ?: return
        binding.titleView.setSubTitle(detail.notifyMsg)

        // myLatLng holds the task's destination and driverLatLng the app's stored location; both
        // go with the boundary points to showOrderRoute.
        val myLoc = uuApplication.localBean
        val destLocation = AppUtils.convertToLatLng(detail.poi)
        val myLatLng = LatLng(
            destLocation.latitude,
            destLocation.longitude
        )
        val driverLatLng = LatLng(myLoc.latitude, myLoc.longitude)
        // The distance is shown in its plain toString form.
        binding.addressView.setAddressInfo(detail.distance.toString(), detail.poiName, detail.poiLocationName)
        binding.rewardView.setRewardText(detail.compensation)
        // Each h3HexBoundary entry is converted to a LatLng, keeping its order.
        val rawMidList = ArrayList<LatLng>()
        detail.h3HexBoundary!!.forEach {
            rawMidList.add(
                AppUtils.convertToLatLng(it)
            )
        }
        binding.map.showOrderRoute(myLatLng, driverLatLng, rawMidList, detail.level)
    }

}
