/*
 * Adapts the MiPushClient SDK to the PushProvider contract under platform id 0. isSupported allows
 * use only when the com.xiaomi.xmsf package is installed with a version code above 108. register
 * starts registration only in the app's main process and reads AppId and AppKey from the given
 * map. The resulting token arrives later through the push receiver, while getToken asks
 * MiPushClient directly. enablePush and disablePush switch the SDK on or off and record the choice
 * in PushStatusStore under the same id.
 */
package com.dradevio.push.xiaomipush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.dradevio.push.basepushlib.PushProvider;
import com.dradevio.push.basepushlib.PushStatusStore;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.Map;

public class XiaomiPushProvider extends PushProvider {

    public XiaomiPushProvider(Context context) {
        super(context);
    }

    public static boolean isSupported(Context context) {
        boolean isSupported = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
            long versionCode;
            // getLongVersionCode exists from API 28 on; older releases only offer the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            isSupported = versionCode > 108;
        } catch (Exception e) {
            Log.e("Finals", "不支持小米推送");
        }
        return isSupported;
    }

    private boolean isMainProcess() {
        boolean result = false;
        // 获取当前进程
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String packageName = context.getApplicationInfo().processName;
        // 获取当前进程id
        int myPid = android.os.Process.myPid();
        // 比较进程
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Matches only an entry with this pid and the application's process name, so a process
            // started under any other name returns false.
            if (info.pid == myPid && packageName.equals(info.processName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void disablePush() {
        MiPushClient.disablePush(context);
        PushStatusStore.savePushEnabled(context, 0, false);
    }

    @Override
    public void enablePush() {
        MiPushClient.enablePush(context);
        PushStatusStore.savePushEnabled(context, 0, true);
    }

    @Override
    public int getPlatformId() {
        return 0;
    }

    @Override
    public String getToken() {
        return MiPushClient.getRegId(context);
    }

    @Override
    public void register(Map<String, String> result) {
        // Outside the main process the call does nothing; a key absent from the map is passed to
        // registerPush as null.
        if (isMainProcess()) {
            String appId = result.get("AppId");
            String appKey = result.get("AppKey");
            MiPushClient.registerPush(context, appId, appKey);
        }
    }

    @Override
    public void unregister() {
        // 清除所有已经显示的推送
        MiPushClient.clearNotification(context);
    }
}
