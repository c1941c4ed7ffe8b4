/*
 * A year, month and day picker: it inflates a layout holding three WheelViews and keeps a
 * date-range adapter on each, rebuilding the day adapter so its length matches the selected year
 * and month. The view passes itself to every wheel and reacts through its a, b and c overrides,
 * using per-wheel flags in scrollings so rebuilds wait until no wheel is scrolling. The selection
 * is read back as a dash-separated date via cacheTime or submitTime, or as adapter text via
 * showTime, and setTime moves the wheels from such a string. All of these read the adapters that
 * refreshAdapters creates during construction.
 */
package com.dradevio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelnemex.view.TimeWheelAdapter
import com.dradevio.ui.dialog.R
import com.dradevio.util.DateUtil
import java.util.Calendar
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.b_2
import kankan.wheel.widget.d_2

class SelectEndTimeWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), b_2, d_2 {

    /**
     * Index 0 is the year wheel, 1 the month wheel and 2 the day wheel; every member below relies
     * on this order.
     */
    private lateinit var wheelViews: Array<WheelView?>

    /**
     * Rebuilt only when currentYear is non-zero, so after a failed year lookup the previous year
     * adapter, possibly none, stays in place.
     */
    var mYearAdapter: TimeWheelAdapter? = null
    var mMonthAdapter: TimeWheelAdapter? = null
    var mDayAdapter: TimeWheelAdapter? = null

    // Scrolling flag
    var scrollings = booleanArrayOf(false, false, false)

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated without a parent, then added.
        LayoutInflater.from(context).inflate(R.layout.view_select_end_time, null)
            .also { addView(it, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        // The array must be filled before refreshAdapters runs, because it dereferences the month
        // and day wheels with !!.
        wheelViews = arrayOfNulls(3)
        wheelViews[0] = findViewById<View>(R.id.select_year) as WheelView
        wheelViews[0]!!.g(this)
        wheelViews[0]!!.i(this)
        wheelViews[1] = findViewById<View>(R.id.select_month) as WheelView
        wheelViews[1]!!.g(this)
        wheelViews[1]!!.i(this)
        wheelViews[2] = findViewById<View>(R.id.select_day) as WheelView
        wheelViews[2]!!.g(this)
        wheelViews[2]!!.i(this)
        refreshAdapters()
    }

    /**
     * Marks only the matching wheel as scrolling; a wheel not held in wheelViews changes nothing.
     */
    override fun a(wheel: WheelView) {
        if (wheel == wheelViews[0]) {
            scrollings[0] = true
        } else if (wheel == wheelViews[1]) {
            scrollings[1] = true
        } else if (wheel == wheelViews[2]) {
            scrollings[2] = true
        }
    }

    override fun b(wheel: WheelView) {
        if (wheel == wheelViews[0]) {
            scrollings[0] = false
        } else if (wheel == wheelViews[1]) {
            scrollings[1] = false
        } else if (wheel == wheelViews[2]) {
            scrollings[2] = false
        }
        // Adapters are rebuilt only after the last moving wheel clears its flag, so changes made
        // while any wheel is still moving are applied once at the end.
        if (!scrollings[0] && !scrollings[1] && !scrollings[2]) {
            refreshAdapters()
        }
    }

    override fun c(wheel: WheelView, oldValue: Int, newValue: Int) {
        // Selection changes that arrive while any wheel is scrolling are skipped here and picked
        // up by the rebuild in b.
        if (!scrollings[0] && !scrollings[1] && !scrollings[2]) {
            refreshAdapters()
        }
    }

    fun refreshAdapters() {
        val currentYear = this.currentYear
        if (currentYear != 0) {
            // The year range covers 51 entries, from the current year to 50 years later.
            mYearAdapter = TimeWheelAdapter(
                context,
                currentYear,
                currentYear + 50,
                "%4d年"
            )
            mYearAdapter!!.r(14)
            wheelViews[0]?.setViewAdapter(mYearAdapter)
        }
        mMonthAdapter = TimeWheelAdapter(context, 1, 12, "%2d月")
        mMonthAdapter!!.r(14)
        wheelViews[1]?.setViewAdapter(mMonthAdapter)
        // When no year adapter exists, currentYear is used directly as the year for counting days.
        val days = getDaysInMonth(
            mYearAdapter?.let { wheelViews[0]!!.currentItem + it.n } ?: currentYear,
            wheelViews[1]!!.currentItem + mMonthAdapter!!.n
        )
        mDayAdapter = TimeWheelAdapter(context, 1, days, "%2d日")
        mDayAdapter!!.r(14)
        wheelViews[2]!!.setViewAdapter(mDayAdapter)
        // Keeps the day position inside the new range, for example index 30 (day 31) becomes index
        // 29 after switching to a 30-day month.
        if (wheelViews[2]!!.currentItem + 1 > days) {
            wheelViews[2]!!.currentItem = days - 1
        }
    }

    // Day 0 of the following month resolves to the last day of the given (1-based) month
    fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        // For example month 4 becomes Calendar month index 4, and day 0 of that month rolls back
        // to day 30 of the month before, so 30 is returned.
        calendar.set(year, month, 0)
        return calendar[Calendar.DATE]
    }

