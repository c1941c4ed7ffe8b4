/*
 * Dialog asking for the overlay permission; confirming opens a system settings screen for this
 * package. Declining and returning from settings both finish with a null result array, so
 * OverlayPermission checks the real state itself.
 */
package com.dradevio.permission.impl.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.dradevio.permission.ui.PermissionDialogActivity;

public class PermissionSystemAlertActivity extends PermissionDialogActivity {

    /**
     * Null arrays are omitted from the extras rather than stored.
     */
    public static Intent newIntent(Context context, String[] permissions, String[] permissionDesc, int permissionType) {
        Intent intent = new Intent(context, PermissionSystemAlertActivity.class);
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
    protected String[] getDefaultPermissions() {
        return new String[]{"授予悬浮窗权限获取更好的用户体验；"};
    }

    @Override
    protected void bindTexts() {
        messageView.setText("申请开启悬浮窗权限，是否授予该权限？");

        negativeButton.setText("拒绝");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        finishWithResult(permissions, null);
    }

    @Override
    protected void onPositiveClick() {
        openOverlaySettings();
    }

    private void openOverlaySettings() {
        Intent intent = createOverlaySettingsIntent(this);
        try {
            // Request code 1 matches the check in onActivityResult.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from settings ends the dialog, whatever the resultCode.
        if (requestCode == 1) {
            finishWithResult(permissions, null);
        }
    }

    /**
     * Below M the app-details page is opened; from M on, the dedicated overlay screen. Both get a
     * package URI built from this app's package name so the screen opens on this app.
     */
    private Intent createOverlaySettingsIntent(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        } else {
            intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        }
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
