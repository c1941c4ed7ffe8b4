package com.veltavia.time.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Hour-precision time wheels: a day wheel of 31 days from the given time's day and an hour wheel.
 * setTime takes "yyyy-MM-dd-HH" (cacheTime's form); submitTime is "yyyy-MM-dd HH:mm:ss" and
 * showTime "MM-dd HH:mm".
 */
class ChooseLeaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val dayPicker = NumberPicker(context)
    private val hourPicker = NumberPicker(context)
    private val firstDay = Calendar.getInstance()

    init {
        orientation = HORIZONTAL
        listOf(dayPicker, hourPicker).forEach {
            it.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        hourPicker.minValue = 0
        hourPicker.maxValue = 23
        hourPicker.displayedValues = Array(24) { String.format(Locale.US, "%02d:00", it) }
        setDays()
    }

    /** The wheels open on time whether or not it is a fresh suggestion (showSelUI). */
    fun setTime(time: String?, showSelUI: Boolean) {
        val date = runCatching { format("yyyy-MM-dd-HH").parse(time ?: "") }.getOrNull() ?: return
        firstDay.time = date
        setDays()
        hourPicker.value = firstDay.get(Calendar.HOUR_OF_DAY)
    }

    val submitTime: String get() = format("yyyy-MM-dd HH:mm:ss").format(selected().time)

    val showTime: String get() = format("MM-dd HH:mm").format(selected().time)

    val cacheTime: String get() = format("yyyy-MM-dd-HH").format(selected().time)

    private fun setDays() {
        val day = format("MM-dd")
        dayPicker.displayedValues = null
        dayPicker.minValue = 0
        dayPicker.maxValue = DAYS - 1
        dayPicker.displayedValues = Array(DAYS) { day.format(dayAt(it).time) }
        dayPicker.value = 0
    }

    private fun dayAt(index: Int): Calendar = (firstDay.clone() as Calendar).apply {
        add(Calendar.DAY_OF_MONTH, index)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun selected(): Calendar =
        dayAt(dayPicker.value).apply { set(Calendar.HOUR_OF_DAY, hourPicker.value) }

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US)

    private companion object {
        const val DAYS = 31
    }
}
