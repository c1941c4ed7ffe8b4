/*
 * Wraps a RewardVideoController built for one code id, relays its results to a RewardCallback, and
 * uses a ready flag so only one load runs at a time. The flag is true after construction, cleared
 * by requestReward, and set again by onResult or setReady.
 */
package adapter

import android.app.Activity
import app.reward.video.RewardVideoController
import callback.RewardCallback
import callback2.ResultCallback
import com.dradevio.ulianghui.bean.ULiangExtraOption

class ExtraRewardAdapter(
    codeId: String,
    activity: Activity,
    mCallback: RewardCallback
) : ResultCallback {

    private var callback: RewardCallback? = null
    private var ready = false

    private var adLoader: RewardVideoController? = null

    init {
        this.callback = mCallback
        val extraOption = ULiangExtraOption("YOUR_APP_ID", codeId, 0L, null)
        adLoader = RewardVideoController(activity, extraOption).also {
            it.setCallback(this)
        }
        ready = true
    }

    override fun onResult(resultCode: Int, state: Int, msg: String?) {
        ready = true
        if (resultCode == 1) {
            callback?.onSuccess(msg)
        } else {
            if (msg != null && state == 6000 && msg.contains("102006")) {
                // 错误码6000且消息含102006时按102006上报
                callback?.onError(102006, msg)
            } else {
                callback?.onError(state, msg)
            }
        }
    }

    fun isReady(): Boolean {
        return ready
    }

    fun requestReward(userId: String, extra: String) {
        if (ready) {
            // Cleared before loading, so a second call made before onResult reports back is
            // dropped without any callback.
            ready = false
            adLoader?.loadAd(userId, extra)
        }
    }

    fun setReady(isReady: Boolean) {
        this.ready = isReady
    }

    fun destroy() {
        // Only detaches the callback; results arriving after this no longer reach this adapter.
        adLoader?.clearCallback()
    }
}
