/*
 * Numeric wheel adapter whose labels advance by a fixed step instead of by one. h turns an index
 * into n plus index times step and formats it with p when p is set. For example, n 5, step 10 and
 * index 2 give 25, which the format "%2d分钟" renders as "25分钟".
 */
package com.pelnemex.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeWheelAdapter extends NumericWheelAdapter {

    /**
     * Stays 1 for the four-argument constructor, so labels then advance one by one.
     */
    int step = 1;
    int selectedDay;
    int selectedHour;

    public TimeWheelAdapter(Context context, int min, int max, String format) {
        super(context, min, max, format);
    }

    @Override
    public CharSequence h(int index) {
        // Indexes outside 0 to getItemsCount() - 1 return null rather than a label.
        if (index >= 0 && index < getItemsCount()) {
            int value = n + index * step;

            return p != null ? String.format(p, value) : Integer
                    .toString(value);
        }
        return null;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public void setSelectedHour(int selectedHour) {
        this.selectedHour = selectedHour;
    }

    public TimeWheelAdapter(Context context, int min, int max, String format,
                            int step) {
        super(context, min, max, format);
        this.step = step;
    }

}
