/*
 * Wraps Bugly crash reporting for the OCR SDK through three b_2 methods. a(Context) configures a
 * user strategy and starts reporting. a(String) attaches a user id to later reports. a() closes
 * native reporting and then Bugly itself.
 */
package com.tencent.cloud.huiyansdkocr.tools.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.bugly.idasc.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class a_2 implements b_2 {

    @Override
    public void a(Context context) {
        // The application context is used for both initialization and the crash callback, so an
        // activity passed in is not retained by the long-lived callback.
        context = context.getApplicationContext();

        CrashReport.setSdkExtraData(context, "YOUR_BUGLY_APP_ID", "v2.10.0");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        final Context finalContext = context;
        // At each crash, the callback reads the app's manifest meta-data and returns every entry
        // whose key starts with "wb_version_" to be attached to the report. A
        // NameNotFoundException yields an empty map. The method is synchronized, so concurrent
        // crashes build their maps one at a time.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int i, String s,
                                                                       String s1,
                                                                       String s2) {
                Map<String, String> map = new HashMap<>();
                try {
                    PackageManager packageManager = finalContext.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(finalContext.getPackageName(),
                            PackageManager.GET_META_DATA);
                    Bundle bundle = applicationInfo.metaData;
                    Set<String> keys = bundle.keySet();
                    for (String key : keys) {
                        if (key != null && key.startsWith("wb_version_")) {
                            map.put(key, bundle.getString(key));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return map;
            }
        });
        strategy.setAppChannel("pro");  //设置渠道
        strategy.setAppPackageName(context.getPackageName());   //设置包名
        strategy.setAppVersion("v2.10.0"); //设置SDK版本

        // Tags reports with the key "wbocr" and the value "pro", which matches the channel set
        // above.
        CrashReport.putUserData(context, "wbocr", "pro");
        // The third argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void a(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void a() {
        CrashReport.closeNativeReport();
        CrashReport.closeBugly();
    }

}
