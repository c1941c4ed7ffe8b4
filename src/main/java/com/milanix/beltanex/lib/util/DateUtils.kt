/*
 * Parses and formats date strings for display. diffSeconds parses its inputs with DateUtil
 * directly. formatRelativeDate goes through parseDate, which tries several DateUtil format indices
 * in turn, and labels a target time as today, tomorrow or the day after, or formats it in full.
 */
package com.milanix.beltanex.lib.util

import android.text.TextUtils
import com.dradevio.util.DateUtil
import com.dradevio.utils.RegexUtils
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * 时间处理相关静态函数类
 */
object DateUtils : RegexUtils() {
    // --------------------------------- Public ----------------------------------------
    @JvmStatic
    fun diffSeconds(front: String?, latter: String?): Int {
        // The result is front minus latter, so it is negative when front is later. Milliseconds
        // are truncated toward zero, so 2999 ms gives 2.
        val diff = DateUtil.parseTimeMillis(0, front) - DateUtil.parseTimeMillis(
            0, latter
        )
        return (diff / 1000).toInt()
    }

    @JvmStatic
    fun formatDuration(duration: Long): String {
        // The duration is split into minutes and seconds, so 125 gives "02:05". Beyond 99 minutes
        // the first field widens, so 6000 gives "100:00".
        return "${String.format("%02d", duration / 60)}:${String.format("%02d", duration % 60)}"
    }

    @JvmStatic
    fun parseDate(szDate: String?): Date? {
        var date: Date? = null
        // Null or empty input yields the current time rather than null.
        if (!TextUtils.isEmpty(szDate)) {
            try {
                date = DateUtil.parseDateOrNow(0, szDate, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A later format index is tried only when the earlier ones gave null or threw. If all
            // three fail, the method returns null.
            if (date == null) {
                try {
                    date = DateUtil.parseDateOrNow(1, szDate, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (date == null) {
                try {
                    date = DateUtil.parseDateOrNow(3, szDate, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            date = Date()
        }
        return date
    }

    @JvmStatic
    fun formatRelativeDate(date: String?, fixed_time: String?): String? {
        val fixdate = parseDate(fixed_time)
        val datesrc = parseDate(date)
        // When either string cannot be parsed, the raw fixed_time is returned unchanged.
        if (fixdate == null || datesrc == null)
            return fixed_time
        val diff = fixdate.time - datesrc.time
        val display_date: String
        // A target at or before the reference time is formatted in full with format 5 and gets no
        // day label.
        if (diff <= 0) {
            display_date = DateUtil.formatTime(5, fixdate.time)
        } else {
            var fix_type: Int = -1
            val szFix: Array<String> = mutableListOf(
                "今天",
                "明天",
                "后天"
            ).toTypedArray()
            val Fixlender = GregorianCalendar()
            Fixlender.time = fixdate
            Fixlender[Calendar.HOUR_OF_DAY] = 0
            Fixlender[Calendar.MINUTE] = 0
            Fixlender[Calendar.SECOND] = 0
            // This is the distance from the reference time to midnight of the target day. Dividing
            // by a day truncates toward zero, and a positive remainder adds one. With a reference
            // of today 10:00, a target of today 15:00 gives -10h → 0, a target of tomorrow 09:00
            // gives 14h → 0+1 = 1, and the day after at 09:00 gives 38h → 1+1 = 2.
            val fixMills = Fixlender.timeInMillis - datesrc.time
            fix_type = (fixMills / (1000L * 3600L * 24L)).toInt()
            if (fixMills > 0L) {
                fix_type += 1
            }
            // An index of 3 or more falls outside the three labels and uses full format 5 instead.
            if (fix_type < szFix.size) {
                val strtime = DateUtil.formatTime(4, fixdate.time)
                display_date = szFix[fix_type] + " " + strtime
            } else {
                display_date = DateUtil.formatTime(5, fixdate.time)
            }
        }
        return display_date
    }
}
