/*
 * Drives one rewarded-video ad for the base listener. init sets up the SDK with the appId and
 * creates the ad with this object as its listener. loadAd attaches server-side verification data,
 * shows the loading dialog and starts the load. When the base class sees the video cached, it
 * calls playAd, which shows the ad only when it is still valid. Results reach the caller only if a
 * callback was set through setCallback before loading.
 */
package app.reward.video

import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.VideoAdValidity
import com.dradevio.ulianghui.GdtSdkInitializer
import com.dradevio.ulianghui.bean.ULiangExtraOption
import com.dradevio.ulianghui.bean.ULiangResult

class RewardVideoController(
    private val activity: Activity,
    private val rewardBean: ULiangExtraOption,
) : BaseRewardVideoListener(activity) {

    private var rewardVideoAd: RewardVideoAD? = null

    init {
        // The SDK is initialized before the ad object is built from it.
        GdtSdkInitializer.initGdtSdk(activity, rewardBean.appId)
        rewardVideoAd = RewardVideoAD(activity, rewardBean.adId, this)
    }

    private fun buildVerificationOptions(userId: String, customData: String): ServerSideVerificationOptions {
        val builder = ServerSideVerificationOptions.Builder()
        builder.setUserId(userId)
        builder.setCustomData(customData)
        return builder.build()
    }

    override fun playAd(): ULiangResult? {
        // A null ad gives a null validity, which falls through to the -3 result.
        val validity = rewardVideoAd?.checkValidity()
        if (validity == VideoAdValidity.VALID) {
            rewardVideoAd?.showAD()
        } else if (validity == VideoAdValidity.OVERDUE) {
            return ULiangResult(-1,"此条广告已经过期，请再次请求广告后进行广告展示！")
        } else if (validity == VideoAdValidity.SHOWED) {
            return ULiangResult(-2,"此条广告已经展示过，请再次请求广告后进行广告展示！")
        } else {
            return ULiangResult(-3,"缓存广告失败，请再次请求广告后进行广告展示！")
        }
        // Null signals that showAD was called and there is no error to report.
        return null
    }

    fun loadAd(userId: String, customData: String) {
        val options = buildVerificationOptions(userId, customData)
        rewardVideoAd?.let { ad ->
            showLoadingDialog()
            ad.setServerSideVerificationOptions(options)
            ad.loadAD()
        }
    }
}
