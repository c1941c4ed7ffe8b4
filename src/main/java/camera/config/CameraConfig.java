/*
 * Compile-time build constants, with debug off, a release build type and logging disabled; javac
 * inlines them into callers.
 */
package camera.config;

public final class CameraConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.camera";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
}
