/*
 * Holds release build constants, including a commit id; readers get these compile-time values
 * inlined.
 */
package qualano.buildinfo;

/**
 * faceLibAli的打包配置
 */
public final class QualaNoBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.qualano";
  public static final String BUILD_TYPE = "release";
  public static final String COMMIT_ID = "e3b4be4";
}
