/*
 * Holds release build constants; referencing classes receive these compile-time constants inlined.
 */
package order.buildinfo;

/**
 * 文件自动生成，毋用修改
 */
public final class AlgorithmBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.order.algorithm";
  public static final String BUILD_TYPE = "release";
}
