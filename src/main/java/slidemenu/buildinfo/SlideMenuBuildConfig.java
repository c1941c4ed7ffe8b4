/*
 * Holds release build constants; classes reading them get the compile-time values inlined.
 */
package slidemenu.buildinfo;

/**
 * slideMenu的打包配置
 */
public final class SlideMenuBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.house.slidemenu";
  public static final String BUILD_TYPE = "release";
}
