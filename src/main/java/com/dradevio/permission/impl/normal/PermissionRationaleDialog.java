/*
 * Shows why permissions are needed as a full-screen, top-aligned dialog with a transparent
 * background and no dimming, built from per-permission description texts. Show and dismiss swallow
 * any exception, so the request flow goes on without the dialog.
 */
package com.dradevio.permission.impl.normal;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradevio.permission.R;

public class PermissionRationaleDialog extends Dialog {
    private Context context;

    TextView titleView;
    TextView contentView;

    public PermissionRationaleDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        setContentView(R.layout.normal_permission_dialog);

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0);
        }
    }

    /**
     * One tip is shown as it stands. With several, tips pair with permissions by index and only
     * tips for permissions not yet granted are kept, each but the last index followed by a
     * newline. Tips [A, B, C] with B granted give "A\nC"; with C granted they give "A\nB\n". The
     * permissions array must be at least as long as tips.
     */
    private String buildMessage(String[] permissions,String[] tips) {
        StringBuilder wordData = new StringBuilder();
        if (tips != null) {
            if (tips.length == 1) {
                wordData.append(tips[0]);
            } else {
                for (int i = 0; i < tips.length; i++) {
                    if (!PermissionNormalRequester.isGranted(context, permissions[i])) {
                        if (!TextUtils.isEmpty(tips[i])) {
                            wordData.append(tips[i]);
                        }
                        if (i < tips.length - 1) {
                            wordData.append("\n");
                        }
                    }
                }
            }
        }
        return wordData.toString();
    }

    public void setMessage(String[] permissions,String[] tips) {
        String msg = null;
        // If building fails, msg stays null and the content view shows no text.
        try {
            msg = buildMessage(permissions,tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText("权限申请说明");
        contentView.setText(msg);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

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
