/*
 * Holds the state and background work behind the auxiliary settings screen. Construction registers
 * this object as a receiver for the address-save action and starts a transport request.
 * createUiState then builds OrderSettingState from stored settings. After that, network replies,
 * dialog callbacks and refresh calls write into its mutable values, and they do nothing while
 * state is null. A save broadcast only sets a flag, and refreshIfChanged later consumes it to
 * refetch the address. release should run once at the end.
 */
package com.dradevio.othersetting.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.worker.utils.AppStateHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.nav.NavSelectDialog
import com.dradevio.net.driver.DriverStatsTask
import com.dradevio.net.driver.EmptyRequestBodyB
import com.dradevio.net.driver.OrderStatusTask
import com.dradevio.net.driver.PermanentAddressResponse
import com.dradevio.net.driver.Request3146
import com.dradevio.othersetting.bean.OrderSettingState
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication

class AuxiliarySettingProcess(
    private val application: UuApplication,
    private val activity: AppCompatActivity
) : BroadcastReceiver() {

    /**
     * Null until createUiState runs, so earlier updates through the safe calls are dropped.
     */
    var state: OrderSettingState? = null
    /**
     * At most one dialog is shown, because showMapDialog dismisses the previous one first.
     */
    var dialog: NavSelectDialog? = null

    /**
     * Kept so an in-flight request can be cancelled before a new one starts or on release.
     */
    private var addressCall: DriverStatsTask? = null
    private var transportCall: OrderStatusTask? = null
    /**
     * Set by onReceive and cleared by refreshIfChanged.
     */
    var addressChanged = false

    /**
     * Registering here, not when the UI state is built, catches save broadcasts from the moment
     * the process exists.
     */
    init {
        registerReceiver()
        requestTransport()
    }

    fun getTransportName(): String {
        return application.fragmentCache.getUserTransportName()
    }

    fun refreshTransportState() {
        state?.transportName?.value = getTransportName()
    }

    fun refreshBroadcastState() {
        state?.broadcastInfo?.value = getBroadcastName()
    }

    fun refreshVoiceState() {
        state?.personalizedVoice?.value = getVoiceName()
    }

    fun requestAddress() {
        // Cancels any earlier request so only the latest reply can update the address.
        releaseAddressCall()
        addressCall = DriverStatsTask(activity).apply {
            enqueue(EmptyRequestBodyB()) { response -> onAddressResponse(this@AuxiliarySettingProcess, response) }
        }
    }

    private fun onAddressResponse(process: AuxiliarySettingProcess, response: ApiResponse<PermanentAddressResponse>) {
        // A valid reply goes through formatAddress, so a null or empty address shows the not-set
        // label. An invalid reply shows its message as a toast.
        if (response.isValid) {
            process.state?.orderInfo?.value = process.formatAddress(response.data.permanentAddress)
        } else {
            AppUtils.showToast(process.activity, response.message)
        }
    }

    private fun releaseAddressCall() {
        addressCall?.cancel()
        addressCall = null
    }

    fun createUiState(): OrderSettingState {
        // Every value is read from current settings when this runs. enabled is the negation of
        // AppStateHelper.isAppEnabled().
        state = OrderSettingState(
            orderInfo = mutableStateOf(formatAddress()),
            transportName = mutableStateOf(getTransportName()),
            navigationType = mutableStateOf(getNavigationName(application)),
            openPathPlan = mutableStateOf(application.fragmentCache.getOpenSmartNav()),
            broadcastInfo = mutableStateOf(getBroadcastName()),
            personalizedVoice = mutableStateOf(getVoiceName()),
            enabled = !AppStateHelper.isAppEnabled()
        )
        return state!!
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, is ignored. The refetch waits for refreshIfChanged.
        when (intent?.action) {
            "save_permanent_address" -> {
                addressChanged = true
            }
        }
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("save_permanent_address")
        AppUtils.registerReceiver(activity, this, filter)
    }

    /**
     * Cancels both calls, closes the dialog and unregisters the receiver; run once, as in
     * onDestroy.
     */
    fun release() {
        releaseAddressCall()
        dismissDialog()
        unregisterReceiver()
        cancelTransportCall()
    }

    // Reloads the address once a save broadcast has been received
    fun refreshIfChanged() {
        if (addressChanged) {
            // Cleared before the request, so a second resume without a new broadcast does not
            // refetch.
            addressChanged = false
            requestAddress()
        }
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(activity, this)
    }

    private fun requestTransport() {
        cancelTransportCall()
        transportCall = OrderStatusTask(activity)
        transportCall?.enqueue(
            Request3146()
        ) { response ->
            if (response.isValid) {
                state?.transportName?.value = getTransportName()
            } else {
                AppUtils.showToast(application, response.message)
            }
        }
    }

    private fun cancelTransportCall() {
        transportCall?.cancel()
    }

    private fun getVoiceName(): String {
        val type = application.taskHolder.getPersonalizedVoiceType()
        // Type 1 maps to one label and any other value to the default label.
        return when (type) {
            1 -> "可爱女声萝莉音"
            else -> "标准女声"
        }
    }

    private fun getBroadcastName(): String {
        val type = application.fragmentCache.getVoiceBroadcastType()
        // Values 0, 1 and 2 each have a label, and unknown values fall back to the same label as
        // 1.
        return when (type) {
            0 -> "关闭播报"
            1 -> "详细播报"
            2 -> "简单播报"
            else -> "详细播报"
        }
    }

    /**
     * A null or "" address gives the not-set label, and "A" gives "A". With no argument the
     * default "" also gives the not-set label.
     */
    private fun formatAddress(address: String? = ""): String {
        var addr = ""
        if (TextUtils.isEmpty(address)) {
            addr = "未设置地址"
        } else {
            addr = address ?: ""
        }
        return addr
    }

    fun showMapDialog() {
        dismissDialog()
        // Only onSettingsSaved changes the screen; it re-reads the saved type into navigationType.
        val listener: NavSelectDialog.NavSelectListener = object: NavSelectDialog.NavSelectListener {
            override fun onUuNavSelected() {

            }

            override fun onDirectNav() {

            }

            override fun onSettingsSaved() {
                state?.navigationType?.value = getNavigationName(application)
            }

        }
        dialog = NavSelectDialog(activity, 1).apply {
            setListener(listener)
        }
        dialog?.show()
    }

    private fun dismissDialog() {
        if (null != dialog) {
            this.dialog!!.dismiss()
            this.dialog = null
        }
    }

    private fun getNavigationName(application: UuApplication): String {
        // 0, 1 and 2 each map to a map name; any other type gives an empty string.
        val iType: Int = UserLocalConfigAccessor.getNavType()
        val info = StringBuffer()
        when (iType) {
            0 -> info.append("百度地图")
            1 -> info.append("高德地图")
            2 -> info.append("腾讯地图")
        }
        return info.toString()
    }
}
