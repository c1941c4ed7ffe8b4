/*
 * Requests activity lists from the server and caches them by activity type. requestActivities
 * stores the mode and types, wraps them with the user id and screen scale level in a
 * ScreenInfoRequest, and posts it. When the response arrives, ParseData passes its "Body" object
 * to handleBody. handleBody groups the "ActivityList" entries by "ActivityType" and writes each
 * wanted type's group to AppServices.putAdvertValue. It reads the mode and types fields set by
 * requestActivities, so a request must be made before a response is parsed.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.ScreenInfoRequest
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

class ActivityListTask(
    context: Context?,
    callBack: NetCallback?
) : NetConnection(context, false, false, "", callBack) {

    /**
     * Mode 0 or 1 updates the activity center count. Only mode 0 also swaps in the default types
     * and triggers image caching.
     */
    private var mode = 0
    private var activityTypes: IntArray? = null

    // mode 为 0 时使用默认的活动类型列表
    private fun pickActivityTypes(mode: Int, vararg activityTypes: Int): IntArray? {
        return if (mode == 0) intArrayOf(
            -1,
            1,
            2,
            6,
            22,
            23,
            30,
            25,
            26,
            27,
            32,
            28,
            60,
            61,
            63
        ) else activityTypes
    }

    fun handleBody(bodyJsonObject: JSONObject) {
        if (mode == 0 || mode == 1) {
            AppServices.getCustomUserInfo2().setActivityCenterNum(
                bodyJsonObject.optInt("ActivityCenterNum", 0)
            )
        }
        // With mode 0 the caller's types are ignored. For example, requestActivities(0, 5) still
        // caches the fifteen default types and not type 5.
        activityTypes = pickActivityTypes(mode, *activityTypes!!)
        val jsonArray: JSONArray? = bodyJsonObject.optJSONArray("ActivityList")
        // Each key maps to a JSONArray that keeps the entries in the order they had in the
        // response.
        val hashMap = HashMap<Int, JSONArray?>()
        if (null != jsonArray) {
            val len: Int = jsonArray.length()
            for (i in 0 until len) {
                val obj = jsonArray.optJSONObject(i)
                // Entries with no "ActivityType" are grouped under type 0.
                val type = obj.optInt("ActivityType", 0)
                val list = hashMap[type]
                if (null == list) {
                    val array = JSONArray()
                    array.put(obj)
                    hashMap[type] = array
                } else {
                    list.put(obj)
                }
            }
        }
        if (null != activityTypes) {
            for (type in activityTypes!!) {
                val list: JSONArray? = hashMap[type]
                if (null == list) {
                    // An empty string replaces any value stored for this type by an earlier
                    // response.
                    AppServices.putAdvertValue(type.toString(), "")
                } else {
                    AppServices.putAdvertValue(type.toString(), list.toString())
                }
            }
        }
        if (mode == 0) {
            AppUtils.downloadImageToCache(app)
        }
    }

    fun requestActivities(mode: Int, vararg ActivityType: Int) {
        this.mode = mode
        this.activityTypes = ActivityType
        val screenInfoRequest: ScreenInfoRequest = ScreenInfoRequest(
            BaseUserInfoAccessor.getUserId(),
            "0",
            AppUtils.getScreenScaleLevel(context),
            this.mode,
            this.activityTypes
        )

        // If buildParamsWithJson returns null, nothing is posted and the callback receives a
        // parameter error at once.
        val params: List<NameValuePair>? =
            buildParamsWithJson(screenInfoRequest.toString(), 1, GsonUtil.toJson(screenInfoRequest))
        if (null != params) {
            super.postData(app.getBaseSystemConfig().baseUrl, 1, params)
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    @Throws(Exception::class)
    override fun ParseData(mCode: NetResult): NetResult {
        val jsonObject = mCode.json
        if (null != jsonObject) {
            if (!jsonObject.isNull("Body")) {
                val bodyJsonObject = jsonObject.optJSONObject("Body")
                if (null != bodyJsonObject) {
                    handleBody(bodyJsonObject)
                }
            }
        }
        // The body is handled before the base class parses the result, so the cached values are
        // already written when super.ParseData runs.
        return super.ParseData(mCode)
    }
}
