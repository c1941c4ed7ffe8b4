/*
 * Shows the claimed-package panel, with a countdown chronometer over a styled money amount,
 * stacked vertically and centered on a fixed background. Callers pick one of two modes.
 * startCountdown runs the timer and reports completion to a listener. showFinished stops the timer
 * and shows a fixed remaining time.
 */
package com.dradevio.homehallview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.homehallview.databinding.CountDownRedPackageAfterViewBinding
import com.dradevio.redbag.view.CountDownTimerView
import com.dradevio.util.DateUtil
import com.dradevio.util.SpanTextHelper

class CountDownRedPackageAfterView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :LinearLayout(context, attrs){

    private var binding: CountDownRedPackageAfterViewBinding? = null

    init {
        // The two-argument inflate attaches the layout's views directly to this LinearLayout.
        binding = CountDownRedPackageAfterViewBinding.inflate(LayoutInflater.from(context),this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundResource(R.drawable.home_count_down_red_package_bg)
    }

    //设置倒计时
    private fun setCountdownText(surplusTime: Int) {
        binding?.chronometerRedPackage?.text = DateUtil.formatMinutesSeconds(surplusTime)
    }

    /**
     * 设置到手金额
     * @param moneyText
     */
    private fun setData(moneyText: String){
        // The money text is styled through SpanTextHelper with the content_12sp size, the
        // text_Color_764C07 color and bold weight.
        val contentText = SpanTextHelper.getSizedTextByDp(
            context, moneyText, R.dimen.content_12sp,
            R.color.text_Color_764C07, Typeface.BOLD
        )
        binding?.tvRedPackageContent?.text = contentText
    }

    /**
     * 显示已领取
     */
    fun showFinished(surplusTime: Int, packageMoney: String){
        // Unlike startCountdown, this sets no completion listener. The timer is stopped and the
        // given time is shown as static text.
        setData(packageMoney)
        binding?.chronometerRedPackage?.stop()
        setCountdownText(surplusTime)
    }

    /**
     * 倒计时
     */
    fun startCountdown(surplusTime: Int, packageMoney: String, listener: CountDownTimerView.OnTimeCompleteListener?){
        binding?.chronometerRedPackage?.apply {
            startCountdown(surplusTime)
            setOnTimeCompleteListener(listener)
        }
        setData(packageMoney)
    }
}
