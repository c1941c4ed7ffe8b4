/*
 * Draws six stacked rounded bars, each narrower than the one above, whose grey and white colouring
 * reflects a percent from 0 to 100. setPercent clamps and stores the value, then requests a
 * repaint.
 */
package com.dradevio.record.v3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeechTipsProcessView extends View {
	private int percent = 0;
	Paint paint;

	public SpeechTipsProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * 画线条
	 */
	private void drawBars(Canvas canvas) {
		if (paint != null) {
			float yc = getHeight();
			// Each bar is one eleventh of the view height, with a gap of the same size, so six
			// bars and five gaps fill the height exactly.
			float height = yc / 11;
			float[] xcs = { 1F, 0.8F, 0.6F, 0.5F, 0.4F, 0.3F };
			// Bars with an index up to i are grey and the rest are white. For percent 50, i =
			// (int)(0.5 * 6) = 3, so bars 0 to 3 are grey; 0 greys all six, and 100 leaves only
			// bar 0 grey.
			int i = (int) ((1 - (float) percent / 100) * 6);
			for (int j = 0; j < xcs.length; j++) {
				float y1 = height * 2 * j;
				if (i >= j) {
					paint.setColor(0xFF999999);
				} else {
					paint.setColor(0xFFFFFFFF);
				}
				canvas.drawRoundRect(new RectF(0, y1, xcs[j] * getWidth(), y1
						+ height), height / 2, height / 2, paint);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBars(canvas);
	}

	public void setPercent(int percent) {
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		this.percent = percent;

		// postInvalidate schedules onDraw and may be called from a thread other than the UI
		// thread.
		this.postInvalidate();
	}
}
