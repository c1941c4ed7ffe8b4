/*
 * Holds release build constants, inlined as compile-time values wherever they are read.
 */
package self.buildinfo;

/**
 * 文件自动生成不允许修改
 */
public final class SelfBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.self";
  public static final String BUILD_TYPE = "release";
}
