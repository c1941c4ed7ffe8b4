/*
 * Funnels every analytics call through one builder path. The three shorter entry points turn their
 * numeric values into up to three string extras and delegate to trackEventWithParams. That method
 * packs the extras into EventParams, wraps them in an AnalyseEvent keyed by the stringified event
 * number and the level, and hands it to sendAnalytics. Sending happens only when both the global
 * AnalyseManager switch and a non-empty user token allow it.
 */
package com.dradevio.util

import android.content.Context
import android.text.TextUtils
import com.dradevio.analyse.AnalyseManager
import com.dradevio.analyse.bean.AnalyseEvent
import com.dradevio.analyse.bean.EventParams
import com.dradevio.system.app.BaseUserInfoAccessor

/** Analytics 相关辅助方法。 */
object AnalyticsHelper {
    /** 记录输出不包括 value 结果的统计项 */
    @JvmStatic
    fun trackEvent(context: Context?, type: Int, level: Int) {
        trackEventWithParams(context, type, level, "", "", "")
    }

    /** 记录输入 value 结果的统计项 */
    @JvmStatic
    fun trackEventWithCount(context: Context?, type: Int, level: Int, value: Int) {
        // A negative count sends an empty first extra instead of the number, so -1 is reported as
        // "" while 0 is reported as "0".
        if (value < 0) {
            trackEventWithParams(context, type, level, "", "", "")
        } else {
            trackEventWithParams(context, type, level, value.toString(), "", "")
        }
    }

    /** 记录输入 value1、value2 结果的统计项 */
    @JvmStatic
    fun trackEventWithValues(
        context: Context?,
        type: Int,
        level: Int,
        value1: Int,
        value2: Int
    ) {
        trackEventWithParams(
            context,
            type,
            level,
            value1.toString(),
            value2.toString(),
            ""
        )
    }

    /** 全量统计接口 */
    @JvmStatic
    fun trackEventWithParams(
        context: Context?,
        eventName: Int,
        level: Int,
        extra1: String?,
        extra2: String?,
        extra3: String?
    ) {
        val params = EventParams().apply {
            this.extra1 = extra1
            this.extra2 = extra2
            this.extra3 = extra3
        }
        // The numeric event id is sent as its decimal text, so 12 becomes the event name "12".
        val event = AnalyseEvent.EventBuilder()
            .withEventName(eventName.toString())
            .withLevel(level)
            .withParams(params)
            .build()
        sendAnalytics(context, event)
    }

    /** 统一发送统计数据 */
    private fun sendAnalytics(context: Context?, event: AnalyseEvent) {
        // If either gate is closed the event is dropped without any signal to the caller;
        // isAnalyticsEnabled depends only on the token and ignores its context argument.
        if (AnalyseManager.enabled && isAnalyticsEnabled(context)) {
            val userId = BaseUserInfoAccessor.getUserId()
            // Reports only the level, with null params, before the full event goes to
            // AnalyseManager.
            AnalyticsUtil.reportEventCodeWithParams(context, event.getLevel(), null)
            AnalyseManager.statisticEvent(context, userId, event)
        }
    }

    /** 判断统计功能是否打开 */
    fun isAnalyticsEnabled(context: Context?): Boolean =
        !TextUtils.isEmpty(BaseUserInfoAccessor.getToken())
}
