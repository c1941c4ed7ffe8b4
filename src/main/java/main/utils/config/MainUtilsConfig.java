package main.utils.config;

/**
 * Compile-time settings for the shared utilities module: release flags, main and AB base URLs for
 * two backends, the domain and app scheme, a location service process name, a service class name,
 * a key string and a voice resource base URL.
 */
public final class MainUtilsConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.main.utils";
  public static final String BUILD_TYPE = "release";
  /**
   * AB counterpart of BASE_URL; the BELTANEX pair below follows the same pattern.
   */
  public static final String BASE_URL_AB = "https://ab-freightdriver.courier.example/";
  public static final String LOCATION_SERVICE_PROCESS = "com.dradevio.location.service";
  public static final String BASE_URL = "https://freightdriver.courier.example/";
  public static final String DOMAIN = "courier.example";
  public static final String APP_SCHEME = "uufreight";
  public static final int VERSION_CODE = 8;
  public static final boolean ENABLE_FLAG = false;
  /**
   * Both BELTANEX URLs lack the trailing slash that BASE_URL and BASE_URL_AB have, so any path
   * joined to them needs its own leading slash.
   */
  public static final String BASE_URL_BELTANEX_AB = "https://driver-ab.courier.example";
  public static final String BASE_URL_BELTANEX = "https://driver.courier.example";
  public static final boolean FEATURE_FLAG = false;
  public static final String NORMAL_SERVICE_CLASS = "com.dradevio.service.normal.NormalOldService";
  public static final String OPAQUE_KEY = "YOUR_SECRET_KEY";
  public static final String VOICE_BASE_URL = "https://down1.courier.example/Resources/voice/driver/luoli/";
}
