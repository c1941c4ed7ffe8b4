/*
 * Takes route-planning requests from a web page, runs them on a native route planner and sends the
 * result back as JSON text. handleMethod unpacks the "calculateRoute" params and hands them to
 * planRoute. planRoute parses the two "lat,lng" strings, picks or reuses a Baidu or Amap planner
 * by mapType, attaches a listener, and issues a walking, biking or driving request by naviType.
 * The listener turns the first route line of a successful plan into a RouteInfo, serializes it
 * with GsonUtil and passes it to the JsBridge callback, or passes failure text instead. The
 * planner field is the only state kept between calls.
 */
package com.dradevio.webview.function

import android.app.Activity
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteNode
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.alvirel.common.web.JsBridge
import com.dradevio.route.RoutePlanListener
import com.dradevio.route.RoutePlanner
import com.dradevio.route.impl.AmapRoutePlanner
import com.dradevio.route.impl.BaiduRoutePlanner
import com.dradevio.util.GsonUtil
import com.dradevio.webview.bean.RouteInfo
import com.dradevio.webview.bean.RouteStep
import route.plan.BikingRoutePlan
import route.plan.DrivingRoutePlan
import route.plan.WalkingRoutePlan
import org.json.JSONObject

/**
 * The activity is handed to every planner this class creates.
 */
class RouteCalculator(val activity: Activity) {
    //路径规划客户端
    var planner: RoutePlanner? = null


    /**
     * Codes compared with naviType in planRoute; "2" and "3" both lead to a biking request and
     * differ only in the riding type set on it.
     */
    val walkingType = "1"
    val electricBikeType = "2"
    val bikingType = "3"
    val drivingType = "4"


    /**
     * Only the "calculateRoute" method is handled; any other method name returns without calling
     * the callback.
     */
    fun handleMethod(callback: JsBridge.JsCallback?, method: String, jsonObject: JSONObject) {

        val type = method
        if ("calculateRoute" == type) {
            val params = jsonObject.optJSONObject("params")
            if (params != null) {
                // Missing keys default to the empty string, which planRoute treats as a malformed
                // coordinate and answers with an empty result.
                val naviType = params.optString("naviType", "")
                val mapType = params.optString("mapType", "")
                val startLatLng = params.optString("startLatLng", "")
                val endLatLng = params.optString("endLatLng", "")
                planRoute(naviType, mapType, startLatLng, endLatLng, callback)
            } else {
                // Reached when "params" is absent or not a JSON object; the error text is sent
                // only if a callback was given.
                if (callback != null) {
                    callback.onResult("参数错误")
                }
            }
        }
    }

    fun planRoute(
        naviType: String,
        mapType: String,
        startLatLng: String,
        endLatLng: String,
        callback: JsBridge.JsCallback?
    ) {
        // Coordinates arrive as "lat,lng"; for example "39.9,116.4" splits into two parts and
        // passes, while "" or "39.9" yields one part and ends here with an empty-string result.
        val startParts = startLatLng.split(",")
        val endParts = endLatLng.split(",")
        if (startParts.size <= 1 || endParts.size <= 1) {
            if (callback != null) {
                callback.onResult("")
            }
            return
        }

        // Precondition: the first two parts of each string must parse as Double; any parts after
        // the second are ignored.
        val startLat = startParts[0].toDouble()
        val startLng = startParts[1].toDouble()
        val endLat = endParts[0].toDouble()
        val endLng = endParts[1].toDouble()
        // mapType "1" selects Baidu and any other value selects Amap; a planner of the matching
        // type is kept, so alternating map types across calls builds a new planner each time.
        if(mapType=="1"){
            if (planner !is BaiduRoutePlanner) {
                planner=BaiduRoutePlanner(activity)
            }
        }else{
            if (planner !is AmapRoutePlanner) {
                planner=AmapRoutePlanner(activity)
            }
        }
        // The listener is built per call so its handlers capture this call's callback and the
        // original coordinate strings, which are echoed into the RouteInfo.
        planner?.setCallback(object :RoutePlanListener{
            override fun onBikingResult(result: BikingRoutePlan?) {
                // A null plan, or a search result type other than 1, is answered with failure text
                // plus the result's name; for a null plan the ?. chain yields null and the text
                // ends in "null".
                if (result == null || result.searchResult.type != 1) {
                    callback?.onResult("计算路线失败" + result?.searchResult?.getName())
                    return
                }
                val result = bikingRouteInfo(result, startLatLng, endLatLng)
                val json = GsonUtil.toJson(result)
                callback?.onResult(json)
            }

            override fun onWalkingResult(result: WalkingRoutePlan?) {
                if (result == null || result.searchResult.type != 1) {
                    callback?.onResult("计算路线失败" + result?.searchResult?.getName())
                    return
                }
                // Any exception thrown while converting or serializing the plan is sent back as
                // failure text carrying the exception's string form.
                try {
                    val result = walkingRouteInfo(result, startLatLng, endLatLng)
                    val json = GsonUtil.toJson(result)
                    callback?.onResult(json)
                } catch (e: Exception) {
                    callback?.onResult("计算路线失败$e")
                }
            }

            override fun onDrivingResult(result: DrivingRoutePlan?) {
                if (result == null || result.searchResult.type != 1) {
                    callback?.onResult("计算路线失败" + result?.searchResult?.getName())
                    return
                }
                try {
                    val result = drivingRouteInfo(result, startLatLng, endLatLng)
                    val json = GsonUtil.toJson(result)
                    callback?.onResult(json)
                } catch (e: Exception) {
                    callback?.onResult("计算路线失败$e")
                }
            }

        })
        // Both nodes are built before naviType is checked; a naviType outside "1" to "4" calls no
        // plan method, so this method sends nothing to the callback for it.
        val startNode = PlanNode.withLocation(LatLng(startLat, startLng))
        val endNode = PlanNode.withLocation(LatLng(endLat, endLng))

        if (naviType == walkingType) {
            val walkingRoutePlanOption = WalkingRoutePlanOption()
            walkingRoutePlanOption.mFrom = startNode
            walkingRoutePlanOption.mTo = endNode
            planner?.planWalking(walkingRoutePlanOption)
        } else if (naviType == electricBikeType || naviType == bikingType) {
            val bikingRoutePlanOption = BikingRoutePlanOption()
            bikingRoutePlanOption.mFrom = startNode
            bikingRoutePlanOption.mTo = endNode
            //骑行类型 0：普通自行车 1：电动车
            if (naviType == electricBikeType) {
                bikingRoutePlanOption.mRidingType = 1
            } else {
                bikingRoutePlanOption.mRidingType = 0
            }
            planner?.planBiking(bikingRoutePlanOption)
        } else if (naviType == drivingType) {
            val drivingRoutePlanOption = DrivingRoutePlanOption()
            drivingRoutePlanOption.mFrom = startNode
            drivingRoutePlanOption.mTo = endNode
            drivingRoutePlanOption.mPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST
            planner?.planDriving(drivingRoutePlanOption)
        }


    }

