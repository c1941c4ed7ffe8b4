/*
 * Drives the directional-order address screen. It builds the ChooseAddressBean state the panel
 * renders from saved user config. It turns map centers into an address through a PoiSearchHelper,
 * runs location fixes behind a permission check, and lets a dialog change the range. Saving
 * submits center, address and range through SubmitDirectionOrderInfoTask; a valid response writes
 * them back to user config and finishes the activity with RESULT_OK. Each async helper (dialog,
 * location task, geocoder, request) sits in a field, is cancelled before being replaced, and is
 * freed by release().
 */
package com.dradevio.homeother.activity

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.alvirel.common.DensityUtil
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.finalsmaplibs.MapTypeInfo
import com.dradevio.geo.AddressInfo
import com.dradevio.homecompose.bean.ChooseAddressBean
import com.dradevio.homeother.bean.AddressRangeBean
import com.dradevio.homeother.dialog.AddressRangeDialog
import com.dradevio.net.driver.DriverAddressRequest
import com.dradevio.net.driver.SubmitDirectionOrderInfoTask
import com.dradevio.permission.PermissionUtils
import com.dradevio.permission.impl.normal.PermissionNormalRequester
import com.dradevio.poi.AddressResult
import com.dradevio.poi.NearbyPlace
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.systemcore.utils.DynamicTipsUtils
import com.dradevio.util.geo.PoiSearchHelper

class DirectionOrderSetController(mActivity: AppCompatActivity) {

    // While set, a geocode result with an unset center shows the drag hint instead of an address
    var geoEnabled = true
    var activity: AppCompatActivity = mActivity
    var app = AppUtils.getUuApplication(mActivity)
    var task: LocationTask? = null
    private var geoCoder: PoiSearchHelper? = null
    var dialog: AddressRangeDialog? = null
    var request: SubmitDirectionOrderInfoTask? = null
    /**
     * These are the dialog's options, one per tip distance, with isSelected kept in step with the
     * active range value.
     */
    val rangeItems = mutableListOf<AddressRangeBean>()
    /**
     * Holds the range read from saved config; saveAddress compares it with the current range to
     * detect an unchanged selection.
     */
    var selectedRange = 0
    /**
     * Holds the saved location from start-up and is only assigned in init, so map drags never move
     * it; saveAddress measures the current center against it.
     */
    var centerLatLng: LatLng? = null

    var state: ChooseAddressBean

    var permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Builds the initial state from stored config. It flags the tip distance equal to the saved
     * range as selected and uses the saved address, or the drag hint when it is null or empty. The
     * saved location becomes both the map center and the reference point, and the current location
     * comes from the app or its default.
     */
    init {
        selectedRange = 5
        val savedRange: Int = AppServices.getBaseUserInfoConfig().directionalOrderAddressRange
        selectedRange = savedRange
        val tipDistances: List<Int> = DynamicTipsUtils.getTipDistances(activity)
        rangeItems.clear()
        for (value in tipDistances) {
            rangeItems.add(
                AddressRangeBean(
                    value,
                    value == savedRange
                )
            )
        }
        val locationState = mutableStateOf(true)
        val savedAddress = AppServices.getBaseUserInfoConfig().directionalOrderAddress
        val savedLatLngStr = AppServices.getBaseUserInfoConfig().directionalOrderLocation
        val latLng = AppUtils.parseLatLng(savedLatLngStr)
        val addressState =
            if (savedAddress.isNullOrEmpty()) {
                mutableStateOf("请拖动地图选择地址")
            } else {
                mutableStateOf(savedAddress)
            }

        centerLatLng = latLng
        val orderByFaver = AppServices.getBaseCityConfig().dayLimitModifyNums
        val currentLoc = AppUtils.getLocationOrDefault(app)
        val rangeValue = mutableStateOf(savedRange)
        val updateState = mutableStateOf(false)

        // The map update type starts at 1, the same value a location fix sets.
        state = ChooseAddressBean(
            currentLoc,
            locationState,
            latLng,
            addressState,
            1,
            rangeValue,
            updateState,
            DensityUtil.px2dip(activity, AppUtils.getStatusBarHeight(activity)),
            orderByFaver
        )
    }

