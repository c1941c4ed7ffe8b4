/*
 * Hosts the ad display between CsjFragment and AdController and finishes with RESULT_OK plus
 * state, errorCode and msg extras. onCreate reads the option from the intent, shows a
 * non-cancelable loading dialog and initializes the SDK through CsjSdkHelper. On success, showAd
 * attaches an AdController and shows the ad when adType is 1. The AdResultListener2 callbacks then
 * close the dialog and finish with state 1 for a granted reward or -1 for a failure. A recreated
 * activity finishes at once with -1 instead of resuming the flow.
 */
package com.dradevio.csjad.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ads.listener.AdResultListener2
import ads.listener.RewardResultListener
import com.alvirel.common.dialog.CommonDialog
import com.dradevio.csjad.CsjSdkHelper
import com.dradevio.csjad.bean.CsjAdExtraOption
import com.dradevio.csjad.bean.CsjAdRewardBean
import controller.AdController

/**
 * description: 穿山甲广告的中转页.
 */
class CsjSDKAdActivity : AppCompatActivity(), AdResultListener2 {
    private var option: CsjAdExtraOption? = null

    private var adController: AdController? = null
    private var loadingDialog: CommonDialog? = null

    /**
     * Turns off the exit animation to match the one disabled in onCreate, so the page opens and
     * closes without visible transitions.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        initAd(savedInstanceState)
    }

    /**
     * Failures are also returned as RESULT_OK, because CsjFragment only reads results that carry
     * RESULT_OK; state 1 marks success and -1 marks failure.
     */
    private fun setResultAndFinish(
        state: Int,
        errorCode: Int,
        msg: String?
    ) {
        val intent = Intent().apply{
            putExtra("state", state)
            putExtra("errorCode", errorCode)
            putExtra("msg", msg)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initAd(savedInstanceState: Bundle?) {
        // Non-null saved state means the system recreated the page; the ad flow is not restored,
        // so it ends with "页面异常".
        if (savedInstanceState == null) {
            option = intent.getParcelableExtra("CsjAdExtraOption")
            option?.run {
                showLoading()
                // isDebug is an Int, and only the value 1 turns on SDK debug mode.
                CsjSdkHelper.init(this@CsjSDKAdActivity, appId, isDebug == 1, object : RewardResultListener {
                    override fun onResult(result: Boolean, errorCode: Int, msg: String?) {
                        if (result) {
                            showAd()
                        } else {
                            dismissLoading()
                            setResultAndFinish(-1, errorCode, msg)
                        }
                    }
                })
            } ?: run {
                setResultAndFinish(-1, -1, "穿山甲配置参数为空")
            }
        } else {
            setResultAndFinish(-1, -1, "页面异常")
        }
    }

    /**
     * 展示广告.
     */
    private fun showAd() {
        option?.run {
            if (adType == 1) {
                // Creates and attaches the controller only once, so a repeated showAd reuses it.
                adController?: run {
                    adController = AdController().apply {
                        attach(this@CsjSDKAdActivity)
                    }
                }
                // Inside run, the second argument is the option, and the activity receives results
                // as the AdResultListener2.
                adController?.show(this@CsjSDKAdActivity, this)
            } else {
                dismissLoading()
                setResultAndFinish(-1, -1, "穿山甲广告类型错误")
            }
        }
    }

    private fun showLoading() {
        // Closes any existing dialog first, so at most one loading dialog is held.
        dismissLoading()
        CommonDialog(this, "加载中...", 0).apply {
            loadingDialog = this
            setCancelable(false)
            show()
        }

    }

    private fun dismissLoading() {
        loadingDialog?.run {
            dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroy() {
        // Releases the controller and closes the dialog before the activity is torn down.
        adController?.release()
        dismissLoading()
        super.onDestroy()
    }

    // 回调方法
    override fun onRewardGranted(bean: CsjAdRewardBean?) {
        dismissLoading()
        // If bean is null, the result is still state 1, with errorCode -1 and an empty message.
        setResultAndFinish(1, bean?.errorCode ?: -1, bean?.errorMsg ?: "")
    }

    override fun onRewardFailed(errorCode: Int, msg: String?) {
        dismissLoading()
        setResultAndFinish(-1, errorCode, msg)
    }
}
