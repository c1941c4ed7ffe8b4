/*
 * Hosts the dispatch map screen: a top map view and a bottom info view bound from one layout, with
 * all data loading handed to DriverDispatchMapActivityProcess. The process calls back into the
 * public show and reset methods to push areas, task details and location refreshes into the two
 * views. Lifecycle callbacks are forwarded to the map view.
 */
package com.dradevio.driverdispatch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.driverdispatch.databinding.DriverDispatchMapActivityBinding
import com.dradevio.driverdispatch.process.DriverDispatchMapActivityProcess
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.dispatch.DispatchInfo

@Route(path = "/driverdispatch/driver_dispatch_map")
class DriverDispatchMapActivity : BaseActivity() {
    private lateinit var binding: DriverDispatchMapActivityBinding

    private lateinit var process: DriverDispatchMapActivityProcess

    private fun initView() {
        binding.appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(pos: Int, view: View?) {
                // Only the head item at position 0 closes the screen; other positions are ignored.
                if (pos == 0) {
                    finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alive = true
        // The binding must be inflated before the process is created and started, because process
        // callbacks reach the views through the lateinit binding and would throw if it were still
        // uninitialised.
        binding = DriverDispatchMapActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        process = DriverDispatchMapActivityProcess(this)
        process.start()
        binding.topView.initMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        alive = false
        // Stopping the process unregisters its receiver and cancels its pending requests before
        // the map view is destroyed.
        process.stop()
        binding.topView.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent returning the newest intent before the data is reloaded.
        setIntent(intent)
        refreshDispatch()
    }

    override fun onPause() {
        super.onPause()
        binding.topView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.topView.onResume()
    }

    /**
     * 显示调度区域信息
     */
    fun showDispatchInfo(dto: DispatchInfo) {
        binding.bottomView.setDispatchArea(dto)
    }

    /**
     * 显示调度区域列表
     */
    fun showDispatchAreas(list: List<DispatchInfo>) {
        binding.topView.setDispatchAreaData(list)
    }

    /**
     * 显示任务信息
     */
    fun showTaskDetail(detail: DispatchTaskDetail) {
        binding.topView.setDispatchTaskDetail(detail)
        binding.bottomView.setDispatchTaskDetail(detail)
    }

    /**
     * 定位更新时刷新地图和底部视图
     */
    fun resetMapView() {
        binding.topView.refreshLocation()
        binding.bottomView.refreshAddress()
    }

    /**
     * 重新请求调度数据
     */
    fun refreshDispatch() {
        process.resume()
    }

    companion object {
        /**
         * Shared by all instances through the companion; onCreate sets it true and onDestroy sets
         * it false, so with two instances the first one destroyed clears it.
         */
        private var alive = false

        fun getAlive(): Boolean {
            return alive
        }

        fun setAlive(alive: Boolean) {
            Companion.alive = alive
        }

    }
}
