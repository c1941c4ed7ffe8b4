/*
 * Drives a dialog with a title, one text field and a sure/cancel button row. setupView loads the
 * layout, caches its views and registers this object as the row's click listener. The setters and
 * update need setupView to have run first, since the cached views start null. A click on the row
 * reaches onItemClick, which passes the first or second action and the stored data to the
 * listener. It closes the dialog when the listener returns true or when no listener is set.
 */
package com.dradevio.driver.dialog.process;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradevio.driver.dialog.bean.DialogBean;
import com.dradevio.driver.dialog.view.BaseEditText;
import com.dradevio.driver.dialog.view.CommonDialogSureCancelView;
import com.dradevio.driverdialog.R;

public class EditDialogProcess<T> extends BaseDialogProcess<T> implements CommonDialogSureCancelView.ItemClickListener {
    /**
     * Package-visible; if left null, every handled click simply closes the dialog.
     */
    BaseDialogProcess.OnDialogClickListener<EditDialogProcess<T>, T> clickListener;
    private TextView titleView;
    private BaseEditText editText;
    private CommonDialogSureCancelView buttonView;


    public EditDialogProcess(Context context, BaseDialogProcess.DialogWindow dialog) {
        super(context, dialog);
    }

    @Override
    public void setupView() {
        dialog.setContentView(R.layout.driverdialog_dialog_common_1);
        titleView = dialog.findViewById(R.id.dialog_title);
        editText = dialog.findViewById(R.id.dialog_edit);
        buttonView = dialog.findViewById(R.id.dialog_linear_btn);
        buttonView.setOnItemClickListener(this);
    }

    /**
     * Before setupView the field is null and an empty string is returned instead.
     */
    public CharSequence getText() {
        if (editText != null) {
            return editText.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Unlike the text-field setters there is no null check, so call this after setupView.
     */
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

    public void setClickListener(OnDialogClickListener<EditDialogProcess<T>, T> listener) {
        this.clickListener = listener;
    }

    public void setSureText(CharSequence sureText) {
        buttonView.setSureBtnText(sureText);
    }

    public EditDialogProcess<T> setButtonType(int type) {
        buttonView.setType(type);
        return this;
    }

    /**
     * Null or empty keeps the current title text; returning this allows chaining with
     * setButtonType.
     */
    public EditDialogProcess<T> setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Actions other than first and second fall through and leave the dialog open.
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
     * With no bean the dialog becomes cancelable by back and by outside touch; otherwise the
     * bean's flags and texts apply, and an empty bean title keeps the current one.
     */
    public void update(DialogBean bean) {
        if (bean != null) {
            dialog.setCancelable(bean.isCancelable());
            dialog.setCanceledOnTouchOutside(bean.isCanceledOnTouchOutside());
            setTitle(bean.getTitle());
            setCancelText(bean.getCancelText());
            setSureText(bean.getSureText());
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
