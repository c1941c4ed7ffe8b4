/*
 * Offers to open the app's details settings page after a permission was denied with no rationale.
 * It cannot be closed by back or by an outside touch, so the only way out is a button. Either
 * button dismisses it and fires the callback once. The positive button first tries to open the
 * settings page and ignores any failure.
 */
package com.dradevio.permission.impl.normal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradevio.permission.R;

import romsettings.GeneralSettings;

public class PermissionSettingDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final TextView contentView;
    private final View positiveButton;
    private final View negativeButton;

    /**
     * Set by the fragment to learn that the dialog is done; cleared after the first click so it
     * fires once.
     */
    private ClickCallback callback;

    @FunctionalInterface
    public interface ClickCallback {
        void onFinished();
    }

    public PermissionSettingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_permission_set);
        contentView = findViewById(R.id.content);
        positiveButton = findViewById(R.id.tv_positive);
        positiveButton.setOnClickListener(this);
        negativeButton = findViewById(R.id.tv_negative);
        negativeButton.setOnClickListener(this);
        // A back-press dismissal would skip onClick and so never fire the callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * The tips are not used; the text is fixed.
     */
    private String buildMessage(String[] tips) {
        StringBuilder wordData = new StringBuilder();
        wordData.append("您可前往系统设置界面开启权限");
        return wordData.toString();
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String[] tips) {
        String msg = "";
        try {
            msg = buildMessage(tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contentView != null) {
            contentView.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(positiveButton)) {
            Intent intent = GeneralSettings.getAppDetailsIntent(context,context.getPackageName());
            try {
                // A failed launch is ignored; the dialog still closes and the callback still
                // fires.
                context.startActivity(intent);
            }catch (Exception e){

            }
        }
        dismiss();
        if (callback != null) {
            callback.onFinished();
            callback = null;
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }
}
