/*
 * Build constants with logging on and a revision string; javac inlines them, so changing one means
 * recompiling callers.
 */
package cameramodule.config;

public final class CameraModuleConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.cameramodule";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = true;
  public static final String GIT_SHA = "3012dc7";
}
