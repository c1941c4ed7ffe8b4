/*
 * Inflates view_realtime_grab_btn and tags its three buttons under R.id.click_tag with
 * RealTimeOrderGrabPanel constants. Clicking a button sends its tag to an OnGrabBtnClickListener.
 * updateGrabCount enables or disables the btn_grab view and can show a count on it.
 * setGrabBtnVisibility shows or hides the report button.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.activity.voice.RealTimeOrderGrabPanel

class RealTimeGrabBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    private var btnGrab: Button? = null
    private var btnDelaySpeak: Button? = null
    private var btnReport: Button? = null
    private var grabClickListener: RealTimeOrderGrabPanel.OnGrabBtnClickListener? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // 载入根布局
        val layoutStatus = LayoutInflater.from(context).inflate(R.layout.view_realtime_grab_btn, this)

        // 延迟播报按钮
        btnGrab = layoutStatus.findViewById(R.id.btn_delay_speak)
        btnGrab?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.modeUnused)
        btnGrab?.setOnClickListener(this)
        // 抢单按钮
        btnDelaySpeak = layoutStatus.findViewById(R.id.btn_grab)
        btnDelaySpeak?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.visibilityShow)
        btnDelaySpeak?.setOnClickListener(this)
        // 上报按钮
        btnReport = layoutStatus.findViewById(R.id.btn_report)
        btnReport?.setTag(R.id.click_tag, RealTimeOrderGrabPanel.visibilityHide)
        btnReport?.setOnClickListener(this)
    }

    /**
     * Zero enables the btn_grab view with empty text; a positive count disables it and shows the
     * number; a negative count changes nothing.
     */
    fun updateGrabCount(count: Int) {
        if (count == 0) {
            btnDelaySpeak?.setEnabled(true)
            btnDelaySpeak?.setText("")
        } else if (count > 0) {
            btnDelaySpeak?.setEnabled(false)
            btnDelaySpeak?.setText(count.toString())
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
        // With no listener set, clicks are ignored.
        grabClickListener?.onGrabBtnClick(clickTag)
    }

    fun setGrabBtnVisibility(state: Int) {
        // Only 1 shows the report button; any other value removes it from the layout with GONE.
        if (state == 1) {
            btnReport?.setVisibility(View.VISIBLE)
        } else {
            btnReport?.setVisibility(View.GONE)
        }
    }

    fun setOnGrabBtnClickListener(grabClickListener: RealTimeOrderGrabPanel.OnGrabBtnClickListener?) {
        this.grabClickListener = grabClickListener
    }

}
