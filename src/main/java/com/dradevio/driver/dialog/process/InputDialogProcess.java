package com.dradevio.driver.dialog.process;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.content.Context;

import com.dradevio.driver.dialog.view.BaseEditText;
import com.dradevio.driver.dialog.view.CommonDialogSureCancelView;
import com.dradevio.driverdialog.R;

/**
 * A title, a tips line and an input box over the two buttons. Call setupView before the setters.
 */
public class InputDialogProcess<T> extends BaseDialogProcess<T> implements CommonDialogSureCancelView.ItemClickListener {
    private OnDialogClickListener<InputDialogProcess<T>, T> clickListener;
    private TextView titleView, tipsView;
    private BaseEditText editText;

    public InputDialogProcess(Context context, BaseDialogProcess.DialogWindow dialog) {
        super(context, dialog);
    }

    @Override
    public void setupView() {
        dialog.setContentView(R.layout.driverdialog_dialog_common_2);
        titleView = dialog.findViewById(R.id.dialog_title);
        tipsView = dialog.findViewById(R.id.dialog_sub_title);
        editText = dialog.findViewById(R.id.dialog_edit);
        CommonDialogSureCancelView buttonView = dialog.findViewById(R.id.dialog_linear_btn);
        buttonView.setOnItemClickListener(this);
    }

    /** Mode 1 takes several lines of text; any other mode one line. */
    public void setInputMode(int mode) {
        editText.setInputType(mode == 1
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                : InputType.TYPE_CLASS_TEXT);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /** Empty tips hide the line. */
    public void setTips(CharSequence tips) {
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        tipsView.setText(tips);
    }

    public void setContent(CharSequence content) {
        editText.setText(content);
    }

    public CharSequence getInputText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setOnDialogClickListener(OnDialogClickListener<InputDialogProcess<T>, T> listener) {
        this.clickListener = listener;
    }

    /** With no listener the dialog closes; otherwise it closes when the listener returns true. */
    @Override
    public void onItemClick(View view, int action) {
        if (action != ACTION_FIRST && action != ACTION_SECOND) {
            return;
        }
        if (clickListener == null || clickListener.onButtonClick(this, action, data)) {
            close();
        }
    }
}
