package com.dradevio.lib.imageloader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.lib.imageloader";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "fde84e0";
}
