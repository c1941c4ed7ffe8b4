/*
 * Build constants, with debug off and a release type, inlined into callers by javac.
 */
package y1;

public final class FreightHomeUiConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.freight.home.ui";
  public static final String BUILD_TYPE = "release";
}
