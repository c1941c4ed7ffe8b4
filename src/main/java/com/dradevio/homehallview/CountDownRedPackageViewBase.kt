/*
 * Red-package widget that switches between a before-grab view and an after-grab view according to
 * PackageState.state. setPackageState is the single entry point. State 1 shows the before view.
 * State 2 shows the after view with a live countdown, and hides the whole widget when the
 * countdown completes. State 3 shows the after view with a stopped timer. Any other value hides
 * the widget. Clicks on the widget go to onPackageClick, which subclasses override.
 */
package com.dradevio.homehallview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dradevio.homehall.view.BaseFingerMoveView
import com.dradevio.homehallview.databinding.ViewCountDowRedPackageBinding
import com.dradevio.redbag.view.CountDownTimerView

open class CountDownRedPackageViewBase constructor(context: Context, attrs: AttributeSet? = null) :
    BaseFingerMoveView(context, attrs), View.OnClickListener{

    private var binding: ViewCountDowRedPackageBinding? = null
    init {
        binding = ViewCountDowRedPackageBinding.inflate(LayoutInflater.from(context),this)
        setOnClickListener(this)
    }

    private fun hide() {
        visibility = GONE
    }

    private fun bindCountdownState(data: PackageState) {
        binding?.run {
            // The listener hides this whole widget, not just the after view, once the countdown
            // completes.
            grabAfterView.startCountdown(data.surplusTime, data.money,object : CountDownTimerView.OnTimeCompleteListener{
                override fun onTimeComplete() {
                    hide()
                }
            })
        }
    }

    private fun showFinishedState(data: PackageState) {
        binding?.run {
            grabAfterView.showFinished(data.surplusTime, data.money)
        }
    }

    fun setPackageState(packageState: PackageState) {

        val grabBefore = binding?.grabBeforeView
        val grabAfter = binding?.grabAfterView

        // The !! on both child views relies on binding being assigned in init. For example, state
        // 2 with surplusTime 90 shows the after view and starts the countdown from 90.
        when (packageState.state) {
            1 -> {
                grabBefore!!.visibility = View.VISIBLE
                grabAfter!!.visibility = View.GONE
                visibility = View.VISIBLE
            }

            2 -> {
                grabBefore!!.visibility = View.GONE
                grabAfter!!.visibility = View.VISIBLE
                visibility = View.VISIBLE
                bindCountdownState(packageState)
            }

            3 -> {
                visibility = View.VISIBLE
                grabBefore!!.visibility = View.GONE
                grabAfter!!.visibility = View.VISIBLE
                showFinishedState(packageState)
            }

            else -> visibility = View.GONE
        }

    }

    override fun onClick(v: View?) {
        // Only this view registers this listener, so the check passes only for clicks on the
        // widget itself.
        if(v == this){
            onPackageClick()
        }
    }

    open fun onPackageClick(){}
}
