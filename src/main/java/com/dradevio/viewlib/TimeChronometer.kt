package com.dradevio.viewlib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Button text that counts down in seconds. While it runs the view is disabled and shows the
 * remaining seconds, unless a listener takes the ticks; at the end it is enabled again with its
 * label back.
 */
open class TimeChronometer @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : AppCompatTextView(context!!, attrs) {

    private var listener: OnTimeChronometerListener? = null
    private var remaining = 0
    private var label: CharSequence? = null

    private val tick = object : Runnable {
        override fun run() {
            if (remaining <= 0) {
                finishCountdown()
                listener?.onFinish()
                return
            }
            val current = listener
            if (current != null) current.onTick(remaining * 1000L) else text = "${remaining}s"
            remaining--
            postDelayed(this, 1000)
        }
    }

    fun setOnTimeChronometerListener(listener: OnTimeChronometerListener?) {
        this.listener = listener
    }

    fun startCountdown(seconds: Int) {
        if (label == null) label = text
        removeCallbacks(tick)
        remaining = seconds
        isEnabled = false
        tick.run()
    }

    /** Ends a running countdown at once: enabled again, label back, no finish callback. */
    fun stopCountdown() {
        removeCallbacks(tick)
        finishCountdown()
    }

    /** Drops a running countdown and leaves the text as it is. */
    fun resetCountdown() {
        removeCallbacks(tick)
        remaining = 0
        label = null
    }

    private fun finishCountdown() {
        remaining = 0
        isEnabled = true
        if (listener == null && label != null) text = label
        label = null
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    interface OnTimeChronometerListener {
        /** time: the milliseconds left. */
        fun onTick(time: Long)

        fun onFinish()
    }
}
