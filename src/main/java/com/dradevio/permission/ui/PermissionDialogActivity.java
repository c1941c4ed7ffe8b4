/*
 * Base for dialog-styled permission activities that show a description, an optional sample image,
 * a message and two buttons. onCreate disables the open animation, sets the layout and sizes the
 * window to full width with wrapped height. It then finds the views, fills the description and
 * sample, and lets the subclass set texts before wiring the buttons. That order matters because
 * fillDesc, initSample and bindTexts all use views that initView has just found. Subclasses
 * provide the sample drawable, the texts and both button actions. Back presses do nothing, so the
 * dialog closes only through those actions.
 */
package com.dradevio.permission.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dradevio.permission.PermissionBaseActivity;
import com.dradevio.permission.R;

public abstract class PermissionDialogActivity extends PermissionBaseActivity implements
        View.OnClickListener {

    private LinearLayout descLayout;
    private TextView descView;
    private LinearLayout sampleLayout;
    private ImageView sampleImage;
    protected TextView messageView;
    protected TextView negativeButton;
    protected TextView positiveButton;

    private void initView() {
        descView = findViewById(R.id.tv_permission_desc);
        descLayout = findViewById(R.id.ll_permission_desc);
        sampleLayout = findViewById(R.id.ll_sample);
        sampleImage = findViewById(R.id.iv_sample);
        messageView = findViewById(R.id.tv_dialog_msg);
        negativeButton = findViewById(R.id.tv_negative);
        positiveButton = findViewById(R.id.tv_positive);
    }

    private void fillDesc() {
        // Falls back to getDefaultPermissions when none were supplied, and hides the block if that
        // is also empty.
        if (permissionDescs == null || permissionDescs.length == 0) {
            permissionDescs = getDefaultPermissions();
        }
        if (permissionDescs == null || permissionDescs.length == 0) {
            descLayout.setVisibility(View.GONE);
            return;
        }
        descLayout.setVisibility(View.VISIBLE);
        // Cleared first because the loop appends rather than replaces.
        descView.setText(null);
        for (int i = 0; i < permissionDescs.length; i++) {
            String text = permissionDescs[i];
            // Empty entries are skipped without their separator, so {"A","","B"} shows "A\nB", but
            // {"A","B",""} shows "A\nB\n" because the newline after "B" is added before the empty
            // last entry is seen.
            if (!TextUtils.isEmpty(text)) {
                descView.append(text);
                if (i != permissionDescs.length - 1) {
                    descView.append("\n");
                }
            }
        }
    }

    private void initSample() {
        int resId = getSampleImageRes();
        // Any non-positive id, such as the 0 a subclass returns for no image, hides the sample
        // area.
        if (resId <= 0) {
            sampleLayout.setVisibility(View.GONE);
        } else {
            sampleLayout.setVisibility(View.VISIBLE);
            sampleImage.setImageResource(resId);
        }
    }

    private void setListener() {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Cancels the closing animation to match the one suppressed in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_negative) {
            onNegativeClick();
        } else if (v.getId() == R.id.tv_positive) {
            onPositiveClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.dialog_permission_desc);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        fillDesc();
        initSample();
        bindTexts();
        setListener();
    }

    @Nullable
    protected String[] getDefaultPermissions() {
        // Null by default, so without supplied descriptions the description block is hidden.
        return null;
    }

    @DrawableRes
    protected abstract int getSampleImageRes();

    protected abstract void bindTexts();

    @Override
    public void onBackPressed() {
    }

    protected abstract void onNegativeClick();

    protected abstract void onPositiveClick();
}
