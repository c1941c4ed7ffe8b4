/*
 * An edit text whose three constructors pass straight to UBaseEditText; its only change is the
 * cursor drawable id supplied below.
 */
package com.dradevio.driver.dialog.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradevio.driverdialog.R;

import libview.UBaseEditText;

public class BaseEditText extends UBaseEditText {
    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies this module's custom_cursor_drawable resource id as the cursor drawable.
     */
    @Override
    public int getCursorDrawableResId() {
        return R.drawable.custom_cursor_drawable;
    }
}
