/*
 * Drives a dialog with a title, a subtitle, one text field and a sure/cancel button row. setupView
 * loads the layout, caches its views and makes this object the row's click listener, so it must
 * run before the other setters and update. Button clicks reach onItemClick, which forwards the
 * first or second action and the stored data to the listener. It closes the dialog if the listener
 * returns true or none is set. The subtitle is shown only while it has text.
 */
package com.dradevio.driver.dialog.process;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradevio.driver.dialog.bean.DialogBean;
import com.dradevio.driver.dialog.view.BaseEditText;
import com.dradevio.driver.dialog.view.CommonDialogSureCancelView;
import com.dradevio.driverdialog.R;

public class EditSubtitleDialogProcess<T> extends BaseDialogProcess<T> implements CommonDialogSureCancelView.ItemClickListener {
    /**
     * Package-visible; when null, any first or second click closes the dialog.
     */
    BaseDialogProcess.OnDialogClickListener<EditSubtitleDialogProcess<T>, T> clickListener;
    private TextView titleView, subTitleView;
    private BaseEditText editText;
    private CommonDialogSureCancelView buttonView;

    public EditSubtitleDialogProcess(Context context, BaseDialogProcess.DialogWindow dialog) {
        super(context, dialog);
    }

    @Override
    public void setupView() {
        dialog.setContentView(R.layout.driverdialog_dialog_common_2);
        titleView = dialog.findViewById(R.id.dialog_title);
        subTitleView = dialog.findViewById(R.id.dialog_sub_title);
        editText = dialog.findViewById(R.id.dialog_edit);
        buttonView = dialog.findViewById(R.id.dialog_linear_btn);
        buttonView.setOnItemClickListener(this);
    }

    /**
     * Returns an empty string while the text field has not been found.
     */
    public CharSequence getText() {
        if (editText != null) {
            return editText.getText().toString();
        } else {
            return "";
        }
    }

    public void setCancelText(CharSequence cancelText) {
        buttonView.setCancelBtnText(cancelText);
    }


    public void setEditText(CharSequence cancelText) {
        if (editText != null) {
            editText.setText(cancelText);
        }
    }

    public void setHint(CharSequence hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /** Mode 1 takes several lines of text; any other mode one line. */
    public void setInputMode(int mode) {
        // Both choices keep the text class; for example mode 0 or 2 drops the multi-line flag.
        // Needs setupView first, as editText is not checked here.
        editText.setInputType(mode == 1
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                : InputType.TYPE_CLASS_TEXT);
    }

    public void setClickListener(OnDialogClickListener<EditSubtitleDialogProcess<T>, T> listener) {
        this.clickListener = listener;
    }

    /**
     * An empty or null value hides the subtitle with GONE, so it takes no layout space, instead of
     * keeping old text.
     */
    public EditSubtitleDialogProcess<T> setSubTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(text);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        return this;
    }

    public void setSureText(CharSequence sureText) {
        buttonView.setSureBtnText(sureText);
    }

    public EditSubtitleDialogProcess<T> setButtonType(int type) {
        buttonView.setType(type);
        return this;
    }

    public EditSubtitleDialogProcess<T> setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Only ACTION_FIRST and ACTION_SECOND are handled; other codes leave the dialog open.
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
     * A null bean only resets both cancel flags to true; a bean also fills title, subtitle and
     * button texts, hiding the subtitle when its text is empty.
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
