/*
 * Shows a map with the route between the start and end points passed in IntentParams, or only
 * start/end markers when either point is missing, and keeps a single person marker at the current
 * location from uuApplication.localBean. onCreate runs initViews (title bar, locate button, map),
 * then initData (city, route, main-thread handler, location callback), then draws the first
 * location marker. Location results reach refreshLocationMarker through handler message 1 while
 * the screen is resumed; otherwise a flag is set and onResume does the refresh. That flag,
 * isNeedToRefreshLocationToCenter, is shared by requestLocation, onResult, onResume and
 * refreshLocationMarker, and decides whether the camera moves.
 */
package com.dradevio.nav.activity

import com.dradevio.system.app.AppServices
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.finalsmaplibs.BaseMap
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.nav.R
import com.dradevio.nav.view.OfflineNavMapView
import com.dradevio.order.bean.IntentParams
import com.dradevio.system.app.BaseUserInfoAccessor
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/baseOrder/offline_nav")
class OfflineNavActivity : BaseActivity(), View.OnClickListener, LocationProvider.LocationCallback {

    // <editor-fold defaultstate="collapsed" desc="UI变量">
    // 控件
    var appBar: AppBar? = null
    var requireLocationView: View? = null
    var mapView: OfflineNavMapView? = null

    // 处理定位成功数据
    var handler: Handler? = null
    var cityId: Int = 0
    var cityName: String? = ""
    
    private var startLatLng: LatLng? = null
    private var endLatLng: LatLng? = null
    var trackOverlay: Marker2<*>? = null

    private var isResume = false
    // </editor-fold>

