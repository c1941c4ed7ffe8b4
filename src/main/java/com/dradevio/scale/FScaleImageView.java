/*
 * Adds no behaviour of its own: each constructor passes its arguments unchanged to the matching
 * TouchImageView constructor.
 */
package com.dradevio.scale;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带缩放功能的ImageView
 */
public class FScaleImageView extends TouchImageView {

	public FScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FScaleImageView(Context context) {
		super(context);
	}
}
