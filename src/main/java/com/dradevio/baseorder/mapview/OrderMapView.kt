/*
 * A FrameLayout that shows one order on a CustomMapView created on demand inside its inflated
 * container. setOrderModel stores the order and calls refreshOrder, which redraws only while the
 * view is VISIBLE and the order's fromAddress differs from the last drawn one held in tmpModel.
 * refreshMap creates the map or clears its overlays, then draws either the three fixed order
 * points or the route with its markers. The host must call setActivity before the first refresh,
 * because the map is built with that context. It must also forward pauseMap, resumeMap and
 * release.
 */
package com.dradevio.baseorder.mapview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.model.OrderLocationList
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.utils.MapIconUtils
import com.dradevio.finalsmaplibs.ArcRouteData
import com.dradevio.finalsmaplibs.DotOptions
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.net.driver.OrderListResponse
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication

/**
 * 自由配订单Map显示控件
 *
 */
class OrderMapView : FrameLayout {
    /**
     * Source of the device location, the order cache and the fragment cache. It is set in initView
     * and dereferenced with !!, so drawing before init would throw.
     */
    private var uuApplication: UuApplication? = null

    /**
     * 当前展示的订单
     */
    private var orderModel: OrderModel? = null

    /**
     * 当前自由配订单的地图控件
     */
    private var mapView: CustomMapView? = null
    /**
     * The map view is added here by ensureMapView; if it is null the map is created but never
     * attached.
     */
    private var mapContainer: ViewGroup? = null
    private var tipView: SmartMapTipView? = null

    /**
     * 订单有效区域的相关尺寸
     */
    private var mapPadding = 0

    /**
     * 临时订单
     */
    var tmpModel: OrderModel? = null

    /**
     * Map部分需要Activity,需要设置
     */
    private var activity: Context? = null
    /**
     * Alias for the same activity field that setActivity writes.
     */
    var mActivity: Context?
        get() = activity
        set(activity) {
            this.activity = activity
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        uuApplication = AppUtils.getUuApplication(context)
        LayoutInflater.from(getContext()).inflate(R.layout.order_map_view, this)
        mapContainer = findViewById(R.id.fl_order_map_view)
        tipView = findViewById(R.id.map_view_tip)
        // Padding in pixels passed to every zoomToBoundsLevel call so markers stay off the edges.
        mapPadding = resources.getDimensionPixelSize(R.dimen.content_40dp)
    }