    private fun bikingRouteInfo(
        result: BikingRoutePlan,
        startLatLng: String,
        endLatLng: String
    ): RouteInfo {

        val routeInfo = RouteInfo()
        val route = result.getRouteLine(0)
        routeInfo.startLatLng = startLatLng
        routeInfo.endLatLng = endLatLng
        routeInfo.duration = route.duration
        routeInfo.distance = route.distance
        val allSteps: MutableList<RouteStep> = ArrayList()
        // Steps are appended in the order allStep yields them, so the client sees them in that
        // sequence.
        for (step in route.allStep) {
            val routeStep = RouteStep()
            routeStep.direction = step.direction
            routeStep.distance = step.distance
            routeStep.duration = step.duration
            routeStep.entrance = formatNode(step.getEntrance())
            routeStep.exit = formatNode(step.getExit())
            val wayPoints: MutableList<String> = java.util.ArrayList()
            for (point in step.wayPoints) {
                wayPoints.add(point.latitude.toString() + "," + point.longitude.toString())
            }
            routeStep.wayPoints = wayPoints
            allSteps.add(routeStep)

        }
        routeInfo.allSteps = allSteps
        return routeInfo
    }

    /**
     * Same conversion as bikingRouteInfo, applied to the first route line of a driving plan.
     */
    private fun drivingRouteInfo(
        result: DrivingRoutePlan,
        startLatLng: String,
        endLatLng: String
    ): RouteInfo {

        val routeInfo = RouteInfo()
        val route = result.getRouteLine(0)
        routeInfo.startLatLng = startLatLng
        routeInfo.endLatLng = endLatLng
        routeInfo.duration = route.duration
        routeInfo.distance = route.distance
        val allSteps: MutableList<RouteStep> = ArrayList()
        for (step in route.allStep) {
            val routeStep = RouteStep()
            routeStep.direction = step.direction
            routeStep.distance = step.distance
            routeStep.duration = step.duration
            routeStep.entrance = formatNode(step.getEntrance())
            routeStep.exit = formatNode(step.getExit())
            val wayPoints: MutableList<String> = java.util.ArrayList()
            for (point in step.getWayPoints()) {
                wayPoints.add(point.latitude.toString() + "," + point.longitude.toString())
            }
            routeStep.wayPoints = wayPoints
            allSteps.add(routeStep)

        }
        routeInfo.allSteps = allSteps
        return routeInfo
    }

    /**
     * A null node becomes an empty string, so a step without an entrance or exit still serializes
     * with a string in that field.
     */
    private fun formatNode(node: RouteNode?): String {
        if (node == null) {
            return ""
        }
        val latLng = node.location
        return latLng.latitude.toString() + "," + latLng.longitude.toString()
    }

    /**
     * Same conversion as bikingRouteInfo, applied to the first route line of a walking plan.
     */
    private fun walkingRouteInfo(
        result: WalkingRoutePlan,
        startLatLng: String,
        endLatLng: String
    ): RouteInfo {

        val routeInfo = RouteInfo()
        val route = result.getRouteLine(0)
        routeInfo.startLatLng = startLatLng
        routeInfo.endLatLng = endLatLng
        routeInfo.duration = route.duration
        routeInfo.distance = route.distance
        val allSteps: MutableList<RouteStep> = ArrayList()
        for (step in route.allStep) {
            val routeStep = RouteStep()
            routeStep.direction = step.direction
            routeStep.distance = step.distance
            routeStep.duration = step.duration
            routeStep.entrance = formatNode(step.getEntrance())
            routeStep.exit = formatNode(step.getExit())
            val wayPoints: MutableList<String> = java.util.ArrayList()
            for (point in step.getWayPoints()) {
                wayPoints.add(point.latitude.toString() + "," + point.longitude.toString())
            }
            routeStep.wayPoints = wayPoints
            allSteps.add(routeStep)

        }
        routeInfo.allSteps = allSteps
        return routeInfo
    }

    fun release() {
    }
}
