/*
 * Shows a full-width dialog at the bottom of the screen that hosts a TimeView and, on confirm,
 * writes the picked time text into a TextView the caller supplies. The constructor picks a layout,
 * sizes the window and then calls setupTimeView. setupTimeView must run after setContentView
 * because it finds the TimeView and buttons inside that layout. Its five integers beign, mOffset,
 * type, ms and mo go unchanged to TimeView.configure as the minimum and maximum offsets in
 * minutes, date style, schedule mode and minute step.
 */
package com.alvirel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import kankan.wheel.R;

public class StyledTimeZoneDialog extends Dialog implements View.OnClickListener {
	public TimeView timeView;
	public TextView titleView;
	public View confirmButton;
	public View cancelButton;
	public TextView resultView;

    public StyledTimeZoneDialog(Context context, TextView resultView, int beign, int mOffset, int type, int ms, int mo) {
        // Defaults layoutStyle to 0, which selects dialog_timezone_new.
        this(context, resultView, beign, mOffset, type, ms, mo, 0);
    }

	public StyledTimeZoneDialog(Context context, TextView resultView, int beign, int mOffset, int type, int ms, int mo, int layoutStyle) {
		super(context, R.style.TimezoneDialog);

        // Only the value 1 picks the alternate layout; any other value uses the default one.
        if(layoutStyle == 1){
            setContentView(R.layout.dialog_timezone_layout_1);
        }else{
            setContentView(R.layout.dialog_timezone_new);
        }

		this.resultView = resultView;
		Window dialogWindow = getWindow();

		ViewGroup.LayoutParams layoutParams = dialogWindow.getAttributes();

		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 设置窗口弹出动画
		setupTimeView(beign, mOffset, type, ms, mo);
	}
	
	private void setupTimeView(int beign, int mOffset, int type, int ms, int mo) {
		timeView = (TimeView) findViewById(R.id.m_timeview);
		timeView.configure(beign, mOffset, type, ms, mo);
		titleView = (TextView) findViewById(R.id.title);
		confirmButton = findViewById(R.id.sure);
		cancelButton = findViewById(R.id.cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Overloads Dialog.setTitle for String arguments and writes into the layout's own title view
	 * rather than the window title.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * strId is passed to setBackgroundResource, so it must be a drawable resource id; the null
	 * check covers a layout without a sure view.
	 */
	public void setConfirmBackground(int strId) {
		View confirmButton = this.confirmButton;
		if (confirmButton != null){
			confirmButton.setBackgroundResource(strId);
		}
	}

	@Override
	public void onClick(View v) {
		// Only confirm copies getTime into resultView; cancel and any other view just close the
		// dialog.
		if (v.equals(confirmButton)) {
			resultView.setText(timeView.getTime());
		}else if (v.equals(cancelButton)) {

		}
		dismiss();
	}
}
