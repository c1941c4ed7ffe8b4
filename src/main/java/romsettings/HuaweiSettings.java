package romsettings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Pages of the Huawei/Honor phone manager (EMUI). */
public class HuaweiSettings {
    private static final String MANAGER = "com.huawei.systemmanager";

    /** The app permission page (shortcuts, lock screen display, background pop-ups). */
    public static Intent createSettingsIntent(Context context, double version) {
        return GeneralSettings.component(MANAGER, "com.huawei.permissionmanager.ui.MainActivity");
    }

    public static Intent getShortcutSettingIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    public static Intent getLockDisplayIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    /** App launch management, where background running is allowed. */
    public static Intent getStartupManagerIntent() {
        return GeneralSettings.component(MANAGER, MANAGER + ".startupmgr.ui.StartupNormalAppListActivity");
    }

    /** Before EMUI 5 the protected-apps list took the place of launch management. */
    public static Intent getAutoStartIntent(Context context, double version) {
        return version >= 5 || version == 0 ? getStartupManagerIntent()
                : GeneralSettings.component(MANAGER, MANAGER + ".optimize.process.ProtectActivity");
    }

    public static Intent createIntent(Context context, double version) {
        return getAutoStartIntent(context, version);
    }

    public static Intent createDefaultIntent() {
        return new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
