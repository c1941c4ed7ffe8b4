/*
 * Supplies the bottom dispatch view with formatted text and colours, and runs two asynchronous
 * jobs for it: an exit request for a task and a reverse lookup from coordinates to an address. The
 * exit request is cancelled and replaced on each call, and on success asks the activity to reload
 * dispatch data. The address lookup lazily builds one PoiSearchHelper and routes its first result
 * to the most recent caller's callback. release must be called when done to free the helper and
 * cancel any pending request.
 */
package com.dradevio.driverdispatch.process

import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.driverdispatch.view.DriverDispatchBottomView
import com.dradevio.finalsmaplibs.MapTypeInfo
import com.dradevio.geo.AddressInfo
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.dispatch.DispatchExitQuery
import com.dradevio.net.driver.dispatch.DispatchExitRequest
import com.dradevio.net.driver.dispatch.DispatchInfo
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.poi.AddressResult
import com.dradevio.poi.NearbyPlace
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.geo.PoiSearchHelper
import com.milanix.beltanex.worker.utils.AppUtils
import geo.DistanceCalculator

class DispatchBottomController(
    private val activity: DriverDispatchMapActivity,
    view: DriverDispatchBottomView
) {

    private var taskRequest: DispatchExitQuery? = null
    private var geocoder: PoiSearchHelper? = null
    /**
     * Only one callback is kept and each locateAddress call replaces it, so a result from an
     * earlier lookup is delivered to the latest callback.
     */
    private var addressCallback: ((String) -> Unit)? = null

    private fun getGeocoder(): PoiSearchHelper {
        if (geocoder == null) {
            val search = PoiSearchHelper(activity)
            geocoder = search
            search.setPoiCallback(object : PoiSearchHelper.PoiSearchCallback {
                override fun onPoiListResult(
                    addressInfo: AddressInfo?,
                    latLng: LatLng?,
                    poiList: List<NearbyPlace>?,
                    mapType: MapTypeInfo?
                ) {
                    // A null or empty list leaves the callback uninvoked; otherwise only the first
                    // place's address is passed on.
                    if (!poiList.isNullOrEmpty()) {
                        val address = poiList[0].address
                        addressCallback?.invoke(address)
                    }
                }

                override fun onPoiDetailResult(result: AddressResult?, mapType: MapTypeInfo?) {
                }
            })
        }
        return geocoder!!
    }

    private fun releaseGeocoder() {
        geocoder?.release()
        // Clearing the field lets a later getGeocoder call build a fresh helper.
        geocoder = null
    }

    private fun cancelTaskRequest() {
        taskRequest?.cancel()
        taskRequest = null
    }

    fun requestTask(taskNum: String) {
        // At most one exit request is in flight; a repeated call cancels the previous one.
        cancelTaskRequest()
        val request = DispatchExitQuery(activity, true)
        taskRequest = request
        request.enqueue(DispatchExitRequest(taskNum)) { result ->
            if (result.isValid){
                // refreshDispatch resumes the process, which re-reads the stored task id to choose
                // what to load.
                activity.refreshDispatch()
            } else {
                AppUtils.showToast(activity,result.message)
            }
        }
    }

    /**
     * 返回当前位置到调度区域的距离文案
     * @param currDispatchArea 调度区域
     */
    fun formatDistance(currDispatchArea: DispatchInfo): CharSequence {
        val location = AppUtils.getCurrentLocation(activity)
        val distance = DistanceCalculator.distance(
            LatLng(location.latitude,location.longitude), AppUtils.parseLatLng(currDispatchArea.poi)
        )
        // Distance is treated as metres: 320 gives {<500m}, while 1234 passes 1.234 to
        // formatDecimal and is shown with a km suffix.
        var dis: String = if (distance < 500) {
            "{<500m}"
        } else {
            "{" + AppUtils.formatDecimal(distance / 1000) + "km}"
        }
        if (!TextUtils.isEmpty(currDispatchArea.poiLocationName)) {
            dis += " | " + currDispatchArea.poiLocationName
        }
        return SpanTextHelper.getSizedTextByDp(
            activity, dis,
            R.dimen.content_15sp, R.color.text_Color_333333, 1
        )
    }

    /**
     * 返回状态对应的颜色值
     * @param orderState
     */
    fun getStatusColor(orderState: Int): Int {
        // Checks run in order and the first match wins; a colour resource id is returned, not a
        // resolved colour.
        return if (OrderKindChecker.isTypeZero(orderState)) {
            R.color.bg_Color_1C5FD2
        } else if (OrderKindChecker.isTypeGroupB(orderState)) {
            R.color.bg_Color_FF0000
        } else if (OrderKindChecker.isTypeSix(orderState) || OrderKindChecker.isTypeNine(orderState)
        ) {
            R.color.bg_Color_14A651
        } else {
            R.color.color_FF6900
        }
    }

    /**
     * 返回任务对应的文案类型
     * @param currDispatchArea
     */
    fun formatAreaInfo(currDispatchArea: DispatchInfo): CharSequence {
        // A task detail shows only its compensation; a plain area shows the estimated order count
        // and the nearby driver count.
        return if (currDispatchArea is DispatchTaskDetail) {
            SpanTextHelper.getSizedTextByDp(
                activity, "{${currDispatchArea.compensation}}",
                R.dimen.content_15sp, R.color.text_Color_FF6900, 0
            )
        } else {
            val formatter = "预估单量{${currDispatchArea.orderNum}}  附近跑男{${currDispatchArea.driverNum}}"
            SpanTextHelper.getSizedTextByDp(
                activity, formatter,
                R.dimen.content_15sp, R.color.text_Color_FF6900, 0
            )
        }
    }

    /**
     * 向经纬度转换为地址信息
     */
    fun locateAddress(latLng: LatLng, callback: (String) -> Unit) {
        addressCallback = callback
        val search = getGeocoder()
        search.searchAround(latLng)
    }

    fun release() {
        releaseGeocoder()
        cancelTaskRequest()
    }
}