    /**
     * 绘制路由和订单状态
     */
    private fun drawRoute() {
        // The device position; it is always the first point of the zoom bounds built later.
        val mLocationLatLng = LatLng(
            uuApplication!!.localBean.latitude,
            uuApplication!!.localBean.longitude
        )
        mapView?.let {
            it.addIconMarker(
                mLocationLatLng,
                R.drawable.map_icon_me // 自己的位置
            )
        }

        // 获得当前的路线规划类型
        var pathPoints: MutableList<LatLng>? = null
        // Uses the current item rules, not this order's rules. Only navigation type 1 draws other
        // users' points, and pathPoints stays null otherwise.
        if (uuApplication!!.orderCache.getCurrentItemRules().navigationType == 1) {
            //处理用户位置相关的点和绘制线条
            pathPoints = drawUserPoints()
        }

        // 绘制此单剩余点
        orderModel!!.run {
            // Unless the status is type 6, every sub-order end point gets an orange marker. Points
            // that fail to parse are skipped.
            if (!OrderTypeJudge.isType6(status)) {
                val orderCount = multOrders.size
                for (i in 0 until orderCount) {
                    val lngLat = AppUtils.parseLatLng(multOrders[i].endPointLocation)
                    if (lngLat == null) continue
                    mapView?.run {
                        addIconMarker(
                            lngLat,
                            R.drawable.icon_polyline_end_orange
                        )
                    }
                }
            }
        }

        // Pay status type six or a group five level gets markers plus a zoom. Every other order
        // gets a full route through addRoute.
        orderModel!!.run {
            // 绘制路线
            if (OrderTypeJudge.isTypeSix(payStatus) || TypeGroupChecker.isGroupFive(level)) {
                // 只绘制点
                val endPoint = AppUtils.parseLatLng(startPointLocation)
                if (mapView != null) {
                    endPoint?.let { point ->
                        if (TypeGroupChecker.isGroupFive(level)) {
                            mapView?.addIconMarker(
                                point,
                                R.drawable.icon_polyline_help_orange
                            )
                        } else {
                            mapView?.addIconMarker(
                                point,
                                R.drawable.icon_end_point_big
                            )
                        }
                    }
                    // Bounds are the device location, then each user start/end pair, then the
                    // parsed start point. For example, two complete user pairs and a start point
                    // give 1 + 4 + 1 = 6 points.
                    val listPoints = ArrayList<LatLng>()
                    listPoints.add(mLocationLatLng)
                    pathPoints?.let {
                        listPoints.addAll(it)
                    }
                    endPoint?.let { listPoints.add(it) }
                    val lngLats = listPoints.toTypedArray()
                    mapView!!.zoomToBoundsLevel(lngLats, mapPadding, false)
                } else {
                    Log.e("Finals", "无法缩放地图，因为地图已经销毁")
                }
            } else {
                // 实现绘制路线
                val endPoint: LatLng = AppUtils.parseLatLng(startPointLocation)
                // startPointLocation becomes the route's pickup point and endPointLocation the
                // receive point in addRoute.
                val receivePoint: LatLng = AppUtils.parseLatLng(endPointLocation)
                // 计算行驶态势线需要设置的参数
                val orderCache = uuApplication!!.orderCache
                val config = orderCache.getItemRules(remark2, estimatedTime)
                val navigationType = config.navigationType
                val navigationStyle = config.uuNavType
                val travelMode =
                    AppUtils.getTravelModeByType(navigationType)
                mapView?.addRoute(
                    mLocationLatLng, endPoint, receivePoint, travelMode,
                    payStatus, navigationStyle, null, "",
                    true, pathPoints, 13
                )
            }
        }
    }

    /**
     * 绘制规划路径
     *
     * @param paths
     */
    private fun drawNavigationPath(paths: ArrayList<OrderListResponse.OrderPlanPath>?) {
        // Returns on null or empty so no markers, arcs or zoom are attempted.
        if (paths == null || paths.size <= 0) return
        val routes: ArrayList<ArcRouteData> = ArrayList()
        val mIconEnd = MarkerIcon()
        mIconEnd.setResId(R.drawable.icon_map_new_order_marker)
        val points = ArrayList<LatLng?>()
        val length = paths.size
        for (i in 0 until length) {
            val path: OrderListResponse.OrderPlanPath = paths[i]
            points.add(path.latLng)
            // The node whose orderID equals the current fromAddress gets a start or end icon
            // from nodeTypeName. Other nodes get an icon built from their type and index.
            if (TextUtils.equals(path.orderID, orderModel!!.fromAddress)) {
                addMarker(path.latLng, getMarkerIcon(path.nodeTypeName))
            } else {
                addMarker(
                    path.latLng,
                    MapIconUtils.getMapIcon(getPathIcon(path), i)
                )
            }
            // From the second node on, an arc joins each node to the previous one. Only the first
            // arc (i == 1) uses the blue colour and carries mIconEnd. For example, four nodes give
            // three arcs, one blue and two grey.
            if (i > 0) {
                val color = ColorUtil.getColor(
                    uuApplication,
                    if (i == 1) R.color.color_3377FE else R.color.bg_Color_999999
                )
                val route = ArcRouteData(
                    paths[i - 1].latLng, paths[i].latLng,
                    color, 10, 7, if (i == 1) mIconEnd else null
                )
                routes.add(route)
                mapView!!.addCircle(route)
            }
        }
        // Zoom is skipped when no map exists, but the markers above already went through the
        // null-safe addMarker.
        if (mapView == null) return
        // 调整地图上默认地图为订单所在
        val lngLats = points.toTypedArray()
        mapView!!.zoomToBoundsLevel(lngLats, mapPadding, false)
    }

