/*
 * A LinearLayout that draws its children as usual and then paints thin gray horizontal lines that
 * split its own height into equal bands, one line between each pair of neighbouring bands. The
 * Paint is built once in the constructor and reused on every draw.
 */
package com.beltanex.screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class FeedBaseList extends LinearLayout {
    private Paint paint;

    public FeedBaseList(Context context) {
        this(context,null);
    }

    public FeedBaseList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(0xff606060);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
    }

    private void init(Context context) {
        initPaint(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int childCount = getChildCount();
        if (childCount > 0) {
            int h = getHeight();
            // Integer division splits the height evenly: a height of 301 with 3 children gives
            // cellH 100, so lines fall at y=100 and y=200 whatever the children's real heights
            // are. The loop starts at 1, so no line is drawn above the first band or below the
            // last.
            int cellH = h / childCount;

            if (paint != null) {
                for (int i = 1, cc = childCount; i < cc; i++) {
                    canvas.drawLine(0, cellH * i, getWidth(), cellH * i, paint);
                }
            }
        }
    }
}
