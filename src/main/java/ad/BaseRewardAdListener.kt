/*
 * Turns the ad SDK's interstitial and reward events into a single ResultCallback result, with a
 * loading dialog shown while an ad loads. A subclass supplies showAd. Once the video is cached,
 * the dialog is dismissed and the subclass is asked to display the ad. onReward stores the reward
 * map, and onADClosed later turns it into either a success carrying the transId or a failure;
 * closing with no stored reward reports a user cancel. Render and no-ad failures dismiss the
 * dialog and report result -1.
 */
package ad

import android.content.Context
import android.text.TextUtils
import callback2.ResultCallback
import com.alvirel.common.dialog.CommonDialog
import com.qq.e.ads.interstitial2.ADRewardListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

abstract class BaseRewardAdListener(private val context: Context) : UnifiedInterstitialADListener,
    ADRewardListener {
    private var loadingDialog: CommonDialog? = null
    private var callback: ResultCallback? = null
    /**
     * Set only by onReward, then read and cleared in onADClosed; a null value at close means no
     * reward was granted.
     */
    private var rewardResult: MutableMap<String, Any?>? = null


    /**
     * Returning false means the ad could not be displayed, and onVideoCached then reports -1/-1.
     */
    abstract fun showAd(): Boolean

    private fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun showLoading(context: Context) {
        // Dismissing first keeps a repeated call from leaving an earlier dialog open with no
        // reference to close it.
        dismissLoading()
        loadingDialog = CommonDialog(context, "加载中...", 0)
        // The user cannot cancel the dialog, so it closes only through a callback path that calls
        // dismissLoading.
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    open fun clearCallback() {
        if (callback != null) {
            callback = null
        }
    }

    fun showLoading() {
        showLoading(context)
    }

    /**
     * 设置事件回调
     */
    fun setCallback(callback: ResultCallback?) {
        this.callback = callback
    }

    override fun onADReceive() {
    }

    /**
     * 激励视频/插屏数据缓存成功
     */
    override fun onVideoCached() {
        dismissLoading()
        if (!showAd()) {
            callback?.onResult(-1, -1, "广告无效，请重新加载！")
        }
    }

    /**
     * 广告曝光回调
     */
    override fun onADExposure() {
    }

    /**
     * 广告点击回调
     */
    override fun onADClicked() {
    }


    /**
     * 广告关闭回调
     */
    override fun onADClosed() {
        dismissLoading()
        if (rewardResult != null) {
            val transId = rewardResult?.get("transId")
            // Both a missing transId and one whose string form is empty give -1/-4; for example, a
            // map of {"transId": ""} reports an error.
            if (transId != null && !TextUtils.isEmpty(transId.toString())) {
                callback?.onResult(1, 0, transId.toString())
            } else {
                callback?.onResult(-1, -4, "交易ID不存在")
            }
            // Clearing the map makes a later close without a new reward report a cancel instead of
            // reusing this reward.
            rewardResult = null
        } else {
            callback?.onResult(-1, 0, "用户已取消")
        }
    }

    /**
     * 广告打开回调
     */
    override fun onADOpened() {
    }

    /**
     * 广告离开应用回调
     */
    override fun onADLeftApplication() {
    }

    override fun onRenderSuccess() {
    }

    override fun onRenderFail() {
        dismissLoading()
        callback?.onResult(-1, -5, "视频视频广告，渲染失败")
    }

    /**
     * 广告加载失败
     */
    override fun onNoAD(e: AdError?) {
        dismissLoading()
        // A null error falls back to code -1 and a generic unknown-error message.
        callback?.onResult(-1, e?.errorCode ?: -1, e?.errorMsg ?: "未知异常")
    }

    override fun onReward(map: MutableMap<String, Any?>?) {
        // No result is sent here; success is reported only when the ad closes.
        rewardResult = map
        dismissLoading()
    }

}
