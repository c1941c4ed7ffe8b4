/*
 * Builds the map drawing data for an order and manages the location work around the order detail
 * screen. buildRouteData fills a RouteData with the order cache's navigation rules, the current
 * location and the order's start and end points, then adds a position marker, one icon per
 * labelled point and the polyline segments. startRouteTask runs a LocationTask whose outcome
 * triggers an app refresh or a toast and then reaches a MapTaskListener. registerNavListener adds
 * a LocationProvider callback that notifies a NavEventListener while SgbOrderDetailActivity is on
 * top and otherwise sets jumpPending. stopNavigation removes that callback and cancels any running
 * task.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.acom.WorkerConfig
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.utils.OrderTypeChecks
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.send.R
import com.dradevio.sendgetbug.bean.PolylineSegment
import com.dradevio.sendgetbug.bean.RouteData
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.system.app.UuApplication
import geo.DistanceCalculator
import listener.NavEventListener

class SgbOrderMapController(private val context: Context) {

    /**
     * Kept together with navListener so that stopNavigation can remove exactly the callback that
     * registerNavListener added.
     */
    private var navigator: LocationProvider? = null

    private var navListener: LocationProvider.LocationCallback? = null

    /**
     * Only one task is tracked: startRouteTask cancels the previous one first, and cancelRouteTask
     * clears this field after stopping it.
     */
    private var routeTask: LocationTask? = null

    private fun cancelRouteTask() {
        if (routeTask != null) {
            routeTask!!.stopLocating()
            routeTask = null
        }
    }

    /**
     * The distance text is changed only when payStatus passes isType5: hidden for orderType 4 or
     * above, shown with empty text below 4. In all other cases it keeps the layout's own
     * visibility.
     */
    private fun buildPositionMarker(model: OrderModel): MarkerIcon {
        val mapInfo = MarkerIcon()
        val marker: View = View.inflate(context, R.layout.view_current_map_marker, null)
        val distanceText = marker.findViewById<TextView>(R.id.tv_marker_distance)
        mapInfo.setView(marker)
        if (OrderTypeJudge.isType5(model.payStatus)) {
            if (model.orderType >= 4) {
                distanceText.visibility = View.GONE
            } else {
                distanceText.visibility = View.VISIBLE
                distanceText.text = ""
            }
        }
        return mapInfo
    }

    /**
     * Decides which lines to draw; any distance check that yields 100 or less from
     * DistanceCalculator drops that segment, and no branch adds more than two.
     */
    private fun buildPolylines(routeData: RouteData, model: OrderModel): List<PolylineSegment> {
        val segments: MutableList<PolylineSegment> =
            ArrayList<PolylineSegment>()
        if (OrderTypeJudge.isType5(model.payStatus) ||
            OrderTypeJudge.isType8002(model.payStatus)
        ) {
            // With payStatus type 5 or 8002, only orderType 5 or 6 draws anything: a single
            // view-to-end line when those points are more than 100 apart.
            if ((model.orderType == 5 || model.orderType == 6) &&
                DistanceCalculator
                    .getDistance(routeData.viewPoint, routeData.endPoint) > 100.0
            ) {
                segments.add(
                    PolylineSegment(
                        routeData.viewPoint,
                        routeData.endPoint,
                        "",
                    ),
                )
            }
        } else {
            // Highlighted order types get one line with no distance check: toward the start point
            // for special orders, toward the end point for all others.
            if (OrderTypeChecks.isHighlightStatus(model.orderType)) {
                if (OrderTypeChecks.isSpecialOrder(model.orderType, model.payStatus)) {
                    segments.add(
                        PolylineSegment(
                            routeData.viewPoint,
                            routeData.startPoint,
                            "",
                        ),
                    )
                } else {
                    segments.add(
                        PolylineSegment(
                            routeData.viewPoint,
                            routeData.endPoint,
                            "",
                        ),
                    )
                }
            } else if (DistanceCalculator
                    .getDistance(
                        routeData.viewPoint,
                        routeData.startPoint,
                    ) > 100
            ) {
                // View point more than 100 from the start gives two lines, view to start and start
                // to end; e.g. distances of 500 and 2000 draw both.
                segments.add(
                    PolylineSegment(
                        routeData.viewPoint,
                        routeData.startPoint,
                        "",
                    ),
                )
                segments.add(
                    PolylineSegment(
                        routeData.startPoint,
                        routeData.endPoint,
                        "",
                    ),
                )
            } else if (DistanceCalculator
                    .getDistance(
                        routeData.startPoint,
                        routeData.endPoint,
                    ) > 100
            ) {
                // Reached only when the view point is 100 or less from the start: e.g. 50 and 2000
                // draw only the start-to-end line, while 50 and 80 draw nothing.
                segments.add(
                    PolylineSegment(
                        routeData.startPoint,
                        routeData.endPoint,
                        "",
                    ),
                )
            }
        }
        return segments
    }

    /**
     * Maps each point to a drawable, putting it only under non-null points. Order types 3, 4, 41
     * and 42 get a start icon and an end icon, 5 and 6 only an end icon, 12 and 13 only a back
     * icon at the start; any other type gives an empty map.
     */
    private fun buildMapIcons(model: OrderModel, routeData: RouteData): MutableMap<LatLng?, Int?> {
        val pointLabels: MutableMap<LatLng?, Int?> = HashMap<LatLng?, Int?>()
        val orderType = model.orderType
        if (orderType == 3 || orderType == 4 || orderType == 41 || orderType == 42) {
            // The start icon comes from the first check that matches, in this order: level group
            // ninety, then the payStatus checks below.
            if (TypeGroupChecker.isGroupNinety(model.level)) {
                if (routeData.startPoint != null) {
                    pointLabels.put(
                        routeData.startPoint,
                        R.drawable.icon_polyline_freight_zhuang,
                    )
                }
            } else if (OrderTypeJudge.isType1Or5(model.payStatus)) {
                // When payStatus passes isType1Or5 and is also type 5, no start icon is set and
                // the later branches are not tried.
                if (!OrderTypeJudge.isType5(model.payStatus) &&
                    routeData.startPoint != null
                ) {
                    pointLabels.put(
                        routeData.startPoint,
                        R.drawable.icon_polyline_buy_orange,
                    )
                }
            } else if (OrderTypeJudge.isType18Alt(model.payStatus)) {
                if (routeData.startPoint != null) {
                    pointLabels.put(
                        routeData.startPoint,
                        R.drawable.icon_polyline_return_orange,
                    )
                }
            } else if (OrderTypeJudge.isComplete(model.payStatus)) {
                if (routeData.startPoint != null) {
                    pointLabels.put(
                        routeData.startPoint,
                        R.drawable.icon_polyline_send_orange,
                    )
                }
            } else if (!OrderTypeJudge.isType8002(model.payStatus) &&
                routeData.startPoint != null
            ) {
                pointLabels.put(
                    routeData.startPoint,
                    R.drawable.icon_polyline_start_orange,
                )
            }
            // The end icon does not depend on payStatus: it is the freight icon for level group
            // ninety and the orange end icon otherwise.
            if (routeData.endPoint != null) {
                if (TypeGroupChecker.isGroupNinety(model.level)) {
                    pointLabels.put(
                        routeData.endPoint,
                        R.drawable.icon_polyline_freight_xie,
                    )
                } else {
                    pointLabels.put(
                        routeData.endPoint,
                        R.drawable.icon_polyline_end_orange,
                    )
                }
            }
        } else if (orderType == 5 || orderType == 6) {
            if (routeData.endPoint != null) {
                if (TypeGroupChecker.isGroupNinety(model.level)) {
                    pointLabels.put(
                        routeData.endPoint,
                        R.drawable.icon_polyline_freight_xie,
                    )
                } else {
                    pointLabels.put(
                        routeData.endPoint,
                        R.drawable.icon_polyline_end_orange,
                    )
                }
            }
        } else if (orderType == 12 || orderType == 13) {
            if (routeData.startPoint != null) {
                pointLabels.put(
                    routeData.startPoint,
                    R.drawable.map_icon_back,
                )
            }
        }
        return pointLabels
    }

    fun buildRouteData(
        uuApplication: UuApplication,
        mOrderModel: OrderModel,
    ): RouteData {
        val routeData = RouteData()
        // Navigation rules are looked up by the order's remark2 and estimatedTime; travel style
        // and mode are both taken from these rules.
        val workerConfig: WorkerConfig = uuApplication.getOrderCache().getItemRules(
            mOrderModel.remark2,
            mOrderModel.estimatedTime,
        )
        routeData.style = AppUtils.getTravelModeByType(workerConfig.navigationType)
        routeData.mode = workerConfig.uuNavType
        routeData.viewPoint = AppUtils.getLocationOrDefault(uuApplication)
        routeData.distance = uuApplication.localBean.accuracy
        // Start and end points are parsed from goodsDesc and goodsTypeName and must be stored
        // before buildMapIcons and buildPolylines run, because both read them back from routeData.
        routeData.startPoint = AppUtils.parseLatLng(mOrderModel.goodsDesc)
        routeData.endPoint = AppUtils.parseLatLng(mOrderModel.goodsTypeName)
        routeData.mapInfo = buildPositionMarker(mOrderModel)
        // Every label is put under a checked point, so no key or value is null.
        routeData.pointLabels = buildMapIcons(mOrderModel, routeData).entries.associate { it.key!! to it.value!! }
        routeData.segments = buildPolylines(routeData, mOrderModel)
        return routeData
    }

    fun stopNavigation() {
        if (navigator != null) {
            // The callback is removed only when a navigator was obtained, while the route task is
            // cancelled in every case.
            navigator!!.removeCallback(navListener)
        }
        cancelRouteTask()
    }

    /**
     * Replaces any running task, sets the global MessageSender.enabled flag and executes the new
     * task with an empty argument.
     */
    fun startRouteTask(mApplication: UuApplication, listener: MapTaskListener?) {
        cancelRouteTask()
        MessageSender.enabled = true
        val callback: NetCallback = RouteTaskCallback(mApplication, listener)
        routeTask = LocationTask(
            mApplication,
            callback,
        )
        routeTask!!.execute("")
    }

    fun registerNavListener(uuApplication: UuApplication, listener: NavEventListener?) {
        // Each call overwrites navigator and navListener; if locationProvider is null, the
        // callback is stored but never added.
        navigator = uuApplication.getAppFunction().locationProvider
        val callback =
            LocationProvider.LocationCallback { location: NavLocation? ->
                onNavArrived(
                    uuApplication,
                    listener,
                    location,
                )
            }
        navListener = callback
        if (navigator != null) {
            navigator!!.addCallback(callback)
        }
    }

    /**
     * Reports a LocationTask outcome: success triggers an app refresh, failure shows the result's
     * message as a toast, and in both cases a non-null listener is told afterwards. onStart does
     * nothing.
     */
    class RouteTaskCallback(
        private val application: UuApplication,
        private val listener: MapTaskListener?,
    ) : NetCallback {
        override fun onStart(connection: Any) {
        }

        override fun onSuccess(connection: Any, mCode: NetResult) {
            application.getAppFunction().refresh()
            if (listener != null) {
                listener.onSucceeded()
            }
        }

        override fun onFailure(connection: Any, mCode: NetResult) {
            AppUtils.showToast(application, mCode.getMessage())
            if (listener != null) {
                listener.onFailed()
            }
        }
    }

    interface MapTaskListener {
        fun onSucceeded()

        fun onFailed()
    }

    companion object {
        /**
         * Set to true only by onNavArrived, when a location event comes in while
         * SgbOrderDetailActivity is not on top; nothing in this class clears it.
         */
        @JvmField
        var jumpPending = false

        /**
         * The location itself is ignored; only whether the detail activity is on top decides
         * between notifying the listener and setting jumpPending.
         */
        private fun onNavArrived(
            uuApplication: UuApplication,
            listener: NavEventListener?,
            location: NavLocation?,
        ) {
            if (AppUtils.isActivityOnTop(uuApplication, SgbOrderDetailActivity::class.java)) {
                if (listener != null) {
                    listener.onNavEvent()
                }
            } else {
                jumpPending = true
            }
        }
    }
}
