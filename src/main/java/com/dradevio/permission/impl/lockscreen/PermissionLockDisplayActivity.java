/*
 * Shows a screen asking the user to let the app appear over the lock screen. It offers a settings
 * shortcut and a sample picture, both chosen by the device's ROM brand. The ROM info is read once
 * in onCreate and then shared by the intent builder and the image hook. No system check exists for
 * this setting, so the "already set" button writes the grant into PermissionStore, where the
 * lock-screen requester reads it, and reports every requested permission as granted.
 */
package com.dradevio.permission.impl.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.R;
import com.dradevio.permission.ui.PermissionDialogActivity;
import com.dradevio.utils.os.BrandType;
import com.dradevio.utils.os.RomInfoProvider;
import com.dradevio.utils.os.WeightedItem;

import romsettings.GeneralSettings;
import romsettings.HuaweiSettings;
import romsettings.OppoSettings;
import romsettings.VivoSettings;
import romsettings.XiaomiSettings;

import java.util.Arrays;

/**
 * 锁屏界面显示的方法获取
 *
 */
public class PermissionLockDisplayActivity extends PermissionDialogActivity{
    WeightedItem romInfo;

    /**
     * Packs the request into the "permission_type", "permissions" and "permissionDesc" extras; a
     * null array is simply not put.
     */
    public static Intent createIntent(Context context, String[] permissions, String[] permissionDesc, int type) {
        Intent intent = new Intent(context, PermissionLockDisplayActivity.class);
        intent.putExtra("permission_type", type);
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        if (permissionDesc != null) {
            intent.putExtra("permissionDesc", permissionDesc);
        }
        return intent;
    }

    /**
     * Four brands each get their own lock-display settings intent, built from the ROM weight; an
     * unmatched brand, or a helper returning null, falls back to the app's details page.
     */
    private Intent createSettingsIntent(Context context) {
        Intent intent = null;
        if (romInfo.getItem() == BrandType.Brand.HUAWEI) {
            intent = HuaweiSettings.getLockDisplayIntent(context,romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            intent = XiaomiSettings.getLockDisplayIntent(context,romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.OPPO) {
            intent = OppoSettings.getLockDisplayIntent(context,romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            intent = VivoSettings.getLockDisplayIntent(context,romInfo.getWeight());
        }

        if (intent == null) {
            intent = GeneralSettings.getAppDetailsIntent(context,getPackageName());
        }
        return intent;
    }

    private void openSettings() {
        Intent intent = createSettingsIntent(this);
        try {
            // Request code 1; the result reaches onActivityResult, which only hands it to the base
            // class.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开设置页面" + e,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String[] getDefaultPermissions() {
        return  new String[]{"授予锁屏弹出权限获取更好的用户体验；"};
    }

    @Override
    protected int getSampleImageRes() {
        // Three brands have a sample drawable; any other brand returns 0.
        if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            return R.drawable.xiaomi_lock_display;
        } else if (romInfo.getItem() == BrandType.Brand.OPPO) {
            return R.drawable.oppo_lock_display;
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            return R.drawable.vivo_lock_display;
        }
        return 0;
    }

    @Override
    protected void bindTexts() {
        messageView.setText("请在应用设置页面开启 “锁屏弹出” 权限");
        negativeButton.setText("我已设置");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        // Every result is true because the user has declared the setting done. Only permissions[0]
        // is stored, so permissions must hold at least one entry.
        boolean[] results = new boolean[permissions.length];
        Arrays.fill(results, true);
        PermissionStore.getInstance(this).putBoolean(permissions[0], true);
        returnResults(permissions, results);
    }

    @Override
    protected void onPositiveClick() {
        openSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the hooks that read it find it ready if the base class
        // calls them during creation.
        romInfo = RomInfoProvider.getRomInfo();
        super.onCreate(savedInstanceState);
    }
}
