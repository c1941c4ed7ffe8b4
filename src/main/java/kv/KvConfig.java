/*
 * Build constants, with debug off and a release type, that javac inlines into callers.
 */
package kv;

public final class KvConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dradevio.kv";
  public static final String BUILD_TYPE = "release";
}
