/*
 * A slide-to-grab variant of the grab buttons. It inflates view_realtime_slide_btn and tags the
 * delay-speak, slide and report views under R.id.click_tag with RealTimeOrderGrabPanel constants.
 * Clicks arrive in onClick, which forwards the tag to the OnGrabBtnClickListener. updateGrabSlide
 * enables the slide or disables it and shows a count. setGrabBtnVisibility shows or hides the
 * report view.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.activity.voice.RealTimeOrderGrabPanel
import com.alnodor.ui.slide.YProfileSlideView

class RealTimeGrabSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    private var delaySpeakView: View? = null
    private var grabSlideView: YProfileSlideView? = null
    private var reportView: View? = null

    private var grabClickListener: RealTimeOrderGrabPanel.OnGrabBtnClickListener? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // 载入根布局
        val layoutStatus = LayoutInflater.from(context)
            .inflate(R.layout.view_realtime_slide_btn, this)
        // 延迟说
        delaySpeakView = layoutStatus.findViewById(R.id.btn_delay_speak)
        delaySpeakView?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.modeUnused)
        delaySpeakView?.setOnClickListener(this)
        // 滑动抢单
        grabSlideView = layoutStatus.findViewById(R.id.btn_grab)
        grabSlideView?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.visibilityShow)
        // The slide view gets this view as its listener through setSlideListener rather than
        // setOnClickListener.
        grabSlideView?.setSlideListener(this)
        // 上报按钮
        reportView = layoutStatus.findViewById(R.id.btn_report)
        reportView?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.visibilityHide)
        reportView?.setOnClickListener(this)
    }

    /**
     * Zero re-enables sliding and restores the fixed prompt text; a positive count disables it and
     * shows the number; negative values change nothing.
     */
    fun updateGrabSlide(count: Int) {
        if (count == 0) {
            grabSlideView?.setEnabled(true)
            grabSlideView?.setTipText("滑动抢单")
        } else if (count > 0) {
            grabSlideView?.setEnabled(false)
            grabSlideView?.setTipText(count.toString())
        }
    }

    override fun onClick(v: View) {
        var clickTag = -1
        try {
            // A missing or non-Int tag makes the cast throw, so -1 is reported instead.
            clickTag = v.getTag(R.id.click_tag) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no listener set, the event is ignored.
        grabClickListener?.onGrabBtnClick(clickTag)
    }

    fun setGrabBtnVisibility(state: Int) {
        // Only 1 shows the report view; any other value hides it with GONE, so it takes no space.
        if (state == 1) {
            reportView?.setVisibility(View.VISIBLE)
        } else {
            reportView?.setVisibility(View.GONE)
        }
    }

    fun setOnGrabBtnClickListener(grabClickListener: RealTimeOrderGrabPanel.OnGrabBtnClickListener?) {
        this.grabClickListener = grabClickListener
    }
}
