/*
 * Build constants, with debug and logging off and a release type, inlined by javac.
 */
package splash.config;

public final class SplashConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.splash";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
}
