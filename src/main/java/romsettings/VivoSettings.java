package romsettings;

import android.content.Context;
import android.content.Intent;

/** Pages of the vivo i Manager (Funtouch/Origin OS). */
public class VivoSettings {
    private static final String MANAGER = "com.vivo.permissionmanager";

    /** The app permission page (shortcuts, lock screen display, background pop-ups). */
    public static Intent createSettingsIntent(Context context, double version) {
        return GeneralSettings.component(MANAGER, MANAGER + ".activity.SoftPermissionDetailActivity")
                .putExtra("packagename", context.getPackageName());
    }

    public static Intent getShortcutSettingIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    public static Intent getLockDisplayIntent(Context context, double version) {
        return createSettingsIntent(context, version);
    }

    public static Intent getAutoStartIntent(Context context, double version) {
        return GeneralSettings.component(MANAGER, MANAGER + ".activity.BgStartUpManagerActivity");
    }

    /** Background power use. */
    public static Intent createIntent(Context context, double version) {
        return GeneralSettings.component("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity");
    }
}
