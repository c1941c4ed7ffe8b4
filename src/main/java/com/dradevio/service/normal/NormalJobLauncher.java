/*
 * Schedules one-off background jobs through JobScheduler. Each start method packs its arguments
 * into a Bundle under fixed keys and calls startService with a fixed job id. startService converts
 * the Bundle to a PersistableBundle and hands it to scheduleJob. scheduleJob resolves the target
 * component from the "/worker/normal" route and schedules an immediately eligible, non-persisted
 * job. toBundle converts in the reverse direction for code that reads the job extras back.
 */
package com.dradevio.service.normal;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.milanix.beltanex.worker.req.CityAreaReq;
import com.dradevio.util.AnalyticsUtil;
import com.dradevio.utils.RouteRegistry;

import java.util.Iterator;

/**
 * 通过 JobScheduler 启动普通后台任务
 */
public class NormalJobLauncher {

    /**
     * Copies only int, String and boolean entries into a new Bundle; entries of any other type,
     * such as long, double, arrays or nested bundles, are silently dropped, and a null input gives
     * null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Bundle toBundle(PersistableBundle persistableBundle) {
        if (persistableBundle == null) {
            return null;
        } else {
            Bundle bundle = new Bundle();
            Iterator<String> iterator = persistableBundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = persistableBundle.get(key);
                if(value instanceof Integer){
                    bundle.putInt(key,(Integer)value);
                }else if(value instanceof String){
                    bundle.putString(key,(String)value);
                }else if(value instanceof Boolean){
                    bundle.putBoolean(key,(Boolean)value);
                }
            }

            return bundle;
        }
    }

    /**
     * Mirrors toBundle with the same three-type filter, so a long put into the Bundle would be
     * lost here; every start method below uses only putString and putInt, so none of their extras
     * are dropped.
     */
    private static PersistableBundle toPersistableBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        } else {
            PersistableBundle persistableBundle = new PersistableBundle();
            Iterator<String> iterator = bundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = bundle.get(key);

                if(value instanceof Integer){
                    persistableBundle.putInt(key,(Integer)value);
                }else if(value instanceof String){
                    persistableBundle.putString(key,(String)value);
                }else if(value instanceof Boolean){
                    persistableBundle.putBoolean(key,(Boolean)value);
                }
            }

            return persistableBundle;
        }
    }

    /**
     * Job id 16; the keys "OrderID" and "SubOrderIds" are case-sensitive, and startOrderReplay
     * reuses them, while startOrderAction uses lower-case "orderID".
     */
    public static void startOrderSync(Context context, String orderID, String subOrderIds) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderID", orderID);
        bundle.putString("SubOrderIds", subOrderIds);
        startService(context, 16, bundle);
    }


    /**
     * Job id 18 shares the "taskNum" key with startTaskCheck (id 19); the int is passed through
     * unchecked.
     */
    public static void startTaskEnterExit(Context context, String taskNum, int enterOrExist) {
        Bundle bundle = new Bundle();
        bundle.putString("taskNum", taskNum);
        bundle.putInt("enterOrExist", enterOrExist);
        startService(context, 18, bundle);
    }


    public static void startTaskCheck(Context context, String taskNum) {
        Bundle bundle = new Bundle();
        bundle.putString("taskNum", taskNum);
        startService(context, 19, bundle);
    }

    public static void startFileDownload(Context context, String url, String file) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("File", file);
        startService(context, 12, bundle);
    }

    /**
     * The job id becomes the JobScheduler job id, so a new call with the same id replaces a job
     * still pending under that id; every start method in this class uses a distinct id.
     */
    public static void scheduleJob(Context context, int jobID, PersistableBundle persistableBundle) {
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // The route lookup may give null or an intent with no component, and JobInfo.Builder needs
        // a concrete ComponentName, so in that case nothing is scheduled and only a page event is
        // reported.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/normal");
        if (intent != null && intent.getComponent() != null) {
            JobInfo.Builder builder = new JobInfo.Builder(
                    jobID,
                    intent.getComponent()
            );

            // 设置网络要求
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            // 设置充电要求
            builder.setRequiresCharging(false);

            // 设置设备空闲要求
            builder.setRequiresDeviceIdle(false);

            // 不持久化
            builder.setPersisted(false);

            // 设置时间，OverDeadline 最迟启动时间
            builder.setOverrideDeadline(0);
            // A null bundle, as from startIdleTask and startBootTask, leaves the builder's default
            // empty extras.
            if (persistableBundle != null) {
                builder.setExtras(persistableBundle);
            }
            int schedule;
            // schedule() can throw, for example when the component is not a usable job service;
            // the exception is reported and mapped to 0, which equals JobScheduler.RESULT_FAILURE,
            // so it logs the failure branch.
            try {
                schedule = jobScheduler.schedule(builder.build());
            } catch (Exception e) {
                AnalyticsUtil.reportError(context, e);
                e.printStackTrace();
                schedule = 0;
            }

            if (schedule == JobScheduler.RESULT_SUCCESS) {
                Log.d("Finals", "定时任务成功");
            } else {
                Log.e("Finals", "定时任务失败");
            }
        } else {
            AnalyticsUtil.reportPage(context, "NormalJobService 启动异常");
        }
    }


    /**
     * Job id 15; note the lower-case "orderID" key, unlike the "OrderID" used by ids 16, 17 and 1.
     */
    public static void startOrderAction(Context context, int action, int isAssignment, String orderID) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putInt("isAssignment", isAssignment);
        bundle.putString("orderID", orderID);
        startService(context, 15, bundle);
    }

    public static void startPushRegister(Context context, String PushPlat, String Guid) {
        Bundle bundle = new Bundle();
        bundle.putString("PushPlat", PushPlat);
        bundle.putString("Guid", Guid);
        startService(context, 5, bundle);
    }

    /**
     * Same string keys as startOrderSync, but under job id 17 and with two extra ints.
     */
    public static void startOrderReplay(Context context, String orderID, String subOrderIds, int replayState,int reasonId) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderID", orderID);
        bundle.putString("SubOrderIds", subOrderIds);
        bundle.putInt("replayState", replayState);
        bundle.putInt("reasonId", reasonId);
        startService(context, 17, bundle);
    }

    public static void startDataSync(Context context, int dataSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", dataSource);
        startService(context, 8, bundle);
    }

    /**
     * countyInfo must be non-null, or the first getter throws before any job is scheduled;
     * "currentConfigVer" receives the county id.
     */
    public static void startConfigUpdate(Context context, CityAreaReq countyInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentConfigVer", countyInfo.getCountyId());
        bundle.putString("City", countyInfo.getCityName());
        bundle.putString("County", countyInfo.getCountyName());
        bundle.putInt("CityId", countyInfo.getCityId());
        startService(context, 7, bundle);
    }

    public static void startSourceRefresh(Context context, int dataSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", dataSource);
        startService(context, 9, bundle);
    }

    public static void startSubTypeSync(Context context, int subType) {
        Bundle bundle = new Bundle();
        bundle.putInt("SubType", subType);
        startService(context, 10, bundle);
    }

    public static void startSourceUpload(Context context, int dataSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", dataSource);
        startService(context, 11, bundle);
    }

    /**
     * Passes no extras; toPersistableBundle turns the null into null, and scheduleJob then skips
     * setExtras.
     */
    public static void startIdleTask(Context context) {
        startService(context, 13, null);
    }

    public static void startBootTask(Context context) {
        startService(context, 4, null);
    }

    public static void startUpload(Context context, int initType) {
        Bundle bundle = new Bundle();
        bundle.putInt("UploadType", initType);
        startService(context, 14, bundle);
    }

    public static void startOrderStateUpdate(Context context, String orderID, int orderState) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderID", orderID);
        bundle.putInt("OrderState", orderState);
        startService(context, 1, bundle);
    }

    /**
     * Single path used by every start method: taskId doubles as both the job id and the task
     * selector carried to the worker.
     */
    public static void startService(Context context, int taskId, Bundle bundle) {
        scheduleJob(context, taskId, toPersistableBundle(bundle));
    }
}
