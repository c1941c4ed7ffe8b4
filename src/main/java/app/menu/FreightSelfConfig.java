/*
 * Compile-time constants for this module: debug off, its application id and release build type.
 */
package app.menu;

public final class FreightSelfConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.freight.self.ui";
  public static final String BUILD_TYPE = "release";
}
