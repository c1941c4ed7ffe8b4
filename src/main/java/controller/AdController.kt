package controller

import android.app.Activity
import ads.listener.AdResultListener2
import adsdk.BridgeRewardVideoHandler
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dradevio.csjad.bean.CsjAdExtraOption

/**
 * 穿山甲激励视频：按配置的广告位加载并展示，结果经 BridgeRewardVideoHandler 交给 attach 的监听。
 */
class AdController {
    private var listener: AdResultListener2? = null
    private var handler: BridgeRewardVideoHandler? = null

    fun attach(listener: AdResultListener2) {
        this.listener = listener
    }

    fun show(activity: Activity, option: CsjAdExtraOption) {
        val slot = AdSlot.Builder()
            .setCodeId(option.codeId)
            .setImageAcceptedSize(option.width, option.height)
            .build()
        val rewardHandler = BridgeRewardVideoHandler(listener, activity)
        handler = rewardHandler
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, rewardHandler)
    }

    fun release() {
        listener = null
        handler = null
    }
}