    /**
     * Runs when a dialog item is picked. Picking the value already active does nothing. Otherwise,
     * with 5 active, choosing 10 clears 5's flag, sets 10's, stores 10 as the range and raises
     * isUpdate for the panel.
     */
    private fun rangeChooseCallBack(rangeBean: AddressRangeBean) {
        if (rangeBean.value == state.rangValue.value) return
        for (bean in rangeItems) {
            bean.isSelected = bean.value == rangeBean.value
        }
        // Type 2 marks a range change. A located fix sets type 1 instead.
        state.mapUpdateType = 2
        state.rangValue.value = rangeBean.value
        state.isUpdate.value = true
    }

    /**
     * Called by the panel with the map center. A null center yields the failure text; otherwise
     * the result arrives later in the geocoder callback.
     */
    fun reverseGeocode(mapStatus: LatLng?) {
        if (mapStatus == null) {
            state.centerAddress.value = "位置获取失败，请重新选择"
        } else {
            getGeoCoder().searchAround(mapStatus)
        }
    }

    /**
     * An empty address stops the save at once. A center with either coordinate at zero gets the
     * drag hint instead of a request.
     */
    fun saveAddress() {
        if (state.centerAddress.value.isEmpty()) {
            AppUtils.showToast(activity, "定位点获取失败，请重新选择位置")
            return
        }
        if (state.centerLatLng.latitude != 0.0 && state.centerLatLng.longitude != 0.0) {
            val dis = DistanceUtil.getDistance(state.centerLatLng, centerLatLng)
            // The save counts as unchanged when the center lies under distance 10 from the saved
            // point and the range equals the saved one. For example, saved range 5, current 5,
            // moved 3: toast and return. With the range now 10, the request is sent.
            val sameRange = dis < 10 && selectedRange == state.rangValue.value
            if (sameRange) {
                AppUtils.showToast(activity, "请修改地址或者范围后再保存")
                return
            }
            val address = state.centerAddress.value
            val latLng = state.centerLatLng
            val rangeValue = state.rangValue.value
            // Only one submit stays pending; a repeated tap cancels the earlier request before a
            // new one is created.
            cancelRequest()
            request = SubmitDirectionOrderInfoTask(activity)
            request!!.sendRequest(
                DriverAddressRequest(
                    address,
                    latLng.longitude.toString(),
                    latLng.latitude.toString(),
                    rangeValue
                )
            ) { response -> onSaveResult(this, response) }
        } else {
            AppUtils.showToast(activity, "请拖动地图选择地址")
        }
    }

    /**
     * Called only after a valid save response. It writes the range, the location as
     * "longitude,latitude" and the address to the same config keys the init block reads on the
     * next open.
     */
    private fun saveSelection() {
        AppServices.getBaseUserInfoConfig().directionalOrderAddressRange = state.rangValue.value
        val xy = state.centerLatLng.longitude.toString() + "," + state.centerLatLng.latitude
        AppServices.getBaseUserInfoConfig().directionalOrderLocation = xy
        AppServices.getBaseUserInfoConfig().directionalOrderAddress = state.centerAddress.value
    }

