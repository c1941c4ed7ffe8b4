/*
 * Loads the driver configuration from the base URL, either through the callback
 * (sendConfigRequest) or by returning the result directly (fetchConfig). When ParseData sees a
 * non-null Body, parseBody spreads its fields over three stores: the object from
 * AppServices.getCustomUserInfo2(), mApplication.fragmentCache, and the group id in baseAppConfig.
 * Those stores are only written from the response, never read back here. After a successful
 * response, onPostExecute reloads the session holder before the superclass finishes its own
 * handling.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.system.app.AppServices
import com.dradevio.util.GsonUtil
import org.json.JSONException
import org.json.JSONObject

class DriverConfigRequest(context: Context?, callback: NetConnectionHelper.NetCallback?) :
    NetConnection(context, false,false, "", callback) {
    /**
     * Holds the value from the last sendConfigRequest or fetchConfig call; it starts at 0.
     */
    var requestType = 0
    /**
     * Copies user-state keys from Body into the shared user-info object. A missing key makes
     * optInt give 0 (or the stated default) and optString give "", so those fields are reset. The
     * has() guards on IsSuperMan, LastWorkTime and StartWorkState differ: those fields keep their
     * old values when the key is absent.
     */
    private fun parseUserState(body: JSONObject) {
        val mUserInfo = AppServices.getCustomUserInfo2()
        mUserInfo.accountState = body.optInt("AccountState")
        mUserInfo.goingOrderNum = body.optInt("GoingOrderNum", 0)
        mUserInfo.onlineTime = body.optString("OnlineTime")
        mUserInfo.todayFinishNum = body.optInt("TodayFinishNum", 0)
        if (body.has("IsSuperMan")) {
            mUserInfo.isSuperMan = body.optString("IsSuperMan")
        }
        mUserInfo.totalFinishMoney = body.optString("TodayFinishMoney")
        mUserInfo.driverFace = body.optString("DriverFace")
        mUserInfo.onlineTimeInt = body.optLong("OnlineTimeInt", 0)
        mUserInfo.middleCarouselList = body.optString("MiddleCarouselList")
        mUserInfo.setSidebar(body.optString("Sidebar"))
        // An absent, non-array or empty SigningList is stored as "". Otherwise the array's JSON
        // text is kept, so [] becomes "" and [{"a":1}] stays as that text.
        val jsonArray = body.optJSONArray("SigningList")
        if (null != jsonArray && jsonArray.length() > 0) {
            mUserInfo.setSigningList(jsonArray.toString())
        } else {
            mUserInfo.setSigningList("")
        }
        mUserInfo.setClassroomSidebar(body.optString("CourseJump"))
        // Uses the same rule as SigningList: an empty or missing array is stored as "".
        val realPersonVerifyList = body.optJSONArray("RealPersonVerifyList")
        if (null != realPersonVerifyList && realPersonVerifyList.length() > 0) {
            mUserInfo.realPersonVerifyList = realPersonVerifyList.toString()
        } else {
            mUserInfo.realPersonVerifyList = ""
        }
        mUserInfo.realPersonTopTip = body.optString("JumpItem")

        // 最后工作时间
        if (body.has("LastWorkTime")) {
            mUserInfo.setLastWorkTime(body.optString("LastWorkTime"))
        }

        mUserInfo.setVersion(body.optInt("Version"))
        mUserInfo.signNav = body.optString("SignNav")
        if (body.has("StartWorkState")) {
            mUserInfo.startWorkState = body.optInt("StartWorkState")
        }
        mUserInfo.setStateAction(body.optString("StateAction"))
    }

    /**
     * Writes the group id only when the key exists. A GroupId that is present but not numeric
     * becomes 0 through optInt.
     */
    private fun parseGroupId(body: JSONObject) {
        val config = mApplication.baseAppConfig
        if (body.has("GroupId")) {
            config.groupId = body.optInt("GroupId", 0)
        }
    }

    /**
     * The session holder is reloaded only when isSuccess accepts the result, and this happens
     * before the superclass handling runs.
     */
    override fun onPostExecute(responseCode: NetResult) {
        if (NetConnectionHelper.isSuccess(responseCode)) {
            mApplication.sessionHolder.reload()
        }
        super.onPostExecute(responseCode)
    }

    /**
     * 请求货源详情
     */
    fun sendConfigRequest(requestType: Int) {
        super.execute()
        this.requestType = requestType
        val params = FreightDetailParams()
        // Sends the params both as delimited text (from describe) and as Gson JSON. A null list
        // skips the post and reports paramError through the callback.
        val arrayList = buildParamsWithJson(params.toString(), 1, GsonUtil.toJson(params))
        if (null != arrayList) {
            super.postRequest(
                mApplication.baseSystemConfig.baseUrl,
                1,
                arrayList
            )
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * 请求司机配置信息并返回结果
     */
    fun fetchConfig(requestType: Int): NetResult {
        super.execute()
        this.requestType = requestType
        val params = FreightDetailParams()
        // Unlike sendConfigRequest, this path builds the params from the delimited text alone. On
        // a null list it returns paramError instead of calling the callback.
        val arrayList = buildParams(params.toString(), 1)
        return if (null != arrayList) super.requestSync(
            mApplication.baseSystemConfig.baseUrl,
            1,
            arrayList
        ) else {
            NetResult.paramError()
        }
    }

    /**
     * A null body leaves every store unchanged. Here the local mUserInfo is fragmentCache, not the
     * getCustomUserInfo2 object that parseUserState fills; that object is written first, and then
     * the cache fields and group id follow.
     */
    @Throws(JSONException::class)
    fun parseBody(body: JSONObject?) {
        if (null == body) {
            return
        }
        val mUserInfo = mApplication.fragmentCache
        parseUserState(body)
        mUserInfo.isNotSpeakPermissions = body.optInt("IsNotSpeakPermissions", 0)
        mUserInfo.groupUrl = body.optString("GroupUrl")
        mUserInfo.isInterceptPushOrder = body.optInt("IsInterceptPushOrder", 0)
        mUserInfo.broadcastOrderState = body.optInt("BroadcastOrderState", 0)
        parseGroupId(body)
        if (body.has("ThawTime")) {
            mUserInfo.setThawTime(body.optString("ThawTime"))
        }
        // If the key is absent, the pay-type list falls back to "1,2".
        mUserInfo.imRedPacketPayType = body.optString("IMRedPacketPayType", "1,2")
        mUserInfo.countdownRedPacketState = body.optInt("CountdownRedPacketState", 0)
        mUserInfo.redPacketCountdownTime = body.optInt("RedPacketCountdownTime",0)
        mUserInfo.tryRegOrderChance = body.optInt("TryRegOrderChance")
        mApplication.fragmentCache.setRedPacketCountdownMoney(body.optString("RedPacketCountdownMoney"))
        // This flag goes to the getCustomUserInfo2 object, not to fragmentCache.
        AppServices.getCustomUserInfo2().isForceAssign = body.optInt("IsForceAssign", 0)
    }

    /**
     * Body is parsed only when the JSON exists and Body is not null. A Body that is not an object
     * yields null from optJSONObject, which parseBody ignores. The returned result always comes
     * from the superclass.
     */
    @Throws(Exception::class)
    override fun ParseData(mCode: NetResult): NetResult {
        val mJson = mCode.json
        if (null == mJson || mJson.isNull("Body")) {

        } else {
            val body = mJson.optJSONObject("Body")
            parseBody(body)
        }
        return super.ParseData(mCode)
    }
}
