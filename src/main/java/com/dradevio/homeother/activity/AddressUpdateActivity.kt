/*
 * Shows the driver's stored position on a map with an accuracy circle, plus the address or
 * coordinates with the fix time, and, for certain user statuses, the service-area polygons fetched
 * from the server. refreshLocation is the hub: it reads the position from the application, redraws
 * the marker and circle, refreshes the texts and reloads the areas. A new fix goes through
 * initLocationHelper, which requests location permission and, once ready, runs startGeocode; its
 * LocationTask callback either reports failure or calls refreshLocation again. setLocatingState
 * keeps the refresh button disabled while a run is in progress. The map view follows the
 * activity's lifecycle calls, and pending requests are cancelled in onDestroy.
 */
package com.dradevio.homeother.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.UserStatusChecker
import com.milanix.beltanex.lib.util.FeedbackLauncher
import com.dradevio.finalsmaplibs.CircleHandle
import com.dradevio.finalsmaplibs.CircleOptionsData
import com.dradevio.finalsmaplibs.FinalsMapView
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.homeother.R
import com.dradevio.net.driver.AreaListConfig
import com.dradevio.net.driver.DriverStatusTask
import com.dradevio.net.driver.Request3150
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.system.activity.LocationReadyListener
import com.dradevio.system.mapview.BasePageMapView
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.DateUtil
import com.dradevio.support.lib.ColorUtil
import finals.AppBar
import mapoverlay.PolygonOptionsData
import mapoverlay.PolygonOverlay
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path, so it can be opened by the path string instead of by
 * class.
 */
@Route(path = "/homeOther/address_update")
open class AddressUpdateActivity : BaseActivity() {
    var appBar: AppBar? = null
    var mapView: BasePageMapView? = null
    var currentAddressView: TextView? = null
    var updateAddressView: TextView? = null
    var timeView: TextView? = null
    var feedbackView: TextView? = null

    /**
     * Holds every polygon currently drawn, so loadServiceArea can remove them before drawing a new
     * set or when areas should no longer be shown.
     */
    val areaPolygons = ArrayList<PolygonOverlay>()
    private var locationMarker: Marker2<*>? = null
    /**
     * Only one area request is kept; starting a new one first cancels the previous one through
     * cancelAreaRequest.
     */
    var areaRequest: DriverStatusTask? = null
    /**
     * Created once by updateLocationMarker, then moved and resized in place on later refreshes.
     */
    var locationOverlay: CircleHandle? = null
    private var locationHelper: LocationPermissionHelper? = null
    private var geocodeTask: LocationTask? = null