    private fun cancelRequest() {
        request?.cancel()
        request = null
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Returns the shared helper, first releasing one whose center is non-null so the search runs
     * on a new instance with a new callback. The callback always clears locationState. With no
     * location or no nearby places, it zeroes the center and empties the address. Otherwise it
     * takes the first nearby place's name and the result location as the new center.
     */
    private fun getGeoCoder(): PoiSearchHelper {
        cancelGeoCoder()
        if (geoCoder == null) {
            geoCoder = PoiSearchHelper(activity)
            geoCoder!!.setPoiCallback(object : PoiSearchHelper.PoiSearchCallback {
                override fun onPoiListResult(
                    location: AddressInfo?,
                    center: LatLng?,
                    items: List<NearbyPlace>?,
                    mapType: MapTypeInfo?
                ) {
                    state.locationState.value = false
                    if (location == null || items.isNullOrEmpty()) {
                        state.centerLatLng = LatLng(0.0, 0.0)
                        state.centerAddress.value = ""
                        return
                    }
                    val centerLatlng = state.centerLatLng
                    if (geoEnabled && (centerLatlng.latitude == 0.0 || centerLatlng.longitude == 0.0)) {
                        state.centerAddress.value = "请拖动地图选择地址"
                    } else {
                        val nearbyPlace = items[0]
                        val address = nearbyPlace.name
                        val latLng = location.location
                        state.centerLatLng = latLng
                        state.centerAddress.value = address
                    }
                    // Cleared after the first non-empty result whichever branch ran, so later
                    // results with a zero center still set an address.
                    geoEnabled = false
                }

                override fun onPoiDetailResult(result: AddressResult?, mapType: MapTypeInfo?) {}
            })
        }
        return geoCoder!!
    }

    /**
     * Only a helper whose center is non-null is released and dropped; any other helper is kept for
     * reuse.
     */
    fun cancelGeoCoder() {
        val coder = geoCoder
        if (coder != null && coder.center != null) {
            coder.release()
            geoCoder = null
        }
    }

    fun cancelTask() {
        task?.stopLocating()
        task = null
    }

    /**
     * Stops any running location task and raises locationState until a callback lowers it. On
     * success, an empty resolved address shows the failure text, yet the state is still updated
     * with type 1 and the current location or its default. On failure, only the message is shown
     * and the map state stays as it was.
     */
    fun startLocating() {
        cancelTask()
        MessageSender.enabled = true
        state.locationState.value = true
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
                val application = AppUtils.getUuApplication(activity)
                // After a fix, both the current and center markers move to the application's
                // stored location.
                application.appFunction.resetLocation()
                val locationInfo = application.localBean
                if (TextUtils.isEmpty(locationInfo.address)) {
                    AppUtils.showToast(
                        activity,
                        "定位失败，请重新获取当前位置信息"
                    )
                } else {
                    AppUtils.showToast(
                        activity,
                        result.message
                    )
                }
                state.isUpdate.value = true
                state.mapUpdateType = 1
                state.mCurrentLatLng = AppUtils.getLocationOrDefault(app)
                state.centerLatLng = AppUtils.getLocationOrDefault(app)
                state.locationState.value = false
            }

            override fun onFail(connection: Any, result: BaseNetConnection.NetResult) {
                state.locationState.value = false
                AppUtils.showToast(activity, result.message)
            }
        }
        task = LocationTask(activity, callback)
        task!!.execute("")
    }

    /**
     * Recreates the dialog on each open after dismissing any earlier one. It is handed the shared
     * rangeItems so the current selection flags show.
     */
    fun showRangeDialog() {
        dismissDialog()
        dialog = AddressRangeDialog(activity)
        dialog!!.showAddressRanges(rangeItems) { rangeBean ->
            rangeChooseCallBack(rangeBean)
        }
        dialog?.show()
    }

    /**
     * Called from the activity's onDestroy to stop the dialog, location task, geocoder and pending
     * request in turn.
     */
    fun release() {
        dismissDialog()
        cancelTask()
        cancelGeoCoder()
        cancelRequest()
    }

    /**
     * Starts locating at once when fine location passes the check; otherwise it requests the
     * permission and leaves the outcome to onPermissionResult.
     */
    fun locateWithPermission() {
        if (PermissionUtils.checkPermissions(activity, *permissions)) {
            startLocating()
        } else {
            PermissionNormalRequester(activity).requestPermissions(permissions) { ss, zs ->
                onPermissionResult(
                    this,
                    ss,
                    zs
                )
            }
        }
    }

    companion object {
        /**
         * A valid response shows the server message or a default success text, persists the
         * selection, and closes the screen with RESULT_OK. An invalid one shows the message or a
         * default retry text and keeps the screen open for another try.
         */
        private fun onSaveResult(controller: DirectionOrderSetController, response: ApiResponse<*>) {
            if (response.isValid) {
                val message = response.message
                AppUtils.showToast(
                    controller.activity,
                    if (message.isNullOrEmpty()) "保存成功" else response.message
                )
                controller.saveSelection()
                controller.activity.setResult(Activity.RESULT_OK)
                controller.activity.finish()
            } else {
                val message = response.message
                AppUtils.showToast(
                    controller.activity,
                    if (message.isNullOrEmpty()) "保存失败，请稍后重试！" else response.message
                )
            }
        }

        private fun onPermissionResult(
            controller: DirectionOrderSetController,
            ss: Array<String>,
            zs: BooleanArray?
        ) {
            // Rechecks the returned permissions with checkPermissions instead of reading the
            // result flags; locating starts only when that check passes.
            if (PermissionUtils.checkPermissions(controller.activity, *ss)) {
                controller.startLocating()
            } else {
                AppUtils.showToast(controller.activity, "请授予定位权限")
            }
        }
    }
}
