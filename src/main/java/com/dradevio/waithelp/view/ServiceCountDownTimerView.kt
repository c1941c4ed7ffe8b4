package com.dradevio.waithelp.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import callback.WaitOrderStateListener

/**
 * 服务计时（倒计时结束后转为正计时）
 */
class ServiceCountDownTimerView @SuppressLint("SimpleDateFormat") constructor(context: Context?, attrs: AttributeSet?) :
    Chronometer(context, attrs) {

    constructor(context: Context?) : this(context, null)

    companion object {
        /**
         * Pads the value to at least two digits with a leading zero.
         *
         * @param value the time value in min or sec
         * @return a String
         */
        fun padTwoDigits(value: Int): String {
            // Examples: 7 gives "07" and 12 gives "12".
            return (if (value >= 10) "" else "0") + value
        }
    }
    private var timerListener: WaitOrderStateListener? = null

    private var alertSecond = 0
    private var seconds = 0
    private var running = false
    private var countDown = true
    var listener: Chronometer.OnChronometerTickListener =
        Chronometer.OnChronometerTickListener { chronometer -> this@ServiceCountDownTimerView.onTick(chronometer) }

    /**
     * Format hours in format HH (at least two digits).
     */
    fun formatHours(time: Int): String {
        // Example: 3725 seconds gives hours 1, minutes 2 and seconds 5, shown as "01:02:05". Hours
        // are not wrapped, so 100 hours shows as "100".
        val hourPart = time / 3600
        return padTwoDigits(hourPart)
    }

    /**
     * Format minutes in format MM (at least two digits).
     */
    fun formatMinutes(time: Int): String {
        val minutePart = time % 3600
        val minutes = minutePart / 60
        return padTwoDigits(minutes)
    }

    /**
     * Format seconds in format SS (at least two digits).
     */
    fun formatSeconds(time: Int): String {
        val secondPart = time % 60
        return padTwoDigits(secondPart)
    }

    fun setAlertListener(listener: WaitOrderStateListener?, alertSeconds: Int) {
        timerListener = listener
        alertSecond = alertSeconds
    }

    fun startCountDown(initSeconds: Int, type: Int) {
        // Type 1 counts down from initSeconds. Any other type counts up, starting at initSeconds.
        countDown = type == 1
        seconds = initSeconds
        // This sets running to false and resets base to now, so elapsed time is measured from this
        // call.
        pause()
        showTime(seconds)
        startTimer()
    }

    private fun onTick(chronometer: Chronometer) {
        if (!running) {
            return
        }
        // Whole seconds since base; integer division drops the fraction.
        val elapsedTime = ((SystemClock.elapsedRealtime() - chronometer.base) / 1000).toInt()
        if (countDown) {
            val seconds2Show = seconds - elapsedTime
            // The alert fires only on a tick whose value is exactly alertSecond.
            if (seconds2Show == alertSecond) {
                onAlert()
            }
            // At zero or below the timer restarts counting up from 0. showTime below still writes
            // this tick's value until the next tick.
            if (seconds2Show <= 0) {
                onFinished()
            }
            showTime(seconds2Show)
        } else {
            showTime(elapsedTime + seconds)
        }
    }

    /**
     * Stops handling ticks and resets the base time.
     */
    private fun pause() {
        running = false
        base = SystemClock.elapsedRealtime()
    }

    private fun startTimer() {
        running = true
        start()
    }

    /**
     * Countdown finished: stop, notify and restart counting up from zero.
     */
    private fun onFinished() {
        stop()
        if (timerListener != null) {
            timerListener!!.onOvertime()
        }
        // Type 2 means count up. startCountDown also resets base, so counting starts at 00:00:00.
        startCountDown(0, 2)
    }

    private fun onAlert() {
        if (timerListener != null) {
            timerListener!!.onServiceEnding()
        }
    }

    fun showTime(seconds: Int) {
        val hour = formatHours(seconds)
        val minutes = formatMinutes(seconds)
        val second = formatSeconds(seconds)
        text = "$hour:$minutes:$second"
    }

    init {
        onChronometerTickListener = listener
        textSize = 44f
        showTime(0)
    }
}
