/*
 * Release-build constants for this module, plus the ad app id and placement id strings.
 */
package calnenor.config;

public final class AdConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.calnenor";
  public static final String BUILD_TYPE = "release";
  public static final String APP_ID = "YOUR_AD_APP_ID";
  public static final String PLACEMENT_ID = "YOUR_AD_PLACEMENT_ID";
}
