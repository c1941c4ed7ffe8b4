/*
 * Build constants, with debug and logging off and a release type, that javac inlines into callers.
 */
package settinglist.config;

public final class SettingListConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.settinglist";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
}
