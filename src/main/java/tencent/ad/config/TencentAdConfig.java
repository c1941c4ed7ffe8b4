package tencent.ad.config;

/**
 * Release-build constants plus the ad app id and the splash and native position id strings used by
 * this ad module.
 */
public final class TencentAdConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.tencentad";
  public static final String BUILD_TYPE = "release";
  public static final String APP_ID = "YOUR_TENCENT_AD_APP_ID";
  public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
  public static final String NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
}
