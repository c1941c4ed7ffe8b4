/*
 * Static facade over the cloud push service; initService initialises the factory the other methods
 * read from. Each call fetches the service afresh, and a thrown exception becomes null. register
 * runs one registration at a time and hands the outcome to DeviceIdCallback, which broadcasts the
 * device id. bindTags binds a tag set and reports through BindTagCallback broadcasts. The
 * remaining helpers toggle SDK logging, read the device id and check that the app has its two
 * receiver classes.
 */
package com.dradevio.alipush;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dradevio.alipush.impl.BindTagCallback;
import com.dradevio.alipush.impl.DeviceIdCallback;

import java.lang.reflect.Field;
import java.util.Set;

import pushsetup.PushSetup;

public class PushManager {
    private static final String LOG_TAG = "UuAli";

    /**
     * Set before the SDK register call, and reset in either callback or when no service is
     * available.
     */
    private static boolean registering;

    public static boolean checkReceivers(Context context) {
        try {
            String m = context.getPackageName();
            // Needs both <package>.push.UuAliMessageReceiver and
            // <package>.push.UuAliDeviceReceiver; for package com.example the first is
            // com.example.push.UuAliMessageReceiver. If either class is absent, the method returns
            // false.
            Class.forName(String.format("%s.push.UuAliMessageReceiver",m));
            Class.forName(String.format("%s.push.UuAliDeviceReceiver", m));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean setDebugMode(boolean debug) {
        CloudPushService cloudPush =getCloudPushService();
        // Returns true only when a service was found, after setting the debug flag and a log level
        // chosen by debug.
        if(cloudPush != null) {
            cloudPush.setDebug(debug);
            if(!debug) {
                cloudPush.setLogLevel(-1);
            } else {
                cloudPush.setLogLevel(android.util.Log.VERBOSE);
            }
            return true;
        } else {
            Log.e(LOG_TAG,"阿里进程没有初始化");
        }
        return false;
    }

    private static CloudPushService getCloudPushService() {
        try {
            return PushServiceFactory.getCloudPushService();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getDeviceId() {
        CloudPushService cloudPush =getCloudPushService();
        if (cloudPush != null) {
            return cloudPush.getDeviceId();
        } else {
            // An unavailable service yields an empty string, which DeviceIdCallback treats as no
            // id to broadcast.
            return "";
        }
    }

    public static boolean register(Context context, PushCallback<?> pushCallback) {
        // While a registration is pending, further calls do nothing and return true, and their
        // pushCallback gets no result.
        if(!registering) {
            registering = true;
            CloudPushService pushService = getCloudPushService();
            if (pushService == null) {
                registering = false;
                if (pushCallback != null) {
                    pushCallback.onFailed("-201", "init初始化服务失败");
                }
                return false;
            }
            final DeviceIdCallback deviceIdCallback = new DeviceIdCallback(context, pushCallback);
            pushService.register(context, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    registering = false;
                    deviceIdCallback.onSuccess(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    registering = false;
                    deviceIdCallback.onFailed(errorCode, errorMessage);
                }
            });
        }
        return true;
    }

    public static void setupPushListener(Context context, PushSetup setup) {
        PushSetup.setup(context,setup);
    }

    public static boolean isLogEnabled() {
        CloudPushService pushService = getCloudPushService();
        // Field d is read by reflection only when the service is an instance of that class. A null
        // service, a failed read or a non-Boolean value all fall through to true.
        if(pushService instanceof com.alibaba.sdk.android.push.b.b_2){
            try {
                Field field = com.alibaba.sdk.android.push.b.b_2.class.getDeclaredField("d");
                field.setAccessible(true);
                Object wrapped = field.get(pushService);
                if(wrapped instanceof Boolean){
                    return (Boolean)wrapped;
                }else{
                    Log.e("Finals","不是Boolean");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    public static void initService(Context context) {
        PushServiceFactory.init(context);
    }

    public static boolean bindTags(Context context,Set<String> tags,int id) {
        CloudPushService pushService = getCloudPushService();
        if (pushService != null) {
            // An empty set returns false without calling the SDK; a missing service also returns
            // false after logging.
            if(!tags.isEmpty()) {
                String[] tagList = new String[tags.size()];
                tags.toArray(tagList);
                // 设备侧绑定标签
                pushService.bindTag(1, tagList, null,new BindTagCallback(context,id));
                return true;
            } else {
                return false;
            }
        } else {
            Log.e(LOG_TAG,"Service为空");
        }
        return false;
    }
}
