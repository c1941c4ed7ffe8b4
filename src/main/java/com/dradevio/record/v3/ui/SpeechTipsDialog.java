/*
 * Shows a centered, wrap-content popup with three status views and a bar-style progress view, and
 * it leaves the screen behind it undimmed. The constructor inflates the layout before it looks up
 * views, because setPercent and showStatus depend on that lookup. The window flags let touches and
 * key input go to whatever lies behind the popup while the popup stays visible.
 */
package com.dradevio.record.v3.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradevio.record.R;

public class SpeechTipsDialog extends Dialog {
	/**
	 * Indexed by status number: entries 0, 1 and 2 come from status0, status1 and status2, in that
	 * order.
	 */
	private View[] statusViews;
	private SpeechTipsProcessView progressView;

	public SpeechTipsDialog(Context context) {
		super(context, R.style.UuRecordDialog);
		setContentView(R.layout.popup_speech);
		initWindow();
		// Must follow setContentView, because findViewById searches only the inflated layout;
		// called earlier, each lookup would return null.
		initViews();
	}

	private void initViews() {
		int[] ids = new int[] { R.id.status0, R.id.status1, R.id.status2 };
		statusViews = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			statusViews[i] = findViewById(ids[i]);
		}
		progressView = (SpeechTipsProcessView) findViewById(R.id.progress);
	}

	private void initWindow() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.CENTER);
		// Touches outside the popup pass to the windows behind it, and with FLAG_NOT_FOCUSABLE the
		// popup never takes key focus.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public void setPercent(int percent) {
		progressView.setPercent(percent);
	}

	/**
	 * One view stays visible when status is 0, 1 or 2; any other value, such as -1, hides all
	 * three.
	 */
	public void showStatus(int status) {
		for (int i = 0; i < statusViews.length; i++) {
			if (i == status) {
				statusViews[i].setVisibility(View.VISIBLE);
			} else {
				statusViews[i].setVisibility(View.GONE);
			}
		}
	}
}
