// Stand-in for the Baidu map SDK's internal Initializer state (not served here).
package com.baidu.mapsdkplatform.comapi;

public final class Initializer {
    public static boolean agreePrivacy, initialized;

    private Initializer() {}

    public static boolean isAgreePrivacyMode() { return agreePrivacy; }

    public static boolean isInitialized() { return initialized; }
}
