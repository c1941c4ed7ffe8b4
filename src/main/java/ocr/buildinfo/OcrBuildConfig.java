package ocr.buildinfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class OcrBuildConfig {
  /**
   * Compile-time constants are inlined into callers, so changing a value needs callers rebuilt.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.ocrlib.kuangshi";
  public static final String BUILD_TYPE = "release";
}
