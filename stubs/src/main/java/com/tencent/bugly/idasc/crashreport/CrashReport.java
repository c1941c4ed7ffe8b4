// Stand-in for Tencent Bugly's CrashReport in the copy bundled with Tencent's OCR SDK (package .idasc., not served
// here): nothing is reported; the strategy and user data the app sets are kept.
package com.tencent.bugly.idasc.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CrashReport {
    private static final Map<String, String> USER_DATA = new HashMap<>();
    private static UserStrategy strategy;
    private static String userId;
    private static boolean enabled;

    private CrashReport() {}

    public static void setSdkExtraData(Context context, String appId, String version) {}

    public static void putUserData(Context context, String key, String value) { USER_DATA.put(key, value); }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
        enabled = true;
    }

    public static void setUserId(String id) { userId = id; }

    public static void closeNativeReport() {}

    public static void closeBugly() { enabled = false; }

    public static class UserStrategy {
        private CrashHandleCallback callback;
        private String channel, packageName, version;

        public UserStrategy(Context context) {}

        public void setCrashHandleCallback(CrashHandleCallback cb) { callback = cb; }

        public void setAppChannel(String value) { channel = value; }

        public void setAppPackageName(String value) { packageName = value; }

        public void setAppVersion(String value) { version = value; }
    }

    public abstract static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }
    }
}
