package com.milanix.beltanex.worker

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Vibrator
import com.dradevio.music.UuMusicService
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.impl.BaiduLocationProvider
import com.dradevio.service.TtsServices
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * The application's long-lived functions: the location provider (navigator), the order voice
 * service, order sounds, and the broadcasts that ask the open pages to reload their data.
 */
class OrderNavWorker(private val app: Application) {

    val locationProvider: LocationProvider by lazy { BaiduLocationProvider(app, null) }

    val navigator: LocationProvider get() = locationProvider

    val locationClient: LocationProvider get() = locationProvider

    var unreadCount = 0
    private var workState = 0
    private var currentOrderState = 0
    private var listState = 0
    private var currentPushState = 0
    private var newOrderFlag = 0
    private var alertFlag = 0
    var screenshotEnabled = true
        private set
    var speakServiceRunning = false
        private set

    private var player: MediaPlayer? = null

    private fun send(action: String) = AppUtils.startIntent(app, Intent(action))

    // ---- location ----
    fun start() = locationProvider.start()

    fun startNavigation() = locationProvider.startLocating()

    fun pauseNavigation() = locationProvider.stopLocating()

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
    fun refresh() = send("request_main_info")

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

    fun setScreenshotEnabled(enabled: Boolean) {
        screenshotEnabled = enabled
    }

    // ---- login ----
    fun onLoginSuccess() {
        start()
        refresh()
    }

    fun refreshLoginState() = refresh()

    fun clearUserState() {
        stopSpeakService()
        unreadCount = 0
        workState = 0
        currentOrderState = 0
        listState = 0
        currentPushState = 0
        newOrderFlag = 0
        alertFlag = 0
    }

    fun clearLoginState() = clearUserState()

    fun clear() = clearUserState()

    fun sendStopCommand() = locationProvider.stop()

    fun shutdown() {
        releasePlayer()
        locationProvider.destroy()
    }

    fun release() = shutdown()
}
