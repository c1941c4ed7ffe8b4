/*
 * Turns the ad SDK's reward-video listener events into one ResultCallback outcome and shows a
 * non-cancelable loading dialog while an ad is pending. A subclass supplies playAd, which runs
 * when the video is cached; a non-null result from it is reported as a failure. onReward stores
 * the reward extras. onADClose then reports success with the transId from those extras, a failure
 * if the transId is empty, or a cancellation if no reward arrived. SDK errors dismiss the dialog
 * and report the SDK's code and message.
 */
package app.reward.video

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.dialog.CommonDialog
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.dradevio.ulianghui.bean.ULiangResult
import callback2.ResultCallback

abstract class BaseRewardVideoListener(
    private val context: Context,
) : RewardVideoADListener {

    private var callBack: ResultCallback? = null

    private var loadingDialog: CommonDialog? = null

    fun showLoadingDialog() {
        showLoading(context)
    }

    /**
     * Dismisses any earlier dialog first, so only one dialog is tracked and none is left orphaned
     * on screen.
     */
    private fun showLoading(context: Context) {
        dismissLoading()
        loadingDialog = CommonDialog(context, "加载中...", 0)
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun setCallback(callback: ResultCallback?) {
        callBack = callback
    }

    fun clearCallback(){
        if (callBack != null){
            callBack = null
        }
    }

    abstract fun playAd(): ULiangResult?

    override fun onADLoad() {}

    /**
     * A null result from playAd means the ad was shown, so nothing is reported yet; the outcome
     * comes later through onADClose.
     */
    override fun onVideoCached() {
        dismissLoading()
        playAd()?.let {
            callBack?.onResult(-1, it.errorCode, it.errorMsg)
        }
    }

    override fun onADShow() {}

    override fun onADExpose() {}

    override fun onReward(map: MutableMap<String, Any>?) {
        extras = map
        dismissLoading()
    }

    override fun onADClick() {}

    override fun onVideoComplete() {}

    private var extras: MutableMap<String, Any>? = null

    /**
     * The first onResult argument is 1 on success and -1 otherwise.
     */
    override fun onADClose() {
        dismissLoading()
        extras?.let {
            val transId = it["transId"]
            if (!TextUtils.isEmpty(transId?.toString())) {
                callBack?.onResult(1, 0, transId.toString())
            } else {
                callBack?.onResult(-1, -4, "交易ID不存在")
            }
            // Clearing the extras means a later close with no new reward reports a cancellation
            // instead of reusing an old transId.
            extras = null
        } ?: run {
            callBack?.onResult(-1, 0, "用户已取消")
        }
    }

    override fun onError(adError: AdError?) {
        dismissLoading()
        // A null adError falls back to code -1 and a generic message.
        callBack?.onResult(-1, adError?.errorCode ?: -1, adError?.errorMsg ?: "未知异常")
    }
}
