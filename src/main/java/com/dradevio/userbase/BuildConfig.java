package com.dradevio.userbase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.userbase";
  public static final String BUILD_TYPE = "release";
}
