/*
 * Dialog screen that guides the user to a phone maker's battery or background-run settings for
 * this app. The brand and weight from RomInfoProvider decide the sample picture, the instruction
 * text and which brand-specific settings intent opens. The negative button is labelled as the
 * user's confirmation that the setting is done. It records the first permission as granted in
 * PermissionStore and returns true for every requested name. Returning from settings leaves the
 * dialog open for that confirmation.
 */
package com.dradevio.permission.impl.save;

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

public class PermissionSavePowerActivity extends PermissionDialogActivity {

    /**
     * 新建 intent
     *
     * @param context     上下文
     * @param permissions 权限列表
     * @param permissionType 权限类型
     * @return Intent
     */
    public static Intent newIntent(Context context,
                                   String[] permissions,
                                   int permissionType) {
        Intent intent = new Intent(context, PermissionSavePowerActivity.class);
        intent.putExtra("permission_type", permissionType);
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        return intent;
    }

    private Intent createSettingsIntent(Context context) {
        // Huawei, Xiaomi, OPPO and vivo each get their own settings intent, built with the weight
        // from romItem. Any other brand goes to the app's general details page.
        return romItem.getItem() == BrandType.Brand.HUAWEI ?
                HuaweiSettings.createIntent(context, romItem.getWeight())
                : romItem.getItem() == BrandType.Brand.XIAOMI ?
                XiaomiSettings.createIntent(context, romItem.getWeight())
                : romItem.getItem() == BrandType.Brand.OPPO ?
                OppoSettings.createIntent(context, romItem.getWeight())
                : romItem.getItem() == BrandType.Brand.VIVO ?
                VivoSettings.createIntent(context, romItem.getWeight())
                : GeneralSettings.createAppDetailIntent(context, getPackageName());
    }

    private void openSettings() {
        Intent intent = createSettingsIntent(this);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // The fallback for a failed launch depends on brand: vivo shows a long toast pointing
            // to its manager app, Huawei retries with a second Huawei intent, and other brands
            // show the exception in a short toast.
            if (romItem.getItem() == BrandType.Brand.VIVO) {
                Toast.makeText(this, "无法跳转，请自行去i管家开启权限", Toast.LENGTH_LONG).show();
            } else if (romItem.getItem() == BrandType.Brand.HUAWEI) {
                // 打开失败时改用华为的备用设置页面
                openHuaweiSettings();
            } else {
                Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    private void openHuaweiSettings() {
        try {
            startActivityForResult(HuaweiSettings.createDefaultIntent(), 1);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Brand result from RomInfoProvider. It is set in onCreate before the base class runs and is
     * read by every brand-dependent method here.
     */
    WeightedItem romItem;

    @Override
    protected int getSampleImageRes() {
        if (romItem.getItem() == BrandType.Brand.HUAWEI) {
            return R.drawable.huawei_auto_run;
        } else if(romItem.getItem() == BrandType.Brand.XIAOMI) {
            return R.drawable.xiaomi_save_power;
        } else if(romItem.getItem() == BrandType.Brand.OPPO) {
            return R.drawable.oppo_save_power;
        } else if(romItem.getItem() == BrandType.Brand.VIVO) {
            return R.drawable.vivo_save_power;
        }
        // Brands without a sample picture return 0.
        return 0;
    }

    @Override
    protected void bindTexts() {
        String content;
        if (romItem.getItem() == BrandType.Brand.HUAWEI) {
            // The Huawei and vivo texts include the app name so the user can find the right entry
            // in the system list.
            content = "请在启动管理页面选择" + GeneralSettings.getAppName(this) + " 开启->手动管理->并在弹窗内 开启”允许后台活动“ ";
        } else if (romItem.getItem() == BrandType.Brand.OPPO) {
            content = "请在系统设置页面点击->耗电管理->允许完全后台行为";
        } else if (romItem.getItem() == BrandType.Brand.XIAOMI) {
            content = "请在系统设置页面点击 “无限制” ";
        } else if (romItem.getItem() == BrandType.Brand.VIVO) {
            content = "请在系统设置页面点击->后台耗电管理->选择" + GeneralSettings.getAppName(this) + "开启  “允许后台高耗电” ";
        } else {
            content = "后台运行权限";
        }
        messageView.setText(content);

        negativeButton.setText("我已设置");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        // Every requested name is reported granted, but only the first one is saved to
        // PermissionStore.
        boolean[] results = new boolean[permissions.length];
        Arrays.fill(results, true);
        PermissionStore.getInstance(this).setGranted(permissions[0], true);
        finishWithResult(permissions, results);
    }

    @Override
    protected void onPositiveClick() {
        openSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the notification dialog, nothing finishes here. The user comes back to the dialog
        // and confirms with the negative button.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so romItem is already set if the base setup calls
        // bindTexts or getSampleImageRes.
        romItem = RomInfoProvider.getInfo();
        super.onCreate(savedInstanceState);
    }
}
