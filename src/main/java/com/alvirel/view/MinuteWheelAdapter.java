package com.alvirel.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Labels values in fixed steps, wrapping at 60.
 */
public class MinuteWheelAdapter extends NumericWheelAdapter {

	/**
	 * 步长
	 */
	private int step = 1;
	private int selected;
	//通过minValue修正位移
	private int minValue; 
	private int useStep;

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the item text format
	 */
	public MinuteWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}


	
	@Override
	public int getItemsCount() {
		// With useStep 0 the count comes from super. Otherwise this minValue comes only from
		// setMinValue, because the constructor passes its own min to super, and step must not be
		// 0.
		if (useStep  == 0) {
			return super.getItemsCount();
		}
		return (o - minValue)/step + 1;
	}
 

	@Override
	public CharSequence h(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + (n + index) * step;
			// Labels wrap at 60, so 70 shows as 10.
			value = value % 60;
			return p != null ? String.format(p, value) : Integer.toString(value);
		}
		return null;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public void setMinValue(int min){
		this.minValue = min;
	}
	
	public void setUseStep(int step) {
		this.useStep = step;
	}

	public MinuteWheelAdapter(Context context, int minValue, int maxValue, String format, int step) {
		super(context, minValue, maxValue, format);
		this.step = step;
	}
}
