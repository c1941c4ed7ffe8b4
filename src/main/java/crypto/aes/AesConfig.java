package crypto.aes;

/**
 * Build constants with debug off, release build type, application id and a short commit hash
 * string.
 */
public final class AesConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.aes";
  public static final String BUILD_TYPE = "release";
  public static final String COMMIT_HASH = "d5d4538";
}
