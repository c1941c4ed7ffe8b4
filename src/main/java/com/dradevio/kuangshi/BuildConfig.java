package com.dradevio.kuangshi;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.dradevio.kuangshi";

    public static final String BUILD_TYPE = "release";

    public static final String COMMIT_HASH = "84b2f5d";

}
