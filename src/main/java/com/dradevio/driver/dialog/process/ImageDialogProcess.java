/*
 * Drives a dialog with an image area, a subtitle and three buttons: cancel, sure and confirm.
 * setupView loads the layout, caches the views and registers this object as the click listener of
 * all three buttons, so it must run before any setter. onClick maps the clicked view to an action
 * code and passes it with the stored data to the listener. It closes the dialog when the listener
 * returns true or none is set. setButtonMode decides whether the sure button is visible.
 */
package com.dradevio.driver.dialog.process;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradevio.driver.dialog.bean.ImageDialogBean;
import com.dradevio.driverdialog.R;

public class ImageDialogProcess<T> extends BaseDialogProcess<T> implements View.OnClickListener {
    /**
     * Package-visible; null means each of the three buttons just closes the dialog.
     */
    BaseDialogProcess.OnDialogClickListener<ImageDialogProcess<T>, T> clickListener;
    private View imageView;
    private TextView subTitleView;
    private TextView cancelButton;
    private TextView sureButton;
    private TextView confirmButton;

    public ImageDialogProcess(Context context, BaseDialogProcess.DialogWindow dialog) {
        super(context, dialog);
    }

    @Override
    public void setupView() {
        dialog.setContentView(R.layout.driverdialog_dialog_common_3);
        imageView = dialog.findViewById(R.id.dialog_image);
        subTitleView = dialog.findViewById(R.id.dialog_sub_title);
        cancelButton = dialog.findViewById(R.id.dialog_sub_btn_cancel);
        cancelButton.setOnClickListener(this);
        sureButton = dialog.findViewById(R.id.dialog_sub_btn_sure);
        sureButton.setOnClickListener(this);

        confirmButton = dialog.findViewById(R.id.dialog_btn_sure);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Returns the cached view, which is null until setupView runs.
     */
    public View getImageView() {
        if (null != imageView) {
            return imageView;
        }
        return null;
    }

    /**
     * STYLE_DEFAULT hides the sure button, leaving cancel and confirm; STYLE_ALTERNATE shows all
     * three. Any other value changes nothing and still returns this.
     */
    public ImageDialogProcess<T> setButtonMode(@BaseDialogProcess.DialogStyle int style) {
        if (style == BaseDialogProcess.STYLE_DEFAULT) {
            cancelButton.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);

            confirmButton.setVisibility(View.VISIBLE);
        } else if (style == BaseDialogProcess.STYLE_ALTERNATE) {
            cancelButton.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.VISIBLE);

            confirmButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Null or empty text clears the label rather than keeping the previous one.
     */
    public ImageDialogProcess<T> setCancelText(CharSequence cancelText) {
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText("");
        }
        return this;
    }

    /**
     * Zero counts as no resource and keeps the current background; e.g. a bean whose image
     * resource is 0 leaves the background unchanged.
     */
    public ImageDialogProcess<T> setImageBackground(int resId) {
        if (resId != 0) {
            imageView.setBackgroundResource(resId);
        }
        return this;
    }

    public void setClickListener(OnDialogClickListener<ImageDialogProcess<T>, T> listener) {
        this.clickListener = listener;
    }

    public ImageDialogProcess<T> setSureText(CharSequence sureText) {
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        } else {
            sureButton.setText("");
        }
        return this;
    }

    public ImageDialogProcess<T> setSubTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(text);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Applies straight to the subtitle view whether or not it is currently visible.
     */
    public ImageDialogProcess<T> setSubTitleGravity(int gravity) {
        subTitleView.setGravity(gravity);
        return this;
    }

    public ImageDialogProcess<T> setConfirmText(CharSequence sureText) {
        if (!TextUtils.isEmpty(sureText)) {
            confirmButton.setText(sureText);
        } else {
            confirmButton.setText("");
        }
        return this;
    }

    /**
     * Mapping: cancel gives ACTION_FIRST, confirm ACTION_SECOND, sure ACTION_THIRD. Views are
     * matched with equals, so clicks from other views do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(cancelButton)) {
            if (clickListener != null) {
                if (clickListener.onButtonClick(this, BaseDialogProcess.ACTION_FIRST, data)) {
                    close();
                }
            } else {
                close();
            }
        } else if (v.equals(confirmButton)) {
            if (clickListener != null) {
                if (clickListener.onButtonClick(this, BaseDialogProcess.ACTION_SECOND, data)) {
                    close();
                }
            } else {
                close();
            }
        } else if (v.equals(sureButton)) {
            if (clickListener != null) {
                if (clickListener.onButtonClick(this, BaseDialogProcess.ACTION_THIRD, data)) {
                    close();
                }
            } else {
                close();
            }
        }
    }

    /**
     * The bean's sure text goes to the confirm button and its sub-sure text to the sure button; a
     * null bean only sets both cancel flags to true.
     */
    public void update(ImageDialogBean bean) {
        if (bean != null) {
            dialog.setCancelable(bean.isCancelable());
            dialog.setCanceledOnTouchOutside(bean.isCanceledOnTouchOutside());
            setSubTitle(bean.getSubTitle());
            setCancelText(bean.getCancelText());
            setConfirmText(bean.getSureText());
            setSureText(bean.getSubSureText());
            setImageBackground(bean.getImageResource());
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
