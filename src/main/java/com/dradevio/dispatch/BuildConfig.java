package com.dradevio.dispatch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.dispatch";
  public static final String BUILD_TYPE = "release";
}
