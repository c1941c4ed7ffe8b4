/*
 * Holds release build constants and a commit id; these compile-time constants are inlined into
 * classes that read them.
 */
package shareutil.buildinfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ShareUtilBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alvirel.shareutil";
  public static final String BUILD_TYPE = "release";
  public static final String COMMIT_ID = "5fad457";
}
