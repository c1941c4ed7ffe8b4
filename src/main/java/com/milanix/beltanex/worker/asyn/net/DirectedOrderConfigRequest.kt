/*
 * Fetches the directed-order configuration with action 3141 and copies the response body into the
 * user config and the order cache. startRequest posts through the base class, and requestConfig
 * builds the same parameters and returns the result of postDataSync. ParseData fills absent fields
 * with defaults: range 5, state 0, modify limit 3 and empty strings. doInBackground resets the
 * user config fields whenever the result status is not 1.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.net.base.Action3141Request

@StabilityInferred(parameters = 0)
class DirectedOrderConfigRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在交互，请稍候...", callback) {
    /**
     * Uses the same defaults ParseData applies to absent fields; the order cache values are not
     * reset here.
     */
    private fun resetDefaults() {
        val profile = mApp.getUserConfig()
        profile.directionalOrderAddressRange = 5
        profile.setDirectionalOrderLocation("")
        profile.setDirectionalOrderAddress("")
        profile.directedOrderState = 0
    }

    fun requestConfig(): NetResult? {
        val params = buildParams(Action3141Request().toString(), 1)
        // The caller gets the NetResult of postDataSync directly.
        return super.postDataSync(mApp.getBaseSystemConfig().baseUrl, 1, params)
    }

    override fun ParseData(mCode: NetResult?): NetResult {
        val json = mCode!!.json
        // A missing or JSON-null Body skips every write, so earlier config values are kept.
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            val isShowDirectedOrder = body?.optInt("IsShowDirectedOrder", 0)
            val directedOrderState = body?.optInt("DirectedOrderState", 0)
            val address = body?.optString("Address", "")
            val addressLocation = body?.optString("AddressLocation", "")
            val directedOrderRange = body?.optInt("DirectedOrderRange", 5)
            val dayLimitModifyNums = body?.optInt("DayLimitModifyNums", 3)
            val rangeList = body?.optString("RangeList", "")
            val profile = mApp.getUserConfig()
            // body is null when Body is not a JSON object; every value is then null, and each
            // guard skips its write.
            if (directedOrderRange != null) {
                profile.directionalOrderAddressRange = directedOrderRange
            }
            if (addressLocation != null) {
                profile.setDirectionalOrderLocation(addressLocation)
            }
            if (address != null) {
                profile.setDirectionalOrderAddress(address)
            }
            if (directedOrderState != null) {
                profile.directedOrderState = directedOrderState
            }
            if (isShowDirectedOrder != null) {
                mApp.getOrderCache().setIsShowDirectedOrder(isShowDirectedOrder)
            }
            if (dayLimitModifyNums != null) {
                mApp.getOrderCache().setDayLimitModifyNums(dayLimitModifyNums)
            }
            if (rangeList != null) {
                mApp.getOrderCache().setRangeList(rangeList)
            }
        }
        return super.ParseData(mCode)
    }

    public override fun startRequest() {
        val params = buildParams(Action3141Request().toString(), 1)
        if (params != null) {
            super.postData(
                mApp.getBaseSystemConfig().baseUrl, 1, params
            )
        } else if (mCallback != null) {
            mCallback.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    /**
     * 后台处理
     *
     * @return NetResult
     */
    protected override fun doInBackground(vararg args: String): NetResult {
        val res = super.doInBackground(*args)
        // Any status other than 1, success or not, puts the directed-order user settings back to
        // defaults.
        if (res.status != 1) {
            resetDefaults()
        }
        return res
    }
}
