/*
 * Receives the SDK's splash load and interaction callbacks and turns them into CsjSplashListener
 * status codes: loaded, failed with a message, or clicked. On a successful load it moves the ad
 * view into the host container.
 */
package com.dradevio.csjad.splash

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd

class CsjSplashAdListener(
    listener: CsjSplashListener?,
    container: ViewGroup?
) : TTAdNative.SplashAdListener,
    TTSplashAd.AdInteractionListener {
    private var listener: CsjSplashListener? = listener
    private var container: ViewGroup? = container
    private var splashAd: TTSplashAd? = null
    private var destroyed = false
    fun destroy() {
        destroyed = true
        listener = null
    }


    // 开屏广告加载成功
    override fun onSplashAdLoad(ad: TTSplashAd?) {
        this.splashAd = ad
        // Turns off the SDK's own countdown and sends interaction events back to this object.
        splashAd?.setNotAllowSdkCountdown()
        splashAd?.setSplashInteractionListener(this)
        val view = splashAd?.splashView
        if (null != view) {
            // The view is first detached from its current parent, because Android will not add a
            // view that already has a parent to another ViewGroup.
            val mSplashContainerParent = view.parent
            if (mSplashContainerParent is ViewGroup) {
                mSplashContainerParent.removeView(view)
            }
            container?.addView(view)
            if (!destroyed) {
                listener?.onStatus(CsjSplashStatus.CODE_ONE, "")
            }
        }
    }


    /**
     * Only the numeric code reaches the caller; the SDK's message text is dropped.
     */
    override fun onError(code: Int, message: String?) {
        listener?.onStatus(CsjSplashStatus.CODE_TWO, "出错了" + code)
    }


    // 超时回调
    override fun onTimeout() {
        listener?.onStatus(CsjSplashStatus.CODE_TWO, "超时了")
    }


    override fun onAdClicked(view: View?, type: Int) {
        listener?.onStatus(CsjSplashStatus.CODE_THREE, "")
    }

    override fun onAdShow(view: View?, type: Int) {
    }

    override fun onAdSkip() {
    }

    override fun onAdTimeOver() {
    }


}
