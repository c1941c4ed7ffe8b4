package com.dradevio.baseorder.utils

import android.os.SystemClock
import com.dradevio.system.app.AppServices

/**
 * 本地时间与消息下发时间的差值检测。
 */
object OrderTimeCheckKt {

    /**
     * 配置值不大于 [msgDataType]，且当前时间与 [msgSendTime] 的差值不超过配置的最大时间差时返回 true。
     *
     * @param msgSendTime 本地 {@code SystemClock.elapsedRealtime()} 时间戳（毫秒）
     */
    @JvmStatic
    fun isWithinTimeWindow(msgDataType: Int, msgSendTime: Long): Boolean {
        val config = AppServices.getBaseFixConfig()
        // abs also accepts a send time slightly ahead of now. Both values must be elapsedRealtime
        // milliseconds.
        return config.filterOrderNum <= msgDataType &&
            kotlin.math.abs(SystemClock.elapsedRealtime() - msgSendTime) <= config.filterOrderTime
    }
}
