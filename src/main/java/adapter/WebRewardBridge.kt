/*
 * Serves reward ad requests from a web page through a JsBridge callback and turns the results into
 * a JSON string. requestAd stores the transId flag, then creates if needed and calls
 * ExtraRewardAdapter when state is 1, or SdkRewardAdapter otherwise. The adapter answers through
 * this object's onSuccess or onError.
 */
package adapter

import android.app.Activity
import callback.RewardCallback
import com.alvirel.common.web.JsBridge
import org.json.JSONObject

class WebRewardBridge(
    val mActivity : Activity
) : RewardCallback {
    private var webCallback: JsBridge.JsCallback? = null
    private var rewardAdapter: ExtraRewardAdapter? = null
    private var extraAdapter: SdkRewardAdapter? = null
    /**
     * Set by each requestAd call and read when a result arrives, so the latest request decides the
     * JSON shape.
     */
    private var withoutTransId = false


    private fun buildResultJson(
        state: Int,
        msg: String?,
        transId: String
    ): String {
        val json = JSONObject()
        json.put("State", state)
        json.put("Msg", msg ?: "")
        // Example: a success with msg abc gives State 1, Msg 获取奖励成功 and transId abc, or an empty
        // transId when the flag is set.
        if (withoutTransId) {
            json.put("transId", "")
        } else {
            json.put("transId", transId)
        }
        return json.toString()
    }

    override fun onSuccess(msg: String?) {
        webCallback?.onResult(buildResultJson(1, "获取奖励成功", msg!!))
    }

    override fun onError(code: Int, msg: String?) {
        webCallback?.onResult(buildResultJson(code, msg, ""))
    }

    fun getWebCallback(): JsBridge.JsCallback? {
        return webCallback
    }

    fun setWebCallback(callback: JsBridge.JsCallback?) {
        webCallback = callback
    }

    // 请求广告，获取奖励
    fun requestAd(
        userId: String,
        notNeedTransId: Boolean, // 为true时不返回transId
        codeId: String,
        state: Int,
        extra: String
    ) {
        withoutTransId = notNeedTransId
        if (state == 1) {
            // Created once and reused by later calls, so a codeId passed to a later call is not
            // applied.
            if (rewardAdapter == null) {
                rewardAdapter = ExtraRewardAdapter(codeId, mActivity, this)
            }
            rewardAdapter?.requestReward(userId, extra)
        } else {
            if (extraAdapter == null) {
                extraAdapter = SdkRewardAdapter(codeId, mActivity, this)
            }
            extraAdapter?.requestReward(userId, extra)
        }
    }

    fun destroy() {
        rewardAdapter?.destroy()
        extraAdapter?.destroy()
    }
}
