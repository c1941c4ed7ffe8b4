/*
 * Shows a dialog asking the user to allow exact alarms and, on confirm, opens the system's
 * exact-alarm screen for this package. Declining and returning from that screen both finish with a
 * null result array, so the requester checks the real state itself.
 */
package com.dradevio.permission.impl.alarm.alert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.dradevio.permission.ui.PermissionDialogActivity;

public class PermissionAlarmActivity extends PermissionDialogActivity {

    /**
     * Null arrays are left out of the intent rather than stored as extras.
     */
    public static Intent newIntent(Context context, String[] permissions, String[] permissionDesc, int permissionType) {
        Intent intent = new Intent(context, PermissionAlarmActivity.class);
        intent.putExtra("permission_type", permissionType);
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        if (permissionDesc != null) {
            intent.putExtra("permissionDesc", permissionDesc);
        }
        return intent;
    }

    @Override
    protected int getSampleImageRes() {
        return 0;
    }

    @Override
    protected void bindTexts() {
        messageView.setText("授予闹钟与提醒权限可获取更好的用户体验，是否授予该权限？");
        negativeButton.setText("拒绝");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        // Declining passes a null result too; ExactAlarmPermission rechecks instead of assuming
        // denial.
        finishWithResult(permissions, null);
    }

    @Override
    protected void onPositiveClick() {
        openExactAlarmSettings();
    }

    private void openExactAlarmSettings() {
        try {
            // Below Android S no screen is opened and the dialog stays up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Uri uri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri);
                // Request code 1 is the code onActivityResult waits for.
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen finishes the dialog, whatever the resultCode.
        if (requestCode == 1) {
            finishWithResult(permissions, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
