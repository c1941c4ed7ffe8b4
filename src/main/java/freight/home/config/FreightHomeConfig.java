/*
 * Build constants, with debug off and a release type, that javac inlines into callers.
 */
package freight.home.config;

public final class FreightHomeConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.freight.home";
  public static final String BUILD_TYPE = "release";
}
