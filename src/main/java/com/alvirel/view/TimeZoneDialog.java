/*
 * Shows a full-width dialog at the bottom of the screen with the dialog_timezone layout and a
 * TimeView, copying the picked time text into a TextView the caller supplies when confirm is
 * tapped. The constructor sets the content view first, then sizes the window and calls
 * setupTimeView, which needs the layout's views. The five integers beign, mOffset, type, ms and mo
 * pass unchanged to TimeView.configure.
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

public class TimeZoneDialog extends Dialog implements View.OnClickListener {
	public TimeView timeView;
	public TextView titleView;
	public View confirmButton;
	public View cancelButton;
	public TextView resultView;
	
	public TimeZoneDialog(Context context, TextView resultView, int beign, int mOffset, int type, int ms, int mo) {
		super(context, R.style.TimezoneDialog);
		setContentView(R.layout.dialog_timezone);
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
	 * Overloads Dialog.setTitle for String arguments and writes into the layout's title view.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Only confirm writes getTime into resultView; every click, confirm or not, closes the
		// dialog.
		if (v.equals(confirmButton)) {
			resultView.setText(timeView.getTime());
		}else if (v.equals(cancelButton)) {

		}
		dismiss();
	}
}
