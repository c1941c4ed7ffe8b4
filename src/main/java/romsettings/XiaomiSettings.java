package romsettings;

import android.content.Context;
import android.content.Intent;

/** Pages of the Xiaomi security centre (MIUI). */
public class XiaomiSettings {

    /** The app permission editor (shortcuts, lock screen display, background pop-ups). */
    public static Intent createSettingsIntent(Context context, double version) {
        return new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getShortcutSettingIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    public static Intent getLockDisplayIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    public static Intent getAutoStartIntent(Context context, double version) {
        return GeneralSettings.component("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    /** The app's battery saver choice. */
    public static Intent createIntent(Context context, double version) {
        return GeneralSettings.component("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", context.getPackageName())
                .putExtra("package_label", GeneralSettings.getAppName(context));
    }
}
