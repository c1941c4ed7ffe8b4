/*
 * Turns a dispatch-task JSON string into flat fields, doing all the work in the constructor. Gson
 * first maps the whole string into detail, and then org.json reads each key again into the vars
 * below. The two results come from the same string independently; none of the vars reads from
 * detail.
 */
package com.dradevio.net.driver

import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil
import org.json.JSONObject

class TaskDetailResponse(json: String) : JsonBean(json) {

    var taskNum = ""
    var releaseTime =""

    var h3Indx = ""
    var h3HexBoundary = arrayListOf<LatLng>()

    var poiLat = 0.0
    var poiLng =0.0

    var poiName =""
    var poiLocationName =""

    /**
     * The starting values do not survive construction. Each key is assigned unconditionally, and
     * optInt returns 0 while optString returns an empty string for a missing key.
     */
    var level = 1
    var taskStatus = 0
    var taskStatusName = ""
    var notifyMsg =""

    var confirmDuration = 0
    var arriveDuration = 0
    var pushOrderDuration = 0

    var confirmTime = ""
    var arriveTime = "2023-06-08 00:00:00"
    var compensation =""
    var distance = ""
    var detail :DispatchTaskDetail ?=null
    init {
        detail = GsonUtil.fromJson(json, DispatchTaskDetail::class.java)

        // JSONObject throws JSONException when json is not a JSON object, so construction fails on
        // malformed input.
        val js = JSONObject(json)
        js.optString("taskNum").let {
            taskNum = it
        }
        js.optString("releaseTime").let {
            releaseTime = it
        }

        js.optString("h3Indx").let {
            h3Indx = it
        }
        // Each boundary string becomes one LatLng through AppUtils.parseLatLng, kept in array
        // order. An absent array leaves the list empty.
        js.optJSONArray("h3HexBoundary")?.apply {
            for (index in 0 until length()) {
                getString(index)?.let { str ->
                    h3HexBoundary.add(AppUtils.parseLatLng(str))
                }
            }
        }

        // poi is a single string that parseLatLng turns into latitude and longitude. When poi is
        // missing, an empty string is still passed to it.
        js.optString("poi").let {
            val list = AppUtils.parseLatLng(it)
            poiLat = list.latitude
            poiLng = list.longitude
        }

        js.optString("poiName").let {
            poiName = it
        }
        js.optString("poiLocationName").let {
            poiLocationName = it
        }

        js.optInt("level").let {
            level = it
        }

        js.optInt("taskStatus").let {
            taskStatus = it
        }
        js.optString("taskStatusName").let {
            taskStatusName = it
        }
        js.optString("notifyMsg").let {
            notifyMsg = it
        }

        // The three durations become 0 when a key is absent or not numeric.
        js.optInt("confirmDuration").let {
            confirmDuration = it
        }
        js.optInt("arriveDuration").let {
            arriveDuration = it
        }
        js.optInt("pushOrderDuration").let {
            pushOrderDuration = it
        }
        js.optString("confirmTime").let {
            confirmTime = it
        }
        js.optString("arriveTime").let {
            arriveTime = it
        }
        js.optString("compensation").let {
            compensation = it
        }
        js.optString("distance").let {
            distance = it
        }
    }
}
