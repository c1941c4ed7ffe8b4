/*
 * Static wrapper over the Umeng SDK that sets it up, switches its logging, records events and page
 * lifecycle, and passes crash callbacks and custom logs to its crash module. It keeps no state of
 * its own, and every method forwards straight to the SDK classes.
 */
package analytics.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.util.Map;

public class UmengAnalytics {
    public static void init(Context context, String appKey, String channel) {
        // Fixes the device type to phone for every caller.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void setDebugMode(boolean mode) {
        // One flag drives both the general SDK log output and the crash module's debug mode.
        UMConfigure.setLogEnabled(mode);
        UMCrash.setDebug(mode);
    }

    public static void onEvent(Context context, String eventId) {
        // Exceptions from reporting are caught and printed, so they do not reach the caller.
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        try {
            // A null or empty map falls back to the plain event call, so an empty HashMap records
            // the same as onEvent(context, eventId).
            if (params != null && !params.isEmpty()) {
                MobclickAgent.onEvent(context, eventId, params);
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onProcessKill(Context context) {
        // Unlike the event methods, the lifecycle calls have no try block, so SDK exceptions
        // propagate to the caller.
        MobclickAgent.onKillProcess(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.preInit(context, appkey, channel);
    }

    public static void registerCrashCallback(UmengCrashCallback callback) {
        // A null callback is skipped rather than passed to the SDK.
        if (callback != null) {
            UMCrash.registerUMCrashCallback(callback);
        }
    }

    public static void generateCustomLog(String msg, String tag) {
        try {
            UMCrash.generateCustomLog(msg, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logThrowable(Throwable throwable, String tag) {
        try {
            // Same as generateCustomLog, but hands the Throwable itself to the crash module's
            // overload.
            UMCrash.generateCustomLog(throwable, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
