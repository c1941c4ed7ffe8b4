/*
 * Extends RewardVideoAdHandler to report outcomes to an AdResultListener2. A load error passes on
 * its own code, and a playback error is reported as -1. On close, the stored reward is granted
 * only if it was verified.
 */
package adsdk

import ads.listener.AdResultListener2
import android.app.Activity

class BridgeRewardVideoHandler(
    private var listener: AdResultListener2?,
    activity: Activity
) : RewardVideoAdHandler(activity) {
    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
        listener?.onRewardFailed(code, msg)
    }

    override fun onAdClose() {
        super.onAdClose()
        // A close without a verified onRewardVerify is reported as user cancellation with code -1.
        if (getReward()?.rewardVerify == true) {
            listener?.onRewardGranted(getReward())
        } else {
            listener?.onRewardFailed(-1, "用户已取消")
        }
    }

    override fun onVideoError() {
        super.onVideoError()
        listener?.onRewardFailed(-1, "视频播放错误")
    }

}
