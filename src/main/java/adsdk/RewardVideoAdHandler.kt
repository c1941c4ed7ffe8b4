/*
 * Listens for a rewarded video load and, once it loads, attaches itself as the ad's interaction
 * listener and shows the ad in the given activity. The playback callbacks are empty hooks for
 * subclasses. onRewardVerify stores a reward bean that getReward exposes, so a subclass can read
 * it when the ad closes.
 */
package adsdk

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dradevio.csjad.bean.CsjAdRewardBean

open class RewardVideoAdHandler(
    private val activity: Activity
) : TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Null until onRewardVerify runs. Each verify replaces it, and otherwise it changes only
     * through setReward.
     */
    private var reward: CsjAdRewardBean? = null
    override fun onError(code: Int, msg: String?) {
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // Registered before showing, so the show's interaction callbacks, including
        // onRewardVerify, reach this handler.
        ad?.setRewardAdInteractionListener(this)
        ad?.showRewardVideoAd(activity)
    }

    override fun onRewardVideoCached() {
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
    }

    override fun onAdShow() {
    }


    override fun onAdVideoBarClick() {
    }

    override fun onAdClose() {
    }

    fun getReward(): CsjAdRewardBean? {
        return reward
    }

    fun setReward(reward: CsjAdRewardBean?) {
        this.reward = reward
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        // Stored even when rewardVerify is false. BridgeRewardVideoHandler grants only a verified
        // bean.
        reward = CsjAdRewardBean(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg)
    }

    override fun onSkippedVideo() {
    }
}
