/*
 * Builds a RewardInterstitialAd for one code id with screen options (sound on, user control
 * enabled, mode 1) and relays its results to a RewardCallback. A resultCode of 1 passes msg to
 * onSuccess, and any other value passes state and msg to onError. Unlike ExtraRewardAdapter, it
 * keeps no ready flag, so every requestReward call starts a load.
 */
package adapter

import android.app.Activity
import ad.RewardInterstitialAd
import callback.RewardCallback
import callback2.ResultCallback
import com.dradevio.ulianghui.bean.ULiangExtraOption
import com.dradevio.ulianghui.bean.ULiangScreenOption

class SdkRewardAdapter(
    codeId: String,
    activity: Activity,
    mCallback: RewardCallback
) : ResultCallback {

    private var adLoader: RewardInterstitialAd? = null
    private var callback: RewardCallback? = null

    init {
        this.callback = mCallback
        val option = ULiangScreenOption()
        option.autoPlayMuted = false
        option.mode = 1
        option.enableUserControl = true
        val extraOption = ULiangExtraOption("YOUR_APP_ID", codeId, 0L, option)
        adLoader = RewardInterstitialAd(activity, extraOption).also {
            it.setCallback(this)
        }
    }

    override fun onResult(resultCode: Int, state: Int, msg: String?) {
        if (resultCode == 1) {
            callback?.onSuccess(msg)
        } else {
            callback?.onError(state, msg)
        }
    }

    fun requestReward(userId: String, extra: String) {
        adLoader?.loadAd(userId, extra)
    }

    /**
     * Only detaches the callback; the ad object stays referenced.
     */
    fun destroy() {
        adLoader?.clearCallback()
    }
}
