/*
 * Dialog page asking the user to allow screens to pop up from the background; it can also open a
 * settings screen chosen by phone brand. onCreate gets the brand from RomInfoProvider, and the
 * brand drives three choices: the settings Intent, the sample image and the message text. The
 * negative button, labelled as already set, records the first permission name as true in
 * PermissionStore. It then finishes with every entry true, and BackShowPermission uses that result
 * or, when it is missing, reads the store.
 */
package com.dradevio.permission.impl.backshow;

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
 * 后台弹出页
 */
public class PermissionBackShowActivity extends PermissionDialogActivity {


    /**
     * Brand and weight for this device. It is null until onCreate assigns it, so every override
     * that reads it must run after that assignment.
     */
    WeightedItem romInfo;

    public static Intent createIntent(Context context, String[] permissions, int requestType) {
        Intent intent = new Intent(context, PermissionBackShowActivity.class);
        intent.putExtra("permission_type", requestType);
        if (null != permissions) {
            intent.putExtra("permissions", permissions);
        }
        return intent;
    }

    /**
     * Tries the brand helper for HUAWEI, XIAOMI, OPPO or VIVO and passes it the weight. Any other
     * brand, or a helper that returns null, falls back to the general settings page for this
     * package.
     */
    private Intent buildSettingsIntent(Context context) {
        Intent intent = null;
        if (romInfo.getItem() == BrandType.Brand.HUAWEI) {
            intent = HuaweiSettings.createSettingsIntent(context, romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            intent = XiaomiSettings.createSettingsIntent(context, romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.OPPO) {
            intent = OppoSettings.createSettingsIntent(context, romInfo.getWeight());
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            intent = VivoSettings.createSettingsIntent(context, romInfo.getWeight());
        }
        if (null == intent) {
            // 其他机型跳转通用设置页
            intent = GeneralSettings.createSettingsIntent(context, getPackageName());
        }
        return intent;
    }

    private void openSettingsPage() {
        Intent openIntent = buildSettingsIntent(this);
        // A failed launch only shows a toast and does not finish the dialog, so the user can still
        // press either button.
        try {
            startActivityForResult(openIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开设置页面" + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getSampleImageRes() {
        // OPPO gets a settings Intent above but no sample image, so it returns 0, as does every
        // unmatched brand.
        if (romInfo.getItem() == BrandType.Brand.HUAWEI) {
            return R.drawable.huawei_back_show;
        } else if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            return R.drawable.xiaomi_back_show;
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            return R.drawable.vivo_back_show;
        }
        return 0;
    }

    @Override
    protected void bindTexts() {
        String messageStr;
        // HUAWEI gets its own wording; XIAOMI, VIVO and every other brand share one message.
        if (romInfo.getItem() == BrandType.Brand.HUAWEI) {
            messageStr = "请在应用设置页面开启 “后台弹窗” 权限";
        } else if (romInfo.getItem() == BrandType.Brand.XIAOMI) {
            messageStr = "请在应用设置页面开启 “后台弹出界面” 权限";
        } else if (romInfo.getItem() == BrandType.Brand.VIVO) {
            messageStr = "请在应用设置页面开启 “后台弹出界面” 权限";
        } else {
            messageStr = "请在应用设置页面开启 “后台弹出界面” 权限";
        }
        messageView.setText(messageStr);


        negativeButton.setText("我已设置");
        positiveButton.setText("去开启");
    }

    @Override
    protected void onNegativeClick() {
        // Needs at least one permission, since an empty array throws at permissions[0]. Only that
        // first name is stored, while the result marks every name true.
        boolean[] result = new boolean[permissions.length];
        Arrays.fill(result, true);
        // 点击我已设置后，直接记录为true
        PermissionStore.getInstance(this).putBoolean(permissions[0], true);
        finishWithResult(permissions, result);
    }

    @Override
    protected void onPositiveClick() {
        openSettingsPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 界面图片和文案依赖机型信息，需先初始化
        romInfo = RomInfoProvider.get();

        super.onCreate(savedInstanceState);
    }
}
