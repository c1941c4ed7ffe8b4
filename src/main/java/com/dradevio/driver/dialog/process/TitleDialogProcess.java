/*
 * Drives a dialog with a title area, a subtitle and a sure/cancel button row. It keeps copies of
 * the button texts, button type and cancel flags so callers can read the setup back through the
 * getters. setupView loads the layout, registers this object as the row's click listener and
 * starts the window as cancelable but not cancelable by outside touch. onItemClick forwards the
 * first or second action to the listener and closes when it returns true or none is set. close
 * does not invoke the DismissCallback; only requestDismiss does.
 */
package com.dradevio.driver.dialog.process;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradevio.driver.dialog.bean.DialogBean;
import com.dradevio.driver.dialog.view.CommonDialogSureCancelView;
import com.dradevio.driverdialog.R;

public class TitleDialogProcess<T> extends BaseDialogProcess<T> implements CommonDialogSureCancelView.ItemClickListener {
    /**
     * Package-visible; called by requestDismiss when set, never by close.
     */
    DismissCallback dismissCallback;
    private OnDialogClickListener<TitleDialogProcess<T>, T> clickListener;
    private TextView titleView, subTitleView;
    private View commonTitleView;
    private CommonDialogSureCancelView buttonView;
    /**
     * Last values passed to setCancelText and setSureText, returned by the getters; null until
     * those setters run.
     */
    private CharSequence cancelText, sureText;
    /**
     * Read back by getButtonType; stays STYLE_ALTERNATE until setButtonType is called.
     */
    private int buttonType = BaseDialogProcess.STYLE_ALTERNATE;
    /**
     * Defaults mirror setupView's window settings (true and false). They change only through
     * setCancelable2 and setCanceledOnTouchOutside2; update sets the window directly and leaves
     * them as they were.
     */
    private boolean cancelable2 = true, canceledOnTouchOutside2;

    public TitleDialogProcess(Context context, BaseDialogProcess.DialogWindow dialog) {
        super(context, dialog);
    }

    @Override
    public void setupView() {
        dialog.setContentView(R.layout.driverdialog_dialog_common_0);
        titleView = dialog.findViewById(R.id.dialog_title);
        commonTitleView = dialog.findViewById(R.id.common_dialog_title);
        subTitleView = dialog.findViewById(R.id.dialog_sub_title);
        buttonView = dialog.findViewById(R.id.dialog_linear_btn);
        buttonView.setOnItemClickListener(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the cached view, null before setupView.
     */
    public TextView getSubTitleView() {
        if (null != subTitleView) {
            return subTitleView;
        }
        return null;
    }

    /**
     * Calls the callback if one is set; it does not dismiss the window itself.
     */
    public void requestDismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setCancelBtnBackground(int resid) {
        buttonView.setCancelBtnBackgroundResource(resid);
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        buttonView.setCancelBtnText(cancelText);
    }

    public void setCancelable2(boolean flag) {
        cancelable2 = flag;
        dialog.setCancelable(flag);
    }

    public void setClickListener(OnDialogClickListener<TitleDialogProcess<T>, T> listener) {
        this.clickListener = listener;
    }

    /**
     * Empty or null hides the subtitle with GONE instead of keeping earlier text.
     */
    public void setSubTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(text);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    public void setSubTitleGravity(int gravity) {
        subTitleView.setGravity(gravity);
    }

    public void setSureBtnBackground(int resId) {
        buttonView.setSureBtnTextBackgroundResource(resId);
    }

    public void setSureText(CharSequence sureText) {
        this.sureText = sureText;
        buttonView.setSureBtnText(sureText);
    }

    public void setButtonType(int type) {
        buttonType = type;
        buttonView.setType(type);
    }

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
     * Null or empty leaves the current title in place.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Targets the separate common title container, not the title text view.
     */
    public void setCommonTitleVisibility(int visibility) {
        commonTitleView.setVisibility(visibility);
    }

    public void setCanceledOnTouchOutside2(boolean flag) {
        canceledOnTouchOutside2 = flag;
        dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * A null bean makes the window cancelable by back and outside touch. Neither branch changes
     * the stored copies of the cancel flags, but a bean does update the stored button texts
     * through the setters.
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

    /**
     * These read from the views, so they need setupView to have run.
     */
    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getSubTitle() {
        return subTitleView.getText();
    }

    public int getSubTitleGravity() {
        return subTitleView.getGravity();
    }

    public CharSequence getCancelText() {
        return cancelText;
    }

    public CharSequence getSureText() {
        return sureText;
    }

    public int getButtonType() {
        return buttonType;
    }

    public boolean getCancelable2() {
        return cancelable2;
    }

    public boolean getCanceledOnTouchOutside2() {
        return canceledOnTouchOutside2;
    }

    public OnDialogClickListener<TitleDialogProcess<T>, T> getClickListener() {
        return clickListener;
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
