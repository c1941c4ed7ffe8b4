/*
 * Dialog screen that asks the user to turn on notifications and sends the user to the app's
 * notification settings. Both the decline button and a return from settings end the dialog with a
 * null result array. NotificationPermissionHelper then re-reads the actual notification state, so
 * this screen never decides the outcome itself.
 */
package com.dradevio.permission.impl.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dradevio.permission.ui.PermissionDialogActivity;

/**
 * 通知权限申请弹窗页
 */
public class PermissionNotificationActivity extends PermissionDialogActivity {

    /**
     * 新建 intent
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @param descriptions 描述列表（可以为 null）
     * @param permissionType 权限类型
     * @return Intent
     */
    public static Intent newIntent(Context context,
                                   String[] permissions,
                                   String[] descriptions,
                                   int permissionType) {
        Intent intent = new Intent(context, PermissionNotificationActivity.class);
        intent.putExtra("permission_type", permissionType);
        // Extras are added only when non-null, so a request without descriptions carries no
        // permissionDesc extra.
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        if (descriptions != null) {
            intent.putExtra("permissionDesc", descriptions);
        }

        return intent;
    }

    private void openNotificationSettings() {
        Intent intent = NotificationPermissionHelper.createSettingsIntent(this);
        try {
            // Request code 1 is the one onActivityResult waits for.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the dialog stays open, and the user can still decline.
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getSampleImageRes() {
        return 0;
    }

    @Override
    protected String[] getDefaultPermissions() {
        return new String[]{"开启通知权限，用于接收推送通知，获取更好的用户体验"};
    }

    @Override
    protected void bindTexts() {
        messageView.setText("申请开启通知权限，是否授予该权限？");
        negativeButton.setText("拒绝");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        finishWithResult(permissions, null);
    }

    @Override
    protected void onPositiveClick() {
        openNotificationSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings page finishes the dialog, whatever resultCode says, because
        // the helper checks the real state.
        if (requestCode == 1) {
            finishWithResult(permissions, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