    protected fun refreshLocation(){
        // The old marker is removed first; otherwise each refresh would add another icon on top of
        // the previous ones.
        if (locationMarker != null) {
            locationMarker?.remove()
            locationMarker = null
        }
        // 定位地图移动到当前位置
        val lng= AppUtils.getLocationOrDefault(uuApplication)
        mapView?.moveCamera(lng, true)
        locationMarker = mapView?.addIconMarker(
            lng, R.drawable.icon_location_head
        )
        updateLocationMarker(lng)
        refreshCoordinateText()
        // 请求区域信息
        loadServiceArea(lng)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initViews must assign mapView and the text views before refreshLocation
        // draws on them, and the permission request comes last, after the stored position is
        // already on screen.
        setContentView(R.layout.activity_address_update)
        // 初始化视图
        initViews()
        // 刷新定位
        refreshLocation()
        // 初始化定位帮助类
        initLocationHelper()
    }
    override fun onDestroy() {
        // mapView is set to null after destroy, so any late area callback, which only touches
        // mapView through ?. calls, adds nothing to the map.
        locationHelper?.dismissAll()
        mapView?.onDestroy()
        cancelAreaRequest()
        mapView = null
        cancelGeocodeTask()
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    private fun cancelAreaRequest() {
        if (areaRequest != null) {
            areaRequest!!.cancel()
            areaRequest = null
        }
    }
    private fun cancelGeocodeTask() {
        geocodeTask?.stopLocating()
        geocodeTask = null
    }
    private fun initViews() {
        appBar = findViewById(R.id.app_bar)
        appBar?.setOnHeadViewClickListener(object :AppBar.OnHeadViewClickListener{
            override fun onHeadViewClick(index: Int, view: View?) {
                if (index == 0) {
                    this@AddressUpdateActivity.finish()
                }
            }
        })
        currentAddressView = findViewById(R.id.tv_current_address)
        updateAddressView = findViewById(R.id.tv_update_address)
        timeView = findViewById(R.id.tv_time)
        feedbackView = findViewById(R.id.tv_feedback)

        // The refresh text acts as a button: each tap repeats the permission check and, once that
        // is ready, starts a new geocode.
        updateAddressView?.setOnClickListener{initLocationHelper()}
        feedbackView?.setOnClickListener{ActivityLauncher.startActivity(this, FeedbackLauncher.openFeedback(uuApplication))}
        mapView = findViewById(R.id.map_view)
        // The center and zoom 17 are set before onCreate(null); the map gets no saved state, so
        // its camera is rebuilt from the stored position each time the screen is created.
        mapView?.setCenter(AppUtils.getLocationOrDefault(uuApplication), 17f)
        mapView?.onCreate(null)
    }
    private fun startGeocode(){
        // 停止之前的服务
        cancelGeocodeTask()
        MessageSender.enabled = true
        // 设置当前的定位状态
        setLocatingState(STATE_LOCATING)
        // Every path through this callback ends in STATE_FAILED or STATE_LOCATED, so the button
        // disabled at the start is enabled again whatever the outcome.
        val callback: com.alvirel.netlib.NetConnectionHelper.NetCallback = object : com.alvirel.netlib.NetConnectionHelper.NetCallback {
            override fun onCanceled(connection: Any) {
                setLocatingState(STATE_FAILED)
            }
            // Locating restarts first; if an address is present, the map and text are redrawn from
            // it and the button is re-enabled.
            override fun onSuccess(connection: Any, code: com.alvirel.netlib.BaseNetConnection.NetResult) {
                uuApplication.getAppFunction()
                    .resetLocation()
                // Success is judged by the address stored in the application, not by the result
                // code; an empty address counts as a failure even when the request succeeded.
                if (TextUtils.isEmpty(uuApplication.getLocalBean().address)) {
                    AppUtils.showToast(this@AddressUpdateActivity, "定位失败，请重新获取当前位置信息")
                    setLocatingState(STATE_FAILED)
                } else {
                    AppUtils.showToast(this@AddressUpdateActivity, code.getMessage())
                    refreshLocation()
                    setLocatingState(STATE_LOCATED)
                }
            }

            override fun onFailure(connection: Any, code: com.alvirel.netlib.BaseNetConnection.NetResult) {
                setLocatingState(STATE_FAILED)
                AppUtils.showToast(this@AddressUpdateActivity, code.getMessage())
            }

        }
        // Kept in geocodeTask so the next startGeocode or onDestroy can stop it.
        geocodeTask = LocationTask(this,callback)
        geocodeTask?.execute("")
    }
    /**
     * 获取当前区域信息
     */
    private fun loadServiceArea(location: LatLng) {
        // Areas are requested only when UserStatusChecker.isStatusOneOrTwo holds.
        if (UserStatusChecker.isStatusOneOrTwo) {
            cancelAreaRequest()
            areaRequest = DriverStatusTask(this)
            // Request3150 is built without the location; location is used only for the zoom bounds
            // in the callback.
            areaRequest?.enqueue(Request3150()){response ->
                if (response.isValid) {
                    // 先清除之前的区
                    areaPolygons.forEach { it.remove() }
                    areaPolygons.clear()
                    // The cast requires response.data to be an AreaListConfig whenever isValid is
                    // true; any other type throws ClassCastException.
                    val list = response.data as AreaListConfig
                    val areaBeans = list.areaBeans
                    val zoomArr = ArrayList<LatLng>()
                    for (manageAreaInfo in areaBeans) {
                        val pointArr = ArrayList<LatLng>()
                        // 先解析区域边界点假如不够三个点，没法画
                        for (itemPoint in manageAreaInfo.items) {
                            pointArr.add(AppUtils.parseLatLng(itemPoint))
                        }
                        // A polygon needs at least three points; for example, an area with two
                        // items shows the toast and is skipped, while the other areas are still
                        // drawn.
                        if (pointArr.size > 2) {
                            val areaOptions = PolygonOptionsData(
                                pointArr,
                                Color.parseColor("#333377FE"),
                                Color.parseColor("#3377FE"),
                                resources.getDimensionPixelSize(R.dimen.content_2dp),
                                true
                            )
                            // A null description is drawn as an empty label.
                            areaOptions.setText(
                                manageAreaInfo.description ?: ""
                            )
                            areaOptions.setTextColor(Color.parseColor("#3377FE"))
                            areaOptions.setTextStyle(Typeface.BOLD)
                            areaOptions.setTextSize(resources.getDimensionPixelOffset(R.dimen.content_16sp))
                            // Only overlays the map actually returns are tracked; if mapView is
                            // null, nothing is drawn or tracked.
                            mapView?.addTileOverlay(areaOptions)?.let { areaPolygons.add(it) }
                            // The zoom bounds cover the areas drawn so far and the driver, with
                            // 40dp padding.
                            zoomArr.addAll(pointArr)
                            // location is added once per area, so after two areas of 4 and 5
                            // points the array holds 11 entries, and the zoom is recomputed after
                            // each area.
                            zoomArr.add(location)
                            mapView?.zoomToBoundsLevel(
                                zoomArr.toTypedArray<LatLng>(),
                                resources.getDimensionPixelSize(R.dimen.content_40dp),
                                true
                            )
                        } else {
                            AppUtils.showToast(
                                this@AddressUpdateActivity,
                                "区域坐标点数量不对，请截图反馈给平台人员"
                            )
                        }
                    }
                } else {
                    // An invalid response keeps the previously drawn polygons and only shows the
                    // server's message.
                    AppUtils.showToast(this@AddressUpdateActivity, response.message)
                }
            }
        } else {
            // 否则删除区域信息
            areaPolygons.forEach { it.remove() }
            areaPolygons.clear()
        }
    }
    /**
     * 设置当前定位的状态
     */
    private fun setLocatingState(state: Int) {
        // Does nothing before initViews has run; currentAddressView is dereferenced with !!, so it
        // must be set whenever updateAddressView is.
        if (updateAddressView != null) {
            if (state == STATE_LOCATING) {
                updateAddressView!!.setEnabled(false)
                currentAddressView!!.setText("正在获取定位...")
            } else {
                if (state == STATE_FAILED) {
                    currentAddressView!!.setText("定位失败，请重新获取当前位置信息")
                }
                updateAddressView!!.setEnabled(true)
            }
        }
    }

    /**
     * 显示当前的坐标
     */
    private fun updateLocationMarker(location: LatLng) {
        // 绘制当前位置的区域
        val radius = uuApplication.getLocalBean().accuracy.toInt()
        // The circle is added to the map only while locationOverlay is null; after that the same
        // circle is moved and resized rather than added again.
        if (locationOverlay == null) {
            val options = CircleOptionsData(
                location, radius, ColorUtil.getColor(this, com.dradevio.homecompose.R.color.color_33FF6900), 0, 0
            )
            locationOverlay = mapView?.addCluster(options)
        } else {
            locationOverlay?.update(location, radius)
        }
    }
    /**
     * 刷新地址的文字描述
     */
    private fun refreshCoordinateText() {
        if (currentAddressView == null) {
            return
        }
        // An empty address falls back to a coordinate text in the form 坐标(longitude，latitude)
        // unless the zero check below shows the failure message, and in that failure branch
        // timeView keeps its old text.
        val address = uuApplication.getLocalBean().address
        if (TextUtils.isEmpty(address)) {
            if (uuApplication.getLocalBean().latitude == 0.0 && uuApplication.getLocalBean().latitude == 0.0) {
                currentAddressView?.setText("定位失败，请重新获取当前位置信息")
            } else {
                val handler =
                    "坐标(" + uuApplication.getLocalBean().longitude + "，" + uuApplication.getLocalBean().latitude + ")"
                currentAddressView?.setText(handler)
                // 刷新时间
                refreshLocationText()
            }
        } else {
            // 刷新时间
            refreshLocationText()
            currentAddressView?.setText(address)
        }

    }

    private fun refreshLocationText() {
        val double = if (uuApplication.getLocalBean().manufacturer== 1) "  " else ""
        val time = DateUtil.formatTime(0, uuApplication.getLocalBean().time)
        // Produces text such as 当前位置(time), with the formatted time of the stored fix.
        timeView?.setText("当前位置" + double + "(" + time + ")")
    }
    /**
     * State values passed to setLocatingState; only STATE_LOCATING disables the button, and both
     * other values enable it.
     */
    companion object{
        private const val STATE_LOCATING = 1

        private const val STATE_LOCATED = 2

        private const val STATE_FAILED = 3
    }

    private fun initLocationHelper() {
        // The helper is created once and reused, so repeated taps share one instance and onDestroy
        // can dismiss its dialogs.
        if (locationHelper == null) {
            locationHelper = LocationPermissionHelper(this)
        }
        // startGeocode runs only after the listener reports ready; if it never does, no task
        // starts and the locating state stays unchanged.
        locationHelper?.requestLocation(object :LocationReadyListener{
            override fun onReady() {
                startGeocode()
            }

        })
    }
}
