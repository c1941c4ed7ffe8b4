/*
 * Drives an update prompt: a banner with its own title and version text, plus a main title,
 * subtitle and sure/cancel button row. setupView loads the layout, caches all six views, registers
 * this object as the row's click listener and makes the window cancelable by back and by outside
 * touch. onItemClick forwards the first or second action and the stored data to the listener. It
 * closes the dialog when the listener returns true or none is set. The window flag setters pass
 * values straight through without keeping a copy.
 */
package com.dradevio.driver.dialog.process;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradevio.driver.dialog.bean.DialogBean;
import com.dradevio.driver.dialog.view.CommonDialogSureCancelView;
import com.dradevio.driverdialog.R;

public class UpdateDialogProcess<T> extends BaseDialogProcess<T> implements CommonDialogSureCancelView.ItemClickListener {
    /**
     * When null, each handled click closes the dialog.
     */
    private BaseDialogProcess.OnDialogClickListener<UpdateDialogProcess<T>, T> clickListener;
    private FrameLayout updateView;
    private TextView updateTitleView, updateVersionView;
    private TextView titleView, subTitleView;
    private CommonDialogSureCancelView buttonView;

    public UpdateDialogProcess(Context context, BaseDialogProcess.DialogWindow dialog) {
        super(context, dialog);
    }

    @Override
    public void setupView() {
        dialog.setContentView(R.layout.driverdialog_dialog_common_4);
        updateView = dialog.findViewById(R.id.update_view);
        updateTitleView = dialog.findViewById(R.id.update_title);
        updateVersionView = dialog.findViewById(R.id.update_version);
        titleView = dialog.findViewById(R.id.dialog_title);
        subTitleView = dialog.findViewById(R.id.dialog_sub_title);
        buttonView = dialog.findViewById(R.id.dialog_linear_btn);
        buttonView.setOnItemClickListener(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Null before setupView, otherwise the cached subtitle view.
     */
    public TextView getSubTitleView() {
        if (null != subTitleView) {
            return subTitleView;
        }
        return null;
    }

    public void setCancelBtnBackground(int resid) {
        buttonView.setCancelBtnBackgroundResource(resid);
    }

    public void setCancelText(CharSequence cancelText) {
        buttonView.setCancelBtnText(cancelText);
    }

    /**
     * Forwards directly to the window; nothing is stored, so there is no getter.
     */
    public void setCancelable3(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setClickListener(OnDialogClickListener<UpdateDialogProcess<T>, T> listener) {
        this.clickListener = listener;
    }

    /**
     * Null or empty keeps the current text; the view is never hidden here.
     */
    public UpdateDialogProcess<T> setSubTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            subTitleView.setText(text);
        }
        return this;
    }

    public UpdateDialogProcess<T> setSubTitleGravity(int gravity) {
        subTitleView.setGravity(gravity);
        return this;
    }

    public void setSureBtnBackground(int resId) {
        buttonView.setSureBtnTextBackgroundResource(resId);
    }

    public void setSureText(CharSequence sure) {
        buttonView.setSureBtnText(sure);
    }

    /**
     * Returns this so calls can chain, e.g. setButtonType(t).setTitle(s).
     */
    public UpdateDialogProcess<T> setButtonType(int type) {
        buttonView.setType(type);
        return this;
    }

    public UpdateDialogProcess<T> setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    public void setCanceledOnTouchOutside3(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * Codes other than first and second are ignored.
     */
    @Override
    public void onItemClick(View view, int action) {
        if (action == BaseDialogProcess.ACTION_FIRST) {
            if (clickListener != null) {
                if (clickListener.onButtonClick(this, ACTION_FIRST, data)) {
                    close();
                }
            } else {
                close();
            }
        } else if (action == BaseDialogProcess.ACTION_SECOND) {
            if (clickListener != null) {
                if (clickListener.onButtonClick(this, ACTION_SECOND, data)) {
                    close();
                }
            } else {
                close();
            }
        }
    }

    /**
     * Sets the banner background; zero keeps the current one.
     */
    public void setImageBackground(int resId) {
        if (resId != 0) {
            updateView.setBackgroundResource(resId);
        }
    }

    /**
     * Both banner setters ignore null or empty values, leaving the previous text.
     */
    public UpdateDialogProcess<T> setUpdateTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            updateTitleView.setText(title);
        }
        return this;
    }

    public UpdateDialogProcess<T> setUpdateVersion(CharSequence version) {
        if (!TextUtils.isEmpty(version)) {
            updateVersionView.setText(version);
        }
        return this;
    }

    /**
     * Fills only the main title, subtitle and button texts; the banner title, version and
     * background must be set through their own setters. A null bean makes the window cancelable by
     * back and outside touch.
     */
    public void update(DialogBean bean) {
        if (bean != null) {
            dialog.setCancelable(bean.isCancelable());
            dialog.setCanceledOnTouchOutside(bean.isCanceledOnTouchOutside());
            setTitle(bean.getTitle());
            setSubTitle(bean.getSubTitle());
            setCancelText(bean.getCancelText());
            setSureText(bean.getSureText());
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
