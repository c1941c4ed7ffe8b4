/*
 * A TextureView that can be pinned to an exact pixel size: setSize stores width and height and
 * requests a new layout, and onMeasure then overrides normal measuring with those values.
 */
package com.dradevio.megvii.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class IdcardTexture extends TextureView {
    private int fixedWidth;

    private int fixedHeight;

    public IdcardTexture(Context context) {
        super(context);
    }

    public void setSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, so a valid size is recorded even while either fixed value
        // is still 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.fixedWidth;
        // 仅在宽高都已设置时使用固定尺寸
        if (width == 0 || this.fixedHeight == 0) {
            return;
        }
        setMeasuredDimension(width, this.fixedHeight);
    }
    public IdcardTexture(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
