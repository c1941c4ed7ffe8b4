package com.dradevio.freight.order.ui;

/**
 * Compile-time constants, so code reading them inlines these values when built.
 */
public final class OrderUiBuildConfig {
  /** Whether the library was compiled in debug mode. */
  public static final boolean DEBUG = false;
  /** This Library Project's package name. */
  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.freight.order.ui";
  /** Build type. */
  public static final String BUILD_TYPE = "release";
}
