/*
 * A two-button bottom bar for dialogs: it inflates a layout holding a cancel and a sure button,
 * lets callers set their visibility, text and background, and reports taps to one listener.
 * initView must finish before any setter runs, since every setter dereferences the button fields
 * it fills. Taps reach the listener as a position, 1 for sure and 0 for cancel.
 */
package com.dradevio.driver.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradevio.driverdialog.R;

public class CommonDialogSureCancelView extends LinearLayout implements View.OnClickListener {

    private TextView sureBtn;
    private TextView cancelBtn;
    /**
     * Package-private and null until setOnItemClickListener is called; onClick checks for null
     * before each callback.
     */
    ItemClickListener itemClickListener;

    public CommonDialogSureCancelView(Context context) {
        super(context);
        initView(context);
    }

    public CommonDialogSureCancelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any android:orientation given in the XML attributes.
        setOrientation(LinearLayout.HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.driverdialog_dialog_common_bottom_btn, this);
        cancelBtn = findViewById(R.id.dialog_btn_cancel);
        cancelBtn.setOnClickListener(this);

        sureBtn = findViewById(R.id.dialog_btn_sure);
        sureBtn.setOnClickListener(this);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Values other than 0 and 1 leave both buttons' visibility as it was.
     */
    public void setType(int type) {
        // 0仅仅确定按钮
        // 1有取消按钮
        if (type == 0) {
            cancelBtn.setVisibility(GONE);
            sureBtn.setVisibility(VISIBLE);
        } else if (type == 1) {
            cancelBtn.setVisibility(VISIBLE);
            sureBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty text clears the label rather than keeping the old one; the sure setter below
     * does the same.
     */
    public void setCancelBtnText(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            cancelBtn.setText(txt);
        } else {
            cancelBtn.setText("");
        }
    }

    public void setSureBtnText(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            sureBtn.setText(txt);
        } else {
            sureBtn.setText("");
        }
    }

    /**
     * A resId of 0 is ignored, so the button keeps its current background.
     */
    public void setCancelBtnBackgroundResource(int resId) {
        if (resId != 0) {
            cancelBtn.setBackgroundResource(resId);
        }
    }

    public void setSureBtnTextBackgroundResource(int resId) {
        if (resId != 0) {
            sureBtn.setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View view) {
        // 点击事件
        if (view.equals(sureBtn)) {
            //确定
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, 1);
            }
        } else if (view.equals(cancelBtn)) {
            //取消
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, 0);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }
}
