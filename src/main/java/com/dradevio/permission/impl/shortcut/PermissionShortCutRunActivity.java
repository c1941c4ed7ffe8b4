/*
 * Shows a dialog asking the user to turn on the shortcut permission, with a sample image and
 * settings page chosen by the phone brand that RomInfoProvider reports. The positive button opens
 * that brand's shortcut settings page, or the general app settings page when no brand page is
 * available. The negative button reports every requested permission as granted and persists the
 * first one in PermissionStore. romInfo is assigned in onCreate before the base onCreate runs,
 * because the base class builds the view through getSampleImageRes, which reads romInfo.
 */
package com.dradevio.permission.impl.shortcut;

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

public class PermissionShortCutRunActivity extends PermissionDialogActivity {
    WeightedItem romInfo;

    /**
     * The permissions extra is left out when the array is null, so the receiving side sees no
     * "permissions" key at all.
     */
    public static Intent createIntent(Context context, String[] permissions, int permissionType) {
        Intent intent = new Intent(context, PermissionShortCutRunActivity.class);
        intent.putExtra("permission_type", permissionType);
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        return intent;
    }

    /**
     * Each brand helper receives the ROM weight along with the context; a null from the helper, or
     * a brand outside the four listed, falls through to the app details settings for this package.
     */
    private Intent resolveSettingsIntent(Context context) {
        Intent intent = null;
        if (romInfo.getItem() == BrandType.Brand.HUAWEI) {
            intent = HuaweiSettings.getShortcutSettingIntent(context, romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            intent = XiaomiSettings.getShortcutSettingIntent(context, romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.OPPO) {
            intent = OppoSettings.getShortcutSettingIntent(context, romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            intent = VivoSettings.getShortcutSettingIntent(context, romInfo.getWeight());
        }

        if (intent == null) {
            intent = GeneralSettings.getAppSettingIntent(context, getPackageName());
        }
        return intent;
    }

    private void openSettings() {
        Intent intent = resolveSettingsIntent(this);
        try {
            // Request code 1 is not examined: onActivityResult only calls super, so returning from
            // settings leaves the dialog open until a button is pressed.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any launch failure, such as no activity handling the intent, is shown as a short
            // toast that includes the exception text.
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getSampleImageRes() {
        if (romInfo.getItem() == BrandType.Brand.HUAWEI) {
            return R.drawable.huawei_shortcut;
        } else if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            return R.drawable.xiaomi_shortcut;
        } else if (romInfo.getItem() == BrandType.Brand.OPPO) {
            return R.drawable.oppo_shortcut;
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            return R.drawable.vivo_shortcut;
        }
        // Zero makes the base initSample hide the sample area for any brand not listed here.
        return 0;
    }

    @Override
    protected void bindTexts() {
        messageView.setText("请在系统设置页面开启快捷方式权限");
        negativeButton.setText("我已设置");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        // The result array marks every requested permission true, but only permissions[0] is
        // written to the store, so a later isGranted check sees only that first key as granted.
        boolean[] result = new boolean[permissions.length];
        Arrays.fill(result, true);
        PermissionStore store = PermissionStore.getInstance(this);
        store.putBoolean(permissions[0], true);
        finishWithResult(permissions, result);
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
        // Must run before super.onCreate, which calls initSample and therefore getSampleImageRes;
        // a null romInfo there would throw.
        romInfo = RomInfoProvider.getRomInfo();
        super.onCreate(savedInstanceState);
    }
}
