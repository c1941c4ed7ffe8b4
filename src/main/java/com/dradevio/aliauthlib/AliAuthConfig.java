/*
 * Compile-time build constants for the auth library: debug off, release build, package id and
 * commit.
 */
package com.dradevio.aliauthlib;

public final class AliAuthConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.aliauthlib";
  public static final String BUILD_TYPE = "release";
  public static final String COMMIT_HASH = "d7bb2b1";
}
