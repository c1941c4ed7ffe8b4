/*
 * A SurfaceView that, once given a width-to-height ratio, measures itself to that ratio instead of
 * taking the size its parent offers.
 */
package com.dradevio.lib.camera2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AutoFitTextureView extends SurfaceView {

    // 默认预览宽高
    private int ratioWidth = 0;

    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置预览宽高
     */
    public void setAspectRatio(int width, int height) {
        // Zero is accepted and resets the view, because onMeasure treats a zero in either value as
        // "no ratio set".
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        // The new ratio only takes effect on the next measure pass, so a relayout is requested
        // here.
        requestLayout();
    }

    /**
     * 设置控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 判断宽高
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // The side that overshoots the ratio is kept and the other is scaled, so the result
            // can exceed the offered size; e.g. 1080x1920 offered with ratio 3:4 gives 1920*3/4 =
            // 1440 > 1080, so the view is measured 1440x1920.
            if (width > height * ratioWidth / ratioHeight) {
                // 宽为准
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                // 高为准
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }
}
