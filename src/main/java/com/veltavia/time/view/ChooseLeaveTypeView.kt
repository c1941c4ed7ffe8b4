package com.veltavia.time.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * Wheel of leave types: setData gives the choices, getSelectType the one under the wheel (null
 * before any data).
 */
class ChooseLeaveTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private var types: Array<String> = emptyArray()

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    fun setData(data: Array<String>) {
        types = data
        displayedValues = null
        minValue = 0
        maxValue = maxOf(data.size - 1, 0)
        displayedValues = if (data.isEmpty()) null else data
        value = 0
    }

    fun getSelectType(): String? = types.getOrNull(value)
}
