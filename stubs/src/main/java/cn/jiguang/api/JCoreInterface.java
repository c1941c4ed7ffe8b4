// Stand-in for JCore (cn.jiguang, not served here): its crash handler is never installed here.
package cn.jiguang.api;

import android.content.Context;

public final class JCoreInterface {
    private JCoreInterface() {}

    public static void stopCrashHandler(Context context) {}
}