    /**
     * Collects other users' start/end points from the fragment cache, drawing markers and a dotted
     * line for each. Entries for the current order (orderId equal to fromAddress) are skipped, and
     * every entry is skipped when there is no map.
     */
    private fun drawUserPoints(): MutableList<LatLng> {
        val pointList: MutableList<LatLng> = ArrayList()
        val orderPoint = uuApplication!!.fragmentCache.getLocation()
        if (orderPoint != null) {
            val pointInfos = orderPoint.locations
            if (pointInfos.isNotEmpty()) {
                val pointNum = pointInfos.size
                for (i in 0 until pointNum) {
                    val info: OrderLocationList.OrderLocation = pointInfos[i]
                    if (info.orderId == orderModel?.fromAddress) {
                        continue
                    }
                    if (mapView == null) {
                        continue
                    }
                    var startPoint: LatLng? = null
                    if (!TextUtils.isEmpty(info.startLocation)) {
                        // A parsed point of exactly (0.0, 0.0) is treated as absent, as is the end
                        // point below.
                        startPoint = AppUtils.parseLatLng(info.startLocation)!!
                        if (startPoint.latitude == 0.0 && startPoint.longitude == 0.0) {
                            startPoint = null
                        }
                    }
                    var endPoint: LatLng? = null
                    if (!TextUtils.isEmpty(info.endLocation)) {
                        val point = AppUtils.parseLatLng(info.endLocation)!!
                        if (point.latitude != 0.0 || point.longitude != 0.0) {
                            endPoint = point
                        }
                    }
                    // Only complete pairs enter the returned list, so its size is always even. For
                    // example, entry A with both points and entry B with only a start give
                    // [A.start, A.end], three markers and one dotted line.
                    if (startPoint != null && endPoint != null) {
                        pointList.add(startPoint)
                        pointList.add(endPoint)
                        val points2 = ArrayList<LatLng>()
                        points2.add(startPoint)
                        points2.add(endPoint)
                        val options = DotOptions(
                            points2,
                            ColorUtil.getColor(context, R.color.color_FF8B03),
                            1, true
                        )
                        mapView?.addDot(options)
                    }
                    if (startPoint != null) {
                        val iconStart = MarkerIcon()
                        iconStart.setResId(R.drawable.map_icon_user_start)
                        mapView?.addStyledMarker(startPoint, iconStart)
                    }
                    if (endPoint != null) {
                        val iconEnd = MarkerIcon()
                        iconEnd.setResId(R.drawable.map_icon_user_end)
                        mapView?.addStyledMarker(endPoint, iconEnd)
                    }
                }
            }
        }
        return pointList
    }

    /**
     * Besides changing the tip's visibility this wipes every overlay on the map, so callers must
     * redraw afterwards.
     */
    private fun setTipVisibility(visibility: Int) {
        tipView?.visibility = visibility
        mapView?.clearOverlays()
    }

    /**
     * 返回图标id
     *
     * @param markerType
     * @return
     */
    private fun getMarkerIcon(markerType: String?): Int {
        var markerIcon = R.drawable.map_icon_me
        if (TextUtils.equals("order-start", markerType)) {
            markerIcon = MapIconUtils.getMapStartIcon(orderModel!!.payStatus.toInt())
        } else if (TextUtils.equals("order-end", markerType)) {
            markerIcon = MapIconUtils.getNewOrderEndIcon(orderModel!!.payStatus.toInt())
        }
        return markerIcon
    }

    /**
     * 根据点的Item类型，返回图标类型
     *
     * @param path
     * @return
     */
    private fun getPathIcon(path: OrderListResponse.OrderPlanPath): Int {
        var itemType = MapIconUtils.meType
        if (path.isDriver) {
            itemType = MapIconUtils.meType
        } else if (path.isOrderStart) {
            itemType = MapIconUtils.startType
        } else if (path.isOrderEnd) {
            itemType = MapIconUtils.endType
        }
        return itemType
    }