    /**
     * 初始化控件
     */
    private fun initViews() {
        // 标题栏
        appBar = findViewById<View>(R.id.app_bar) as AppBar
        appBar!!.setTitle("导航")

        val requireLocationListener = object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, view: View?) {
                if (position == 0) {
                    finish()
                }
            }
        }
        appBar!!.setOnHeadViewClickListener(requireLocationListener)
        // 定位按钮
        requireLocationView = findViewById(R.id.require_location)
        requireLocationView?.setOnClickListener(this)
        // 地图
        mapView = findViewById<View>(R.id.map_view) as OfflineNavMapView
        // Centers on the last known position at zoom 17 before onCreate(null), which passes no
        // saved map state.
        mapView!!.setCenter(LatLng(uuApplication.localBean.latitude, uuApplication.localBean.longitude), 17f)
        mapView!!.onCreate(null)
        val mapStatusChangeListener = object : BaseMap.MapStatusListener {
            override fun onStatusFinish(map_level: Int) {}
            override fun onStatusChange() {}
            override fun onStatusStart(map_level: Int) {
                // Any map movement re-enables the locate button that requestLocation disabled, so
                // the button cannot stay disabled when no location result arrives.
                if (requireLocationView != null) requireLocationView?.isEnabled = true
            }
        }
        mapView?.setOnMapStatusChangeListener(mapStatusChangeListener)
    }

    /**
     * 初始化数据
     */
    private fun initData() {

        // Missing params or an empty text both fall through to the user's stored city below;
        // cityId is then taken from getUserStatus(), not from the params.
        val params: IntentParams? = intent.getParcelableExtra("IntentParams")
        if (params != null) {
            cityName = params.text
            cityId = params.type
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = BaseUserInfoAccessor.getCityName()
            cityId = BaseUserInfoAccessor.getUserStatus()
        }

        // Runs before the handler and location callback exist, so drawing the route never depends
        // on a location fix.
        drawRoute(params)
        appBar!!.setTitle("导航")
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Only what == 1 is handled; onResult is the only sender shown.
                if (msg.what == 1) refreshLocationMarker()
                super.handleMessage(msg)
            }
        }
        // 监听定位成功
        val locationProvider = uuApplication.appFunction.locationProvider
        // Registers after the handler is created, so a result arriving right away finds a handler
        // to post to.
        locationProvider?.addCallback(this)
    }

    private fun addDefaultMarkers() {
        val icon0 = MarkerIcon()
        icon0.setAssetName("finals_Icon_start.png")
        // addMarker ignores null points, so if only endLatLng is missing, just the start icon is
        // drawn.
        addMarker(startLatLng, icon0)
        val icon = MarkerIcon()
        icon.setAssetName("finals_Icon_end.png")
        addMarker(endLatLng, icon)
    }

    /**
     * 设置路线
     */
    private fun drawRoute(params: IntentParams?) {
        if (params != null) {
            startLatLng = params.startPoint
            endLatLng = params.endPoint
        }
        if (startLatLng == null || endLatLng == null) {
            addDefaultMarkers()
        } else {
            // The city's price rule decides the travel mode and nav type for the route; a null
            // cityName is looked up as an empty string.
            val dbOrderBean = AppServices.getPriceRuleItem(cityName ?: "", cityId)
            val navi_type = dbOrderBean.navigationType
            val uu_nav_type = dbOrderBean.uuNavType

            val start_type = 0
            mapView?.addRoute(null, startLatLng, endLatLng, AppUtils.getTravelModeByType(navi_type), start_type, uu_nav_type)
        }
    }

    private var isNeedToRefreshLocationToCenter = true

    private fun requestLocation() {
        // Setting the flag makes the next refreshLocationMarker move the camera to the new fix.
        isNeedToRefreshLocationToCenter = true
        uuApplication.appFunction.locationProvider.startLocating()
        // Disabled until refreshLocationMarker or a map status start enables it again.
        requireLocationView?.isEnabled = false
    }

    private fun addMarker(lng: LatLng?, icon: MarkerIcon?) {
        if (lng == null) return
        mapView?.addMarker(lng, icon)
    }

    // <editor-fold defaultstate="collapsed" desc="实现LocationCallback">
    override fun onResult(location: NavLocation) {
        // 界面未在前台时 延迟调用
        if (isResume) {
            // Posts to the main looper so the marker update runs on the UI thread even if the
            // provider calls back on another thread.
            handler?.sendEmptyMessage(1)
        } else {
            // The refresh is deferred to onResume instead of updating the map while it is paused.
            isNeedToRefreshLocationToCenter = true
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="实现onClickListener">
    override fun onClick(view: View) {
        if (view == requireLocationView) {
            requestLocation()
        }
    }
    // </editor-fold>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_nav)
        initViews()
        initData()
        refreshLocationMarker()
    }

    override fun onDestroy() {
        // 移除定位回调
        val locationProvider = uuApplication.appFunction.locationProvider
        // Removes the callback added in initData so results stop reaching this destroyed activity.
        locationProvider?.removeCallback(this)
        mapView?.onDestroy()
        // With mapView null, a refresh still queued in the handler adds no marker and moves no
        // camera.
        mapView = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        isResume = true
        if (isNeedToRefreshLocationToCenter) {
            // The flag is cleared before the refresh, so this path redraws the marker without
            // moving the camera.
            isNeedToRefreshLocationToCenter = false
            refreshLocationMarker()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="1 通用信息">

    /**
     * 刷新定位marker
     */
    protected fun refreshLocationMarker() {
        val locationBean = uuApplication.localBean
        // 坐标点
        val latLng = LatLng(locationBean.latitude, locationBean.longitude)

        if (isNeedToRefreshLocationToCenter) {
            isNeedToRefreshLocationToCenter = false
            // The flag is one-shot: after one recenter, further fixes only move the marker until
            // requestLocation or a paused onResult sets it again.
            mapView?.moveCamera(latLng, true)
        }
        // 移除原来的
        if (trackOverlay != null) {
            // Removing the old overlay first keeps exactly one person marker on the map.
            trackOverlay?.remove()
            trackOverlay = null
        }
        // 加入新的
        if (mapView != null) {
            trackOverlay = mapView?.addPeopleMarker(latLng, R.drawable.track_people)
        }
        if (requireLocationView != null) {
            requireLocationView?.isEnabled = true
        }
    }
// </editor-fold>
}
