/*
 * Wraps one full-screen interstitial ad, configured from a ULiangExtraOption, and reports its
 * outcome through the inherited listener. The constructor initialises the SDK with appId, creates
 * the ad for adId with this object as both listener and reward listener, and applies video options
 * when a screen option is present. loadAd attaches server-side verification data, shows the
 * loading dialog and starts loading. The inherited onVideoCached then calls showAd. clearCallback
 * also destroys the ad.
 */
package ad

import android.app.Activity
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.dradevio.ulianghui.GdtSdkInitializer
import com.dradevio.ulianghui.bean.ULiangExtraOption
import com.dradevio.ulianghui.bean.ULiangScreenOption

class RewardInterstitialAd(
        private val activity: Activity,
        private val rewardBean: ULiangExtraOption
) : BaseRewardAdListener(activity) {

    private var ad: UnifiedInterstitialAD? = null

    /**
     * The SDK is initialised before the ad object is created from it.
     */
    init {
        // 初始化广告SDK
        GdtSdkInitializer.initGdtSdk(activity, rewardBean.appId)
        ad = UnifiedInterstitialAD(activity, rewardBean.adId, this)
        // 给激励视频绑定结果回调接口
        ad?.setRewardListener(this)
        val screen = rewardBean.screenOption
        if (screen != null) {
            val option = buildVideoOption(screen)
            ad?.setVideoOption(option)
        }
    }

    private fun buildVerificationOptions(
            userId: String,
            customData: String
    ): ServerSideVerificationOptions {
        val builder = ServerSideVerificationOptions.Builder()
        // 设置用户id
        builder.setUserId(userId)
        // 自定义透传参数
        builder.setCustomData(customData)
        return builder.build()
    }

    /**
     * Copies each screen-option field into one VideoOption builder setter; mode becomes the
     * auto-play policy.
     */
    private fun buildVideoOption(screen: ULiangScreenOption): VideoOption {
        return VideoOption.Builder()
                .setAutoPlayMuted(screen.autoPlayMuted)
                .setAutoPlayPolicy(screen.mode)
                .setDetailPageMuted(screen.detailPageMuted)
                .setEnableUserControl(screen.enableUserControl)
                .setNeedCoverImage(screen.needCoverImage)
                .setEnableDetailPage(screen.enableDetailPage)
                .setNeedProgressBar(screen.needProgressBar)
                .build()
    }

    override fun showAd(): Boolean {
        // A missing or invalid ad returns false, and onVideoCached turns that into an error
        // result.
        if (ad == null || !ad!!.isValid) {
            return false
        }
        ad?.showFullScreenAD(activity)
        return true
    }

    override fun clearCallback() {
        super.clearCallback()
        // Besides dropping the callback, this releases the SDK ad.
        ad?.destroy()
    }

    /**
     * 加载广告
     * @param userId 用户id
     * @param customData 自定义透传参数
     */
    fun loadAd(userId: String, customData: String) {
        val serverSideVerificationOptions = buildVerificationOptions(userId, customData)
        // The verification options are set before loadFullScreenAD, so this load carries the given
        // user id and custom data.
        if (ad != null) {
            // 显示加载动画
            showLoading()
            // 设置服务端验证的用户id和透传参数
            ad?.setServerSideVerificationOptions(serverSideVerificationOptions)
            // 加载广告
            ad?.loadFullScreenAD()
        }
    }
}
