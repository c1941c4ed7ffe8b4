/*
 * Shows a ZTimeView wheel picker for a duration in minutes, anchored to the bottom of the screen,
 * and writes the chosen text into a target TextView. The constructor picks one of two layouts,
 * normalizes the range, step and initial value, and then calls setup. Setup binds the views and
 * hands the range to the picker. Pressing the sure button copies timeView.getTime() into the
 * target, and either button closes the dialog. show and dismiss catch exceptions and only print a
 * stack trace.
 */
package com.pelnemex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import kankan.wheel.R;

public class TimeSelectDialog extends Dialog implements
        android.view.View.OnClickListener {

    public ZTimeView timeView;
    public TextView targetView;
    public TextView titleView;
    public View sureButton;
    public View cancelButton;

    public TimeSelectDialog(Context context, TextView target, int startMinutes,
                            int endMinutes, int stepMinutes, int selectTime,int type) {
        super(context, R.style.TimezoneDialog);
        // Type 0 selects the first layout and any other value the alternate one. Both must contain
        // the m_timeview, title, sure and cancel ids that setup looks up.
        if(type == 0) {
            setContentView(R.layout.dialog_z_timezone);
        }else{
            setContentView(R.layout.dialog_z_timezone_new);
        }
        targetView = target;

        Window dialogWindow = this.getWindow();
        ViewGroup.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);

        int sMinutes = startMinutes;
        int eMinutes = endMinutes;
        // Reversed bounds are swapped, so 600 and 60 become the range 60 to 600.
        if (startMinutes > endMinutes) {
            sMinutes = endMinutes;
            eMinutes = startMinutes;
        }
        // Steps outside 1 to 60 fall back to 60; for example, 0 or 90 becomes 60. This also keeps
        // ZTimeView's modulo arithmetic away from a zero step.
        if (stepMinutes <= 0 || stepMinutes > 60) {
            stepMinutes = 60;
        }
        // The initial value is clamped only from above; a value below the start passes through
        // unchanged.
        if (selectTime > eMinutes) {
            selectTime = eMinutes;
        }

        setup(sMinutes, eMinutes, stepMinutes, selectTime);
    }

    private void setup(int startMinutes, int endMinutes, int stepMinutes,int selectTime) {

        timeView = (ZTimeView) findViewById(R.id.m_timeview);
        timeView.setRange(startMinutes,endMinutes,stepMinutes,selectTime);
        titleView = (TextView) findViewById(R.id.title);
        sureButton = findViewById(R.id.sure);
        cancelButton = findViewById(R.id.cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setSureButtonBackground(int id){
        if(sureButton != null){
            sureButton.setBackgroundResource(id);
        }
    }

    public void setTitleText(String s){
        if(titleView != null){
            titleView.setText(s);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sure button changes the target. Any click then reaches dismiss below.
        if (v.equals(sureButton)) {
            targetView.setText(timeView.getTime());
        } else if (v.equals(cancelButton)) {

        }

        this.dismiss();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