    val cacheTime: String
        get() {
            val sb = StringBuffer()
            sb.append(wheelViews[0]!!.currentItem + mYearAdapter!!.n).append("-")
            var month = wheelViews[1]!!.currentItem + mMonthAdapter!!.n
            // Month and day are padded to two digits, so month 3 and day 7 give "-03-07".
            sb.append(if (month >= 10) "$month" else "0$month").append("-")
            val day = wheelViews[2]!!.currentItem + mDayAdapter!!.n
            sb.append(if (day >= 10) "$day" else "0$day")
            return sb.toString()
        }

    val currentYear: Int
        get() {
            val date = DateUtil.formatNow(6)
            try {
                return date.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A value that fails to parse gives 0, which makes refreshAdapters leave the year
            // adapter untouched.
            return 0
        }

    val showTime: String
        get() {
            val sb = StringBuffer()
            // A component whose position plus n is zero adds nothing to the text.
            if ((wheelViews[0]!!.currentItem + mYearAdapter!!.n) != 0) {
                sb.append(mYearAdapter!!.h(wheelViews[0]!!.currentItem))
            }
            if ((wheelViews[1]!!.currentItem + mMonthAdapter!!.n) != 0) {
                sb.append(mMonthAdapter!!.h(wheelViews[1]!!.currentItem))
            }
            if ((wheelViews[2]!!.currentItem + mDayAdapter!!.n) != 0) {
                sb.append(mDayAdapter!!.h(wheelViews[2]!!.currentItem))
            }
            return sb.toString()
        }

    val submitTime: String
        get() {
            val sb = StringBuffer()
            sb.append(wheelViews[0]!!.currentItem + mYearAdapter!!.n).append("-")
            var month = wheelViews[1]!!.currentItem + mMonthAdapter!!.n
            sb.append(if (month >= 10) "$month" else "0$month").append("-")
            val day = wheelViews[2]!!.currentItem + mDayAdapter!!.n
            sb.append(if (day >= 10) "$day" else "0$day")
            return sb.toString()
        }

    fun setTime(currentTime: String) {
        try {
            val strs = currentTime.split("-".toRegex()).toTypedArray()
            if (strs.size >= 3) {
                // All three parts are parsed before any wheel moves, so a part that fails to parse
                // leaves every wheel where it was.
                val year = strs[0].toInt() - mYearAdapter!!.n
                val month = strs[1].toInt() - mMonthAdapter!!.n
                val day = strs[2].toInt() - mDayAdapter!!.n
                wheelViews[0]!!.currentItem = year
                wheelViews[1]!!.currentItem = month
                wheelViews[2]!!.currentItem = day
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
