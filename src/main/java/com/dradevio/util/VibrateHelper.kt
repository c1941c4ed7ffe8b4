/*
 * Wraps the system Vibrator service for pattern vibration, a fixed default buzz and cancellation.
 * Any Exception is caught and only printed, not passed on to callers.
 */
package com.dradevio.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * 振动相关的通用工具封装（震动提示、取消振动等）。
 */
object VibrateHelper {
    /**
     * 指定节奏的振动。
     *
     * @param context [Context]
     * @param pattern 振动节奏数组
     * @param repeat 重复起始下标，-1 表示不重复
     */
    @JvmStatic
    fun vibratePattern(context: Context, pattern: LongArray?, repeat: Int) {
        try {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // API 26 and above use VibrationEffect.createWaveform, while older releases fall back
            // to the long-array overload. Both receive the same pattern and repeat index.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createWaveform(pattern, repeat))
            } else {
                v.vibrate(pattern, repeat)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消当前正在执行的振动。
     */
    fun cancelVibrate(context: Context) {
        try {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 默认节奏的振动：等待 300 ms 后振动 200 ms，不重复。
     */
    fun vibrateDefault(context: Context) {
        // The first element is the delay before vibrating and the second the on time. So the
        // device waits 300 ms, vibrates 200 ms, and with repeat -1 stops there.
        vibratePattern(context, longArrayOf(300L, 200L), -1)
    }
}
