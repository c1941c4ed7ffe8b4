/*
 * Dialog guiding the user to the phone maker's auto-start setting. The brand from RomUtils picks
 * the sample image, the message text and the settings intent, with the app-details page as
 * fallback for other brands or when no brand intent is built. Returning from settings does not
 * close the dialog; the user closes it with the already-set button, which records the permission
 * as granted in PermissionStore, where AutoRunPermission reads it later.
 */
package com.dradevio.permission.impl.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.R;
import com.dradevio.permission.ui.PermissionDialogActivity;
import com.dradevio.utils.os.BrandType;
import com.dradevio.utils.os.RomInfoProvider;
import com.dradevio.utils.os.RomUtils;

import romsettings.GeneralSettings;
import romsettings.HuaweiSettings;
import romsettings.OppoSettings;
import romsettings.VivoSettings;
import romsettings.XiaomiSettings;

import java.util.Arrays;

/**
 * 自启动权限
 */

@SuppressWarnings("JavaDoc")
public class PermissionAutoRunActivity extends PermissionDialogActivity {

    /**
     * Filled in onCreate before the base class setup; every brand branch below reads it.
     */
    RomInfoProvider romInfo;

    /**
     * Unlike the other dialogs this one carries no description extra.
     */
    public static Intent newIntent(Context context, String[] permissions, int permissionType) {
        Intent intent = new Intent(context, PermissionAutoRunActivity.class);
        intent.putExtra("permission_type", permissionType);
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        return intent;
    }

    @Override
    protected int getSampleImageRes() {
        // 0 for any brand without its own sample image.
        if (romInfo.getBrand() == BrandType.Brand.HUAWEI) {
            return R.drawable.huawei_auto_run;
        } else if (romInfo.getBrand() == BrandType.Brand.XIAOMI) {
            return R.drawable.xiaomi_auto_run;
        } else if (romInfo.getBrand() == BrandType.Brand.OPPO) {
            return R.drawable.oppo_auto_run;
        } else if (romInfo.getBrand() == BrandType.Brand.VIVO) {
            return R.drawable.vivo_auto_run;
        }
        return 0;
    }

    @Override
    protected void bindTexts() {
        // Default text; Huawei and Oppo get brand-specific wording naming their extra launch
        // toggles, and Huawei's also names the app.
        String message = "请在系统设置页面开启 ”自启动“ 权限";
        if (romInfo.getBrand() == BrandType.Brand.HUAWEI) {
            message = "请在启动管理页面选择 " + GeneralSettings.getAppName(this) + " 开启->手动管理->并在弹窗内 开启”允许自启动“ 和 “允许关联启动” ";
        } else if (romInfo.getBrand() == BrandType.Brand.OPPO) {
            message = "请在系统设置页面开启 ”允许自启动“ 和 ”允许其他应用关联启动“ 权限";
        }
        messageView.setText(message);

        negativeButton.setText("我已设置");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        // The user's word is taken: every entry is reported true without checking the system.
        boolean[] result = new boolean[permissions.length];
        Arrays.fill(result, true);
        // Only the first permission's key is persisted; that key is what
        // AutoRunPermission.isGranted reads on later requests.
        PermissionStore.getInstance(this).putBoolean(permissions[0], true);
        finishWithResult(permissions, result);
    }

    @Override
    protected void onPositiveClick() {
        openAutoRunSettings();
    }

    private void openAutoRunSettings() {
        Intent intent = createAutoRunIntent(this);
        try {
            // Failure handling depends on brand: Vivo gets only a toast, Huawei retries with its
            // startup-manager screen, and others get a toast showing the exception.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            if (romInfo.getBrand() == BrandType.Brand.VIVO) {
                Toast.makeText(this, "无法打开设置页，请手动在i管家内开启权限", Toast.LENGTH_SHORT).show();
            } else if (romInfo.getBrand() == BrandType.Brand.HUAWEI) {
                openHuaweiSettings();
            } else {
                Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Last resort for Huawei; if this also fails only a toast is shown and the dialog stays open.
     */
    private void openHuaweiSettings() {
        try {
            Intent intent = HuaweiSettings.getStartupManagerIntent();
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other dialogs, returning from settings leaves this one open, so the user
        // confirms with the already-set button.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is ready for any overridden method the base class calls
        // during creation.
        romInfo = RomUtils.getRomInfo();
        super.onCreate(savedInstanceState);

    }

    /**
     * Each brand helper receives the ROM version; a null from it, or a brand not listed, falls
     * back to this package's app-details screen.
     */
    private Intent createAutoRunIntent(Context context) {
        Intent intent = null;
        if (romInfo.getBrand() == BrandType.Brand.HUAWEI) {
            intent = HuaweiSettings.getAutoStartIntent(context, romInfo.getVersion());
        } else if (romInfo.getBrand() == BrandType.Brand.XIAOMI) {
            intent = XiaomiSettings.getAutoStartIntent(context, romInfo.getVersion());
        } else if (romInfo.getBrand() == BrandType.Brand.OPPO) {
            intent = OppoSettings.getAutoStartIntent(context, romInfo.getVersion());
        } else if (romInfo.getBrand() == BrandType.Brand.VIVO) {
            intent = VivoSettings.getAutoStartIntent(context, romInfo.getVersion());
        }
        if (intent == null) {
            intent = GeneralSettings.getAppDetailsIntent(context, getPackageName());
        }
        return intent;
    }
}
