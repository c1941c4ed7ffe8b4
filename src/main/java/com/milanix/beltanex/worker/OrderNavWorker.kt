package com.milanix.beltanex.worker

import android.content.Intent
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.service.LocationService
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.nav.impl.BaiduLocationProvider
import com.dradevio.system.app.UuApplication

/**
 * 定位上报调度：通过 LocationService 的 Command（2 开始，3 停止）启停定位服务，
 * 持有定位 [locationProvider]，并把每次成功的定位写入 Application 的 LocationBean。
 */
class OrderNavWorker(private val app: UuApplication) : LocationProvider.LocationListener {

    val locationProvider: LocationProvider by lazy { BaiduLocationProvider(app, this) }

    private var navigating = false

    /** 启动定位服务 */
    fun start() = sendCommand(2)

    /** 停止定位服务 */
    fun sendStopCommand() = sendCommand(3)

    private fun sendCommand(command: Int) {
        val intent = Intent(app, LocationService::class.java)
        intent.putExtra("Command", command)
        app.startServiceCompat(intent)
    }

    fun isNavigating() = navigating

    fun startNavigation() {
        navigating = true
        locationProvider.start()
        locationProvider.startLocating()
    }

    fun continueNavigation() = locationProvider.startLocating()

    fun pauseNavigation() {
        navigating = false
        locationProvider.stopLocating()
    }

    /** 重新启动定位服务并立即定位一次 */
    fun refresh() {
        start()
        if (navigating) continueNavigation() else startNavigation()
    }

    /** 登录成功后开始定位上报 */
    fun onLoginSuccess() {
        start()
        startNavigation()
    }

    fun refreshLoginState() = onLoginSuccess()

    /** 登录失效：停止定位服务与定位 */
    fun clearLoginState() {
        sendStopCommand()
        pauseNavigation()
    }

    fun clearUserState() = clearLoginState()

    fun release() = pauseNavigation()

    fun shutdown() {
        sendStopCommand()
        navigating = false
        locationProvider.release()
    }

    override fun onLocation(location: NavLocation) {
        if (!location.isSuccess) return
        val bean = app.localBean
        bean.latLng = LatLng(location.latitude, location.longitude)
        bean.accuracy = location.accuracy.toDouble()
        bean.time = location.time
        location.address?.let { bean.address = it }
        location.city?.let { bean.city = it }
        location.district?.let { bean.district = it }
    }
}
