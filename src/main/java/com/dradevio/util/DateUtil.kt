/*
 * Parses and formats dates with SimpleDateFormat patterns picked by index from
 * DateFormats.dateFormats, always in Locale.CHINA and the Asia/Shanghai zone, whatever the device
 * settings. Parsing runs parseTimeMillis → parseDate → getDateFormat → createDateFormat, and
 * formatting runs formatNow or formatTime → formatPattern. A new formatter is built on every call,
 * so no SimpleDateFormat instance is shared between threads. Failures are absorbed: parsing falls
 * back to now or null, and formatting falls back to an empty string.
 */
package com.dradevio.util

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.global.DateFormats
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期工具
 */
object DateUtil {

    /* ---------------------------- 基础格式化 ---------------------------- */

    @JvmStatic
    fun formatMinutesSeconds(totalSeconds: Int): String {
        // Minutes are not folded into hours: 125 gives "02:05", and 6000 gives "100:00".
        return StringBuffer()
            .append(padTwoDigits(totalSeconds / 60))
            .append(":")
            .append(padTwoDigits(totalSeconds % 60))
            .toString()
    }

    /**
     * 解析日期字符串；为空时返回当前日期，失败时回退到当前日期（isReturnNow 控制），错误上报到 AnalyticsUtil
     */
    @JvmStatic
    fun parseDate(
        @DateFormats.FormatType formatIndex: Int,
        dateStr: String?,
        context: Context?,
        isReturnNow: Boolean = true
    ): Date? {
        return try {
            // TextUtils.isEmpty treats null and "" alike, so both yield the current time without
            // any report. An unparseable string or an out-of-range index throws inside the try and
            // is reported.
            if (TextUtils.isEmpty(dateStr)) Date() else getDateFormat(formatIndex).parse(dateStr)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            if (isReturnNow) Date() else null
        }
    }

    /**
     * Passes a null context, so reportError returns early and failures here are only printed.
     */
    @JvmStatic
    fun parseDateOrNow(
        @DateFormats.FormatType formatIndex: Int,
        dateStr: String?,
        isCurrentTime: Boolean = true
    ): Date? = parseDate(formatIndex, dateStr, null, isCurrentTime)

    /* ---------------------------- SimpleDateFormat ---------------------------- */

    @JvmStatic
    private fun getDateFormat(@DateFormats.FormatType formatIndex: Int): SimpleDateFormat {
        return createDateFormat(DateFormats.dateFormats[formatIndex])
    }

    @JvmStatic
    private fun createDateFormat(pattern: String?): SimpleDateFormat {
        return try {
            // An invalid or null pattern makes the constructor throw. The catch then falls back to
            // the pattern at index 0, with the same locale and zone.
            SimpleDateFormat(pattern, Locale.CHINA).apply {
                timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SimpleDateFormat(DateFormats.dateFormats[0], Locale.CHINA).apply {
                timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            }
        }
    }

    @JvmStatic
    fun parseTimeMillis(@DateFormats.FormatType formatIndex: Int, dateStr: String?): Long =
        parseTimeMillis(formatIndex, dateStr, null)

    @JvmStatic
    fun parseTimeMillis(@DateFormats.FormatType formatIndex: Int, dateStr: String?, context: Context?): Long {
        // The !! holds because parseDate runs with isReturnNow left true: empty input and failures
        // both give now, and a successful parse gives a Date.
        return parseDate(formatIndex, dateStr, context)!!.time
    }

    @JvmStatic
    fun formatNow(@DateFormats.FormatType formatIndex: Int): String =
        formatTime(formatIndex, System.currentTimeMillis())

    @JvmStatic
    fun formatTime(@DateFormats.FormatType formatIndex: Int, timeMillis: Long): String {
        return formatPattern(DateFormats.dateFormats[formatIndex], timeMillis)
    }

    @JvmStatic
    fun formatPattern(pattern: String, timeMillis: Long): String {
        val sdf = createDateFormat(pattern)
        val date = Date(timeMillis)
        return try {
            sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /* ---------------------------- 同日判断 ---------------------------- */

    @JvmStatic
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        if (date1 == null) return false
        if (date2 == null) return false
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        // Calendar.getInstance uses the device's default zone, not Asia/Shanghai. Two instants can
        // therefore count as the same day here yet format to different dates through formatTime.
        return (cal1[Calendar.YEAR] == cal2[Calendar.YEAR]) &&
                (cal1[Calendar.MONTH] == cal2[Calendar.MONTH]) &&
                (cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH])
    }

    /**
     * 7 becomes "07", 10 stays "10", and 123 stays "123".
     */
    fun padTwoDigits(number: Int): String = (if (number >= 10) "" else "0") + number
}
