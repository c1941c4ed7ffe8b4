package romsettings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Settings pages every Android system has; the brand classes fall back on these. */
public class GeneralSettings {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The system page of the app (permissions, battery, notifications). */
    public static Intent getAppDetailsIntent(Context context, String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
    }

    public static Intent createAppDetailIntent(Context context, String packageName) {
        return getAppDetailsIntent(context, packageName);
    }

    public static Intent createSettingsIntent(Context context, String packageName) {
        return getAppDetailsIntent(context, packageName);
    }

    public static Intent getAppSettingIntent(Context context, String packageName) {
        return getAppDetailsIntent(context, packageName);
    }

    /** An explicit intent for a page of the maker's own settings app. */
    static Intent component(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
