package crop.config;

/**
 * Release-build constants with version code and name, an empty flavor and a deprecated application
 * id alias.
 */
public final class CropConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.croplib";
  /**
   * Deprecated alias that holds the same value as APPLICATION_ID.
   */
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.dradevio.croplib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.1.7";
}
