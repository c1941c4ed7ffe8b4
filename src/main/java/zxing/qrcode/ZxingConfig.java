package zxing.qrcode;

/**
 * Compile-time constants for this module: debug off, application id and release build type.
 */
public final class ZxingConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.zxingmodule";
  public static final String BUILD_TYPE = "release";
}
