/*
 * Build constants with debug and logging off, a release type and a revision string, all inlined
 * into callers by javac.
 */
package welvaro.config;

public final class WelvaRoConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.welvaro";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
  public static final String GIT_REVISION = "e57ba21";
}
