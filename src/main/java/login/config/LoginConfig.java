package login.config;

/**
 * Release-build constants plus the protocol page URL, whose appKey query value is fixed at compile
 * time.
 */
public final class LoginConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.main.login";
  public static final String BUILD_TYPE = "release";
  public static final String PROTOCOL_URL = "https://uagt.courier.example/h5/protocol?appKey=YOUR_APP_KEY";
}
