package com.milanix.beltanex.worker

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Vibrator
import com.baidu.mapapi.model.LatLng
import com.beltanex.screenshot.v2.ScreenshotListenManager
import com.milanix.beltanex.worker.shot.ScreenshotCallback
import com.milanix.beltanex.worker.service.LocationService
import com.dradevio.nav.LocationOption
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.nav.impl.BaiduLocationProvider
import com.dradevio.music.UuMusicService
import com.dradevio.service.TtsServices
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.uunetagent.NetAgentSwitch
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.AnalyticsUtil

/**
 * 定位上报调度：通过 LocationService 的 Command（2 开始，3 停止）启停定位服务，
 * 持有定位 [locationProvider]，并把每次成功的定位写入 Application 的 LocationBean。
 * Also the order voice service, order sounds, and the broadcasts that ask the open pages to reload.
 */
class OrderNavWorker(private val app: UuApplication) : LocationProvider.LocationListener {

    val locationProvider: LocationProvider by lazy {
        BaiduLocationProvider(app, this).apply { setOption(LocationOption().apply { setMode(LocationOption.LocationMode.Height_Accuracy) }) }
    }

    private var navigating = false

    private val fenceChecker = FenceAlarmChecker(app)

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

    /** 确认指派订单：交给 LocationService（DaemonService 的 Type 12）提交子订单。 */
    fun confirmOrder(orderId: String?, subOrderIds: String?, serviceType: Int) {
        val intent = Intent(app, LocationService::class.java)
        intent.putExtra("Type", 12)
        intent.putExtra("OrderID", orderId)
        intent.putExtra("SubOrderIds", subOrderIds)
        intent.putExtra("ServiceType", serviceType)
        app.startServiceCompat(intent)
    }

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
        screenshots?.stop()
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
        fenceChecker.checkLocation(location.latitude, location.longitude)
    }

    val navigator: LocationProvider get() = locationProvider

    val locationClient: LocationProvider get() = locationProvider

    var unreadCount = 0
    private var workState = 0
    private var currentOrderState = 0
    private var listState = 0
    private var currentPushState = 0
    private var newOrderFlag = 0
    private var alertFlag = 0
    private var screenshots: ScreenshotListenManager? = null
    var speakServiceRunning = false
        private set

    private var player: MediaPlayer? = null

    private fun send(action: String) = AppUtils.startIntent(app, Intent(action))

    fun resetLocation() {
        locationProvider.stopLocating()
        locationProvider.startLocating()
    }

    fun reportLocation() = locationProvider.startLocating()

    fun notifyLocateSuccess() = send("update_home_info")

    fun startBackgroundService(): LocationProvider {
        if (!locationProvider.isRunning) locationProvider.start()
        return locationProvider
    }

    /** Background location on: the provider starts locating. */
    fun resetAndPlayHint() = startNavigation()

    /** Background location off. */
    fun stopPlaybackLegacy() = pauseNavigation()

    /** 1 turns background location on, anything else off. */
    fun playNewOrderDelayed(state: Int) = if (state == 1) resetAndPlayHint() else stopPlaybackLegacy()

    // ---- order voice service ----
    fun startSpeakService() {
        speakServiceRunning = true
        app.startService(Intent(app, TtsServices::class.java))
    }

    fun stopSpeakService() {
        speakServiceRunning = false
        app.stopService(Intent(app, TtsServices::class.java))
    }

    fun onWorkStarted() = startSpeakService()

    fun onWorkStopped() = stopSpeakService()

    // ---- sounds ----
    fun playVoice(url: String?) {
        if (!url.isNullOrEmpty()) UuMusicService.play(app, url, null)
    }

    fun stopVoice() {
        UuMusicService.stop(app)
    }

    fun playNewOrder() = playRaw(R.raw.new_order)

    fun playUrgeTip() = playRaw(R.raw.changed_order)

    private fun playRaw(resId: Int) {
        releasePlayer()
        player = MediaPlayer.create(app, resId)?.apply {
            setOnCompletionListener { releasePlayer() }
            start()
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    @Suppress("DEPRECATION")
    fun vibrate(times: Int) {
        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        val pattern = LongArray(times * 2) { if (it % 2 == 0) 300L else 400L }
        vibrator.vibrate(pattern, -1)
    }

    // ---- page reloads ----
    fun refresh(type: Int) {
        workState = type
        refresh()
    }

    fun reload() = send("update_home_info")

    fun refreshOrderList(type: Int) {
        listState = type
        send("update_my_order")
    }

    fun refreshOrderCount() = send("update_main_panel")

    fun setPushState(state: Int) {
        currentPushState = state
        send("refresh_main_push_state")
    }

    /** The order kind whose voice prompts are played; reset to the unset filter after a reminder. */
    var orderFilter: OrderFilter = OrderFilter.ofUnset()
        private set

    fun applyFilter(filter: OrderFilter) {
        orderFilter = filter
    }

    fun setOrderListState(state: Int) {
        listState = state
    }

    fun setState(state: Int) {
        workState = state
    }

    fun setOrderState(state: Int) {
        currentOrderState = state
    }

    fun setNewOrderState(state: Int) {
        newOrderFlag = state
    }

    fun setAlertState(state: Int) {
        alertFlag = state
    }

    /** A web page's share was handed to the platform: the worker keeps its state as it is. */
    fun onShare() = Unit

    /** The screenshot watch starts with the first started page; a new screenshot goes to the resumed page. */
    fun setScreenshotEnabled(enabled: Boolean) {
        val watch = screenshots ?: ScreenshotListenManager(app).also {
            it.setListener { uri -> (app.orderBridge?.activity as? ScreenshotCallback)?.onPhotoSelected(uri) }
            it.start()
            screenshots = it
        }
        watch.setEnabled(enabled)
    }

    /** Logout: voice service off and the order states back to their start values. */
    fun clear() {
        clearLoginState()
        stopSpeakService()
        unreadCount = 0
        workState = 0
        currentOrderState = 0
        listState = 0
        currentPushState = 0
        newOrderFlag = 0
        alertFlag = 0
    }

    /** Plays the voice the voice list holds for these order fields (personalized voice type as stored). */
    fun playVoiceByOrder(orderType: String, sendType: String, state: String, subType: String) =
        playVoice(AppServices.queryOrderInfo(orderType, sendType, state, subType, -1))
    /** Forgets the stored location. */
    fun clearCache() = app.localBean.clearLocation()

    fun clearWorkState() {
        workState = 0
    }

    /** Reports a grab from the result dialog: order kind, order type, source and whether it is a chaos order. */
    fun reportGrabEvent(type: String, orderType: String, source: String, chaos: String) =
        AnalyticsUtil.reportEventWithParams(app, "OrderGrab",
            mapOf("type" to type, "orderType" to orderType, "source" to source, "chaos" to chaos))
    /** The network agent checks requests while the pushed switch state is 1. */
    fun refreshAgentState() {
        NetAgentSwitch.enabled = app.systemConfig.getSwitchState() == 1
    }
}
