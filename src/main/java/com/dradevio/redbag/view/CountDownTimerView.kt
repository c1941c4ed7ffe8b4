/*
 * A Chronometer reused as a countdown. startCountdown stores the seconds and resets the base, and
 * each tick recomputes the time left from elapsed real time and rewrites the text. When the count
 * reaches zero, the timer stops and a one-shot completion listener fires.
 */
package com.dradevio.redbag.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import com.dradevio.util.DateUtil

class CountDownTimerView @SuppressLint("SimpleDateFormat") @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : Chronometer(context, attrs) {
    private var remainingSeconds = 0
    private var onTimeCompleteListener: OnTimeCompleteListener? = null

    var listener: OnChronometerTickListener = OnChronometerTickListener { chronometer ->
        val elapsedSeconds = ((SystemClock.elapsedRealtime() - chronometer.base) / 1000).toInt()
        // With 90 seconds set and 30 elapsed, 60 remain; a start value of zero or less finishes on
        // the first tick.
        val currentSeconds = remainingSeconds - elapsedSeconds
        if (currentSeconds <= 0) {
            finishCountdown()
        }
        showTime(currentSeconds)
    }

    init {
        onChronometerTickListener = listener
    }

    private fun finishCountdown() {
        stop()
        if (onTimeCompleteListener != null) {
            onTimeCompleteListener?.onTimeComplete()
            // Cleared after one call so later ticks cannot notify twice.
            onTimeCompleteListener = null
        }
    }

    private fun showTime(currentSeconds: Int) {
        text = DateUtil.formatMinutesSeconds(currentSeconds)
    }

    fun startCountdown(seconds: Int) {
        base = SystemClock.elapsedRealtime()
        remainingSeconds = seconds
        showTime(seconds)
        start()
    }

    fun setOnTimeCompleteListener(listener: OnTimeCompleteListener?) {
        onTimeCompleteListener = listener
    }

    fun interface OnTimeCompleteListener {
        fun onTimeComplete()
    }
}
