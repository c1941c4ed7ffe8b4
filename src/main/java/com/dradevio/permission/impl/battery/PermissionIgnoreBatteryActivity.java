/*
 * As soon as it is created, opens the system request to exempt this package from battery
 * optimization. Each path here that finishes the page passes the original permission names with a
 * null result, leaving BatteryPermission to query the real state.
 */
package com.dradevio.permission.impl.battery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.dradevio.permission.PermissionBaseActivity;

public class PermissionIgnoreBatteryActivity extends PermissionBaseActivity {


    public static Intent createIntent(Context context, String[] permissions, int requestType) {
        Intent intent = new Intent(context, PermissionIgnoreBatteryActivity.class);
        intent.putExtra("permission_type", requestType);
        if (null != permissions) {
            intent.putExtra("permissions", permissions);
        }
        return intent;
    }

    /**
     * Returns null below API level M, where this settings action is not available. The package Uri
     * limits the request to this app.
     */
    private Intent buildIgnoreBatteryIntent() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        return intent;
    }

    private void launchIgnoreBatterySettings() {
        Intent openIntent = buildIgnoreBatteryIntent();
        if (null != openIntent) {
            try {
                // Request code 1 is the one matched in onActivityResult. If the launch fails, a
                // toast is shown and the activity finishes with a null result.
                startActivityForResult(openIntent, 1);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
                finishWithResult(this.permissions, null);
            }
        } else {
            // There is no Intent below API level M, so the page closes immediately with no result.
            finishWithResult(this.permissions, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: whether the user accepts or declines, the page finishes and
        // the real state is read afterwards.
        if (requestCode == 1) {
            finishWithResult(this.permissions, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchIgnoreBatterySettings();
    }
}