    /**
     * An existing map only has its overlays cleared and is reused. A new map is centred on the
     * AppServices location at zoom 17, created with onCreate(null) and added to fill the
     * container. Any exception from addView is printed and swallowed, leaving mapView set but
     * possibly unattached.
     */
    private fun ensureMapView() {
        mapView?.clearOverlays()
        if (mapView == null) {
            mapView = CustomMapView(activity)
            mapView!!.setCenter(
                LatLng(
                    AppServices.getLocationBean().latitude,
                    AppServices.getLocationBean().longitude
                ), 17.0f
            )
            mapView!!.onCreate(null)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            try {
                if (mapContainer != null) {
                    mapContainer!!.addView(
                        mapView,
                        layoutParams
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Draws the device position and the order's start and end markers, chosen by payStatus, then
     * zooms to fit those three points.
     */
    private fun drawOrderPoints() {
        val mLocationLatLng = LatLng(
            uuApplication!!.localBean.latitude,
            uuApplication!!.localBean.longitude
        )
        mapView?.addIconMarker(
            mLocationLatLng,
            R.drawable.map_icon_me // 自己的位置
        )
        val startPoint: LatLng = AppUtils.parseLatLng(orderModel!!.startPointLocation)
        val endPoint: LatLng = AppUtils.parseLatLng(orderModel!!.endPointLocation)
        mapView?.run {
            addIconMarker(
                startPoint,
                MapIconUtils.getMapStartIcon(orderModel!!.payStatus)
            )
            addIconMarker(
                endPoint,
                MapIconUtils.getNewOrderEndIcon(orderModel!!.payStatus)
            )
        }
        mapView?.zoomToBoundsLevel(
            arrayOf(
                mLocationLatLng,
                startPoint,
                endPoint
            ), mapPadding, false
        )
    }

    /**
     * Does nothing when the map does not exist.
     */
    private fun addMarker(latLng: LatLng?, markerIcon: Int) {
        mapView?.run {
            addIconMarker(latLng, markerIcon)
        }
    }

    /**
     * Does nothing until an order has been set.
     */
    private fun refreshMap() {
        if (orderModel == null) {
            return
        }
        // 绘制地图
        ensureMapView()
        if (OrderTypeJudge.isType18(orderModel!!.sortOrder)) {
            drawOrderPoints()
            // setTipVisibility inside getMapJumpType clears the overlays drawOrderPoints just
            // added, so drawRoute's output is what remains.
            getMapJumpType()
        } else {
            drawRoute()
        }
    }

    /**
     * 隐藏提示并重新绘制订单路线
     *
     */
    fun getMapJumpType() {
        //清除上次数据
        setTipVisibility(View.GONE)
        // Clearing tmpModel makes the next refreshOrder while visible redraw even for the same
        // fromAddress. For a type 18 order this happens on every refresh, since refreshMap reaches
        // this call.
        tmpModel = null
        drawRoute()
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // The map is destroyed and dropped, and removeAllViews also detaches the inflated layout
        // that holds mapContainer and tipView.
        tmpModel = null
        if (mapView != null) {
            mapView!!.onDestroy()
            mapView = null
        }
        removeAllViews()
    }

    fun pauseMap() {
        if (mapView != null) {
            mapView!!.onPause()
        }
    }

    fun resumeMap() {
        if (mapView != null) {
            mapView!!.onResume()
        }
    }

    /**
     * 设置当前订单并刷新
     *
     * @param model
     */
    fun setOrderModel(model: OrderModel?) {
        // A null model is ignored and the previous order stays shown.
        model?.run {
            orderModel = model
            refreshOrder()
        }
    }

    /**
     * Redraws only while visible and when the order changed by fromAddress. For example, a last
     * drawn "A" followed by "A" skips, and then "B" redraws. When hidden, tmpModel is left
     * untouched, so a later call while visible still redraws.
     */
    fun refreshOrder() {
        var needRefresh = false
        if (visibility == VISIBLE) {
            if (tmpModel == null) {
                tmpModel = orderModel
                needRefresh = true
            } else if (tmpModel!!.fromAddress != orderModel!!.fromAddress) {
                tmpModel = orderModel
                needRefresh = true
            }
        }
        if (!needRefresh) return
        refreshMap()
    }

    /**
     * 带活动的 Activity 上下文
     *
     * @param activity
     */
    fun setActivity(activity: Context?) {
        this.activity = activity
    }
}
