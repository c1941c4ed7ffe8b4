package com.dradevio.retrofit2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.retrofit2";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "1d66cc5";
}
