/*
 * Build constants for the push library, including DEVICE_ACTION, the broadcast action for
 * device-id and tag-binding results.
 */
package com.dradevio.alipush;

public final class PushConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.alipush";
  public static final String BUILD_TYPE = "release";
  public static final String DEVICE_ACTION = "com.dradevio.alipush.DEVICE";
  public static final String COMMIT_HASH = "d110bec";
}
