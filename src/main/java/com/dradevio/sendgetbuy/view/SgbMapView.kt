package com.dradevio.sendgetbuy.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.finalsmaplibs.CircleHandle
import com.dradevio.finalsmaplibs.CircleOptionsData
import com.dradevio.finalsmaplibs.RouteSearchHelper
import com.dradevio.send.R
import com.dradevio.sendgetbug.bean.PolylineSegment
import com.dradevio.sendgetbug.bean.RouteData
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.UuApplication
import listener.NavEventListener

/**
 * Order route map. It draws markers, an accuracy circle and the route segments one after another,
 * then fits the camera around the points.
 */
class SgbMapView(context: Context?, attrs: AttributeSet?) : SgbBaseMapView(
    context, attrs
) {
    /**
     * Construction throws on a null context.
     */
    private val locationHelper: SgbOrderMapController? = SgbOrderMapController(context!!)
    var orderModel: OrderModel? = null
    private var locationButton: ImageView? = null
    private var application: UuApplication? = null
    private var lastRefreshTime: Long = 0

    /**
     * 定位精度范围圈
     */
    var finalsCircle: CircleHandle? = null
    override fun ensureLocationButton() {
        // The button is created once, and repeated calls reuse it.
        if (locationButton == null) {
            locationButton = ImageView(context)
            locationButton!!.setBackgroundResource(R.drawable.icon_my_location)
            locationButton!!.setOnClickListener { view: View -> onLocationButtonClick(view) }
            // It is a square of 44dp on each side, anchored at the bottom with an 8dp left margin
            // and a 12dp bottom margin.
            val layoutParams = FrameLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.content_44dp),
                context.resources.getDimensionPixelSize(com.dradevio.baseorder.R.dimen.content_44dp)
            )
            layoutParams.leftMargin = context.resources.getDimensionPixelSize(R.dimen.content_8dp)
            layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.content_12dp)
            layoutParams.gravity = Gravity.BOTTOM
            addView(locationButton, layoutParams)
        }
    }

    override fun refreshLocation(force: Boolean) {
        orderModel?.let {
            // This flag is cleared on every call that has an order, even when the throttle below
            // skips the redraw.
            SgbOrderMapController.jumpPending = false
            //一分钟刷新一次，force为true时直接刷新路线
            if (SystemClock.elapsedRealtime() - lastRefreshTime > 1000 * 60 || force) {
                // The timestamp is taken only when a redraw happens, so a forced refresh restarts
                // the 60,000 ms window.
                lastRefreshTime = SystemClock.elapsedRealtime()
                refreshRoute()
            }
        }
    }


    /**
     * Runs after the last segment. It fits the view point, start and end inside the padding, then
     * re-enables the location button.
     */
    fun drawRoute(sgbMapBean: RouteData) {
        val points = arrayOf(
            sgbMapBean.viewPoint, sgbMapBean.startPoint,
            sgbMapBean.endPoint
        )
        //获取状态栏的高度
        val statusBarHeight: Int = AppUtils.getStatusBarHeight(context)
        //顶部标题栏的高度
        val titleHeight = resources.getDimensionPixelOffset(R.dimen.sgb_title_height)
        // Leaves room for the status bar and title bar plus 120 px, e.g. 72 + 144 + 120 = 336 px.
        val topPadding = statusBarHeight + titleHeight + 120
        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.content_52dp)
        val bottomHeight = resources.getDimensionPixelOffset(R.dimen.content_56dp)
        zoomToBoundsPadded(
            points, horizontalPadding, topPadding,
            horizontalPadding, bottomHeight, true
        )
        setLocationBtnEnabled(true)
    }

    /**
     * 接取单标记mark
     */
    private fun drawLocationMarkers(sgbMapBean: RouteData) {
        // Prior overlays are removed first, so markers do not pile up across refreshes.
        clearOverlays()
        //用户定位点
        val userLatLng: LatLng = sgbMapBean.viewPoint
        val userInfo = sgbMapBean.mapInfo
        //用户定位点
        addStyledMarker(userLatLng, userInfo)
        //地图上显示文字标注
        sgbMapBean.pointLabels?.let {
            for ((location, text) in it) {
                addIconMarker(location, text)
            }
        }
    }


    /**
     * 重新定位
     *
     * @param view
     */
    fun onLocationButtonClick(view: View?) {
        if (locationHelper != null) {
            requestLocation()
        }
    }

    fun destroyHelper() {
        if (locationHelper != null) {
            locationHelper.stopNavigation()
        }
        onDestroy()
    }

    fun requestLocation() {
        if (locationHelper == null) {
            return
        }
        // The button stays disabled until the task reports success or failure, so taps cannot
        // start overlapping requests.
        setLocationBtnEnabled(false)
        // application comes from initHelper, so calling this before initHelper throws.
        locationHelper.startRouteTask(application!!, object : SgbOrderMapController.MapTaskListener {
            override fun onSucceeded() {
                val currentLocation: LatLng =
                    AppUtils.getLocationOrDefault(application)
                moveCameraZoom(currentLocation, true, zoom)
                setLocationBtnEnabled(true)
            }

            override fun onFailed() {
                setLocationBtnEnabled(true)
            }
        })
    }

    /**
     * Must run before requestLocation or refreshRoute, both of which dereference application.
     * Arrival triggers a throttled refresh, not a forced one.
     */
    fun initHelper(uuApplication: UuApplication) {
        application = uuApplication
        if (locationHelper != null) {
            locationHelper.registerNavListener(application!!, object : NavEventListener {
                override fun onNavEvent() {
                    refreshLocation(false)
                }
            })
        }
    }

    /**
     * 刷新地图路线信息
     */
    fun refreshRoute() {
        if (orderModel == null) return
        // Order matters here: the markers step clears overlays first, then the circle is set, then
        // the segments are drawn.
        val realtimeData: RouteData =
            locationHelper!!.buildRouteData(application!!, orderModel!!)
        //绘制路线上地图内容信息
        drawLocationMarkers(realtimeData)
        //定位精度圈
        setLocationAccuracyInfo(realtimeData)
        realtimeData.segments?.let {
            drawRouteAt(it, realtimeData, 0)
        }
    }

    private fun setLocationAccuracyInfo(mapBean: RouteData) {
        // A missing distance gives a zero radius, and a fractional distance is truncated, e.g.
        // 35.9 becomes 35.
        val range = mapBean.distance?.toInt() ?: 0
        // The circle is added once and afterwards moved and resized in place.
        if (finalsCircle == null) {
            val circleOptionsData = CircleOptionsData(
                mapBean.viewPoint, range,
                ColorUtil.getColor(context, R.color.color_33FF6900), 0, 0
            )
            finalsCircle = addCluster(circleOptionsData)
        } else {
            finalsCircle?.update(mapBean.viewPoint, range)
        }
    }

    /**
     * Segments are drawn one at a time. Each callback starts the next index, and an index past the
     * end stops the chain.
     */
    private fun drawRouteAt(list: List<PolylineSegment>, route: RouteData, index: Int) {
        if (list.size <= index) return
        list[index].apply {
            // orderModel must still be non-null each time a segment starts.
            addRoute(
                startPoint, startPoint, endPoint, route.style,
                orderModel!!.payStatus, route.mode,
                RouteStepCallback(index, list, this@SgbMapView, route), lineColor, false, null
            )
        }
    }

    fun setLocationBtnEnabled(enabled: Boolean) {
        locationButton?.isEnabled = enabled
    }

    /**
     * Advances on both result and failure, so one failed segment does not stop the rest or the
     * final camera fit.
     */
    class RouteStepCallback internal constructor(
        private val index: Int,
        private val segments: List<PolylineSegment>,
        private val view: SgbMapView,
        private val route: RouteData
    ) : RouteSearchHelper.RouteStyleListener {

        override fun onRouteFail() {
            proceedNext()
        }

        override fun onRouteResult(result: RouteLine<*>?) {
            proceedNext()
        }

        private fun proceedNext() {
            val nextIndex = index + 1
            if (nextIndex < segments.size) {
                view.drawRouteAt(segments, route, nextIndex)
            } else {
                view.drawRoute(route)
            }
        }
    }
}
