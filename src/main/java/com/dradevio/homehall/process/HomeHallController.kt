/*
 * Runs three network operations for the home hall and reports their outcomes to one
 * HomeHallCallback: a config connection, a hall info request and an activity notice request.
 * start() launches them, and stop() tears them all down. Each start helper first stops its
 * predecessor, so at most one instance of each is held at a time. setCallback should be called
 * before start, because every notification goes through a safe call and is dropped while no
 * callback is set. resetApplication is independent and acts on the shared AppServices instance.
 */
package com.dradevio.homehall.process

import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.DriverConfigRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.homehall.new_.view.HomeToolBean
import com.dradevio.net.driver.hall.ActivityNoticeRequest
import com.dradevio.net.driver.hall.ActivityNoticeTask
import com.dradevio.net.driver.hall.HallInfoRequest
import com.dradevio.net.driver.hall.HallInfoResponse
import com.dradevio.net.driver.hall.HallInfoTask
import com.dradevio.net.driver.hall.PermanentBarItem
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices

@StabilityInferred(parameters = 0)
class HomeHallController(private val activity: MainActivityParentActivity?) {

    /**
     * Replaced on each startConnection and cleared by stopConnection.
     */
    private var longConnection: DriverConfigRequest? = null
    private var hallRequest: HallInfoTask? = null
    private var listRequest: ActivityNoticeTask? = null
    private var callback: HomeHallCallback? = null

    /**
     * Any earlier connection is stopped first. onSuccess maps to connected, while onClosed and
     * onFailed map to disconnected, and a failure also shows the result message as a toast.
     */
    private fun startConnection() {
        stopConnection()
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onClosed(connection: Any) {
                notifyConnectionChanged(false)
            }

            override fun onSuccess(
                connection: Any,
                mCode: BaseNetConnection.NetResult,
            ) {
                notifyConnectionChanged(true)
            }

            override fun onFailed(
                connection: Any,
                mCode: BaseNetConnection.NetResult,
            ) {
                AppUtils.showToast(activity, mCode.message)
                notifyConnectionChanged(false)
            }
        }
        longConnection = DriverConfigRequest(activity, callback).apply {
            // Set inside apply, so the 500 ms delay is in place before sendConfigRequest(0)
            // runs.
            setDelay(500L)
            sendConfigRequest(0)
        }
    }

    private fun startHallRequest() {
        stopHallRequest()
        hallRequest = HallInfoTask(activity).apply {
            // A valid event with a non-null response and data is converted and delivered. A null
            // response or null data returns silently, and an invalid event only shows its message
            // as a toast.
            enqueue(HallInfoRequest()) { event ->
                if (event.isValid) {
                    val response = event.data as HallInfoResponse?
                    val data = response?.data ?: return@enqueue
                    val rawItems = data.permanentBar
                    callback?.onDataLoaded(
                        convertItems(rawItems),
                        data.dailyTaskSwitch,
                    )
                } else {
                    AppUtils.showToast(activity, event.message)
                }
            }
        }
    }

    /**
     * Each raw entry, null ones included, becomes one HomeToolBean, so the size is kept. For
     * example, two entries with the second null give two beans, the second with all fields null. A
     * null list yields an empty list.
     */
    private fun convertItems(
        list: List<PermanentBarItem?>?,
    ): List<HomeToolBean> {
        return list?.map {
            HomeToolBean(
                it?.title,
                it?.icon,
                it?.nightIcon,
                it?.turnUrl,
            )
        } ?: emptyList()
    }

    fun startListRequest() {
        stopListRequest()
        listRequest = ActivityNoticeTask(activity).apply {
            // The notice event's isSuccess flag is passed straight through as the loading state.
            enqueue(ActivityNoticeRequest()) { event ->
                notifyLoading(event.isSuccess)
            }
        }
    }

    private fun notifyConnectionChanged(connected: Boolean) {
        callback?.onConnectionChanged(connected)
    }

    private fun notifyLoading(loading: Boolean) {
        callback?.onLoadingChanged(loading)
    }

    private fun stopConnection() {
        // Calls onPrepare on the held connection and clears the field; nothing happens when no
        // connection is held.
        longConnection?.let {
            it.onPrepare()
            longConnection = null
        }
    }

    private fun stopHallRequest() {
        hallRequest?.let {
            it.cancel()
            hallRequest = null
        }
    }

    private fun stopListRequest() {
        listRequest?.let {
            it.cancel()
            listRequest = null
        }
    }

    fun resetApplication() {
        val appServices = AppServices.getInstance()
        // Resets only when a service instance exists and the app is in the background.
        if (appServices != null && appServices.isInBackground) {
            appServices.releaseAppFunction()
            appServices.resetAppCode()
        }
    }

    fun start() {
        startConnection()
        // Hall info is fetched only when the feature check reports unavailable; the connection and
        // notice requests start in both cases.
        if (!FeatureAvailability.isAvailable()) {
            startHallRequest()
        }
        startListRequest()
    }

    fun stop() {
        // Each stop helper does nothing when its field is already null, so stop may run repeatedly
        // or before start.
        stopConnection()
        stopHallRequest()
        stopListRequest()
    }

    fun setCallback(callback: HomeHallCallback) {
        this.callback = callback
    }
}
