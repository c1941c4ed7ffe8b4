package romsettings;

import android.content.Context;
import android.content.Intent;

/** Pages of the OPPO security centre (ColorOS). */
public class OppoSettings {

    /** The app permission page (shortcuts, lock screen display, background pop-ups). */
    public static Intent createSettingsIntent(Context context, double version) {
        return GeneralSettings.component("com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionManagerActivity");
    }

    public static Intent getShortcutSettingIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    public static Intent getLockDisplayIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    /** ColorOS 3 moved the start-up list from com.color.safecenter to com.coloros.safecenter. */
    public static Intent getAutoStartIntent(Context context, double version) {
        return version >= 3 || version == 0
                ? GeneralSettings.component("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")
                : GeneralSettings.component("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity");
    }

    /** Battery use of the app. */
    public static Intent createIntent(Context context, double version) {
        return GeneralSettings.component("com.coloros.oppoguardelf",
                "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
    }
}
