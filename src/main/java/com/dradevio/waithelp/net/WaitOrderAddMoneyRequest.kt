/*
 * Requests the list of add-time entries for an order over the older NetConnection stack.
 * requestAddMoney resets the connection, builds parameters and posts them to the system config
 * URL. If no parameters can be built, it reports a parameter error to the callback instead. When
 * the response arrives, ParseData rebuilds addTimeList from the "Body" array before the base class
 * parses the result.
 */
package com.dradevio.waithelp.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.waithelp.bean.WaitAddTimeBean
import com.dradevio.system.app.SystemConfigAccessor
import org.json.JSONObject

@Deprecated("替换为retrofit")
class WaitOrderAddMoneyRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, true, "请稍候...", callback) {

    /**
     * 返回追加提示列表
     */
    var addTimeList: MutableList<WaitAddTimeBean>? = null
        private set

    /**
     *  请求追加提示
     */
    fun requestAddMoney(orderId: String) {
        super.reset()
        // When buildParams returns null, nothing is sent and the callback, if set, gets a
        // parameter error.
        val params = buildParams("3113,$orderId", 1)
        if (params != null) {
            super.sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            if (callback != null) {
                callback!!.onFail(this, NetResult.paramError())
            }
        }
    }

    @Throws(Exception::class)
    override fun ParseData(mCode: NetResult): NetResult {
        val body = mCode.json
        // When "Body" is missing or null, the list from an earlier response stays in place,
        // because only this class can set addTimeList.
        if (body != null && !body.isNull("Body")) {
            val tempData = body.optJSONArray("Body")
            // The list is replaced even for an empty array, so an empty "Body" yields an empty
            // list rather than null.
            addTimeList = ArrayList<WaitAddTimeBean>()
            if (tempData != null && tempData.length() > 0) {
                val size = tempData.length()
                for (i in 0 until size) {
                    val jsonObject: JSONObject = tempData.optJSONObject(i)
                    val temp2seeBean = WaitAddTimeBean()
                    temp2seeBean.title = jsonObject.optString("AddTimeTitle")
                    temp2seeBean.content = jsonObject.optString("AddTime")
                    temp2seeBean.time = jsonObject.optString("AddMoney")
                    addTimeList?.add(temp2seeBean)
                }
            }
        }
        // The list is filled before the base parse runs, and the base result is returned
        // unchanged.
        return super.ParseData(mCode)
    }
}
