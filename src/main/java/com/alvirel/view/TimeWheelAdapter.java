/*
 * Adapts numbers for TimeView's hour and minute wheels, rendering an item as startValue plus (n +
 * index) steps, wrapped modulo 60, through String.format with p when p is set. With step 1 and
 * nowFlag 1, the first item of day 0 shows the NowLabel.of text for nowLabelKey instead; hidden
 * blanks every other item.
 */
package com.alvirel.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeWheelAdapter extends NumericWheelAdapter {

	/**
	 * 步长
	 */
	private int step = 1;

	private int noonIndex;

	private int hourIndex;

	int startValue;

	private int nowLabelKey;

	boolean hidden = false;

    private int nowFlag = 1;

	public TimeWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}

	@Override
	public CharSequence h(int index) {
		// Indexes outside the item count yield null.
		if (index >= 0 && index < getItemsCount()) {

			// For the hour wheel in schedule mode this is the extra slot before begin, so it gets
			// the now label ahead of the hidden check.
			if ((step == 1) && index == 0 && noonIndex == 0 && nowFlag == 1) {
				return NowLabel.of(nowLabelKey);
			} else {
				int value;
			    if(hidden){
			    	return "";
			    }else{
			    	// Example: startValue 45, step 10, n + index 2 gives 65 % 60 = 5, shown as "
			    	// 5分".
			    	value = startValue + (n + index) * step;
			    	value = value % 60;
			    	return p != null ? String.format(p, value) : Integer.toString(value);
			    }
			}
		}
		return null;
	}

	public void setNoonIndex(int index) {
		this.noonIndex = index;
	}

	public void setHourIndex(int index) {
		this.hourIndex = index;
	}

    public void setNowFlag(int nowFlag) {
        this.nowFlag = nowFlag;
    }
    
    public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
    
    public void setStartValue(int value) {
		startValue  = value;
	}

	public void setNowLabelKey(int dateStyle) {
		this.nowLabelKey = dateStyle;
	}

	public TimeWheelAdapter(Context context, int minValue, int maxValue, String format, int step) {
		super(context, minValue, maxValue, format);
		this.step = step;
	}

}
