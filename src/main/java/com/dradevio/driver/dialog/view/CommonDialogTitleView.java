/*
 * A LinearLayout that inflates the shared dialog title layout into itself; its only constructor is
 * the two-argument form that takes XML attributes.
 */
package com.dradevio.driver.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradevio.driverdialog.R;

public class CommonDialogTitleView extends LinearLayout {

    public CommonDialogTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.driverdialog_dialog_common_title, this);
    }
}
