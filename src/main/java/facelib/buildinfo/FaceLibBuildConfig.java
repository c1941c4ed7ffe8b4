/*
 * Holds constants for a release build; classes that read these compile-time constants get the
 * values inlined when compiled.
 */
package facelib.buildinfo;

/**
 * faceLib的打包配置
 */
public final class FaceLibBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.facelib.kuangshi";
  public static final String BUILD_TYPE = "release";
  public static final String COMMIT_ID = "e66cde4";
}
