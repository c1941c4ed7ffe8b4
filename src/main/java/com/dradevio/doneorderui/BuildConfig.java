package com.dradevio.doneorderui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.doneorderui";
  public static final String BUILD_TYPE = "release";
}
