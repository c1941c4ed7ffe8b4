/*
 * Value holder for scheduled-job settings (service name, job id, minimum interval and maximum
 * delay). It is written to and read back from a PersistableBundle with toBundle and fromBundle,
 * which share the four fixed keys, so the settings can travel in job extras. Usable from API 22.
 */
package com.dradevio.analyse;

import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class JobParams {
    private static final String KEY_SERVICE_NAME = "ServiceName";
    private static final String KEY_JOB_ID = "jobId";
    private static final String KEY_MINI_TIME = "miniTime";
    private static final String KEY_MAX_TIME = "maxTime";

    private String serviceName;
    private int jobId;
    private long miniTime;
    private long maxTime;

    /**
     * The argument order is name, id, minimum time, maximum time; AnalyseManager passes the
     * JobConfig values in that order.
     */
    public JobParams(String name, int id, long minTime, long maxTime) {
        this.serviceName = name;
        this.jobId = id;
        this.miniTime = minTime;
        this.maxTime = maxTime;
    }

    /**
     * Null extras give null. Missing keys fall back to an empty name, id 0, a 300000 ms minimum
     * and a 600000 ms maximum. That maximum differs from the 300000 ms default in JobConfig.
     */
    public static JobParams fromBundle(PersistableBundle extras) {
        if (extras == null) {
            return null;
        }
        String name = extras.getString(KEY_SERVICE_NAME, "");
        int id = extras.getInt(KEY_JOB_ID, 0);
        long minTime = extras.getLong(KEY_MINI_TIME, 5 * 60 * 1000);
        long maxTime = extras.getLong(KEY_MAX_TIME, 10 * 60 * 1000);
        return new JobParams(name, id, minTime, maxTime);
    }

    /**
     * If either argument is null, nothing is written and the problem is only logged when debug is
     * on.
     */
    public static void toBundle(PersistableBundle extras, JobParams params) {
        if (extras == null || params == null) {
            if (AnalyseManager.debug) {
                Log.e(AnalyseManager.LOG_TAG, "setParams: 参数有问题");
            }
            return;
        }
        extras.putString(KEY_SERVICE_NAME, params.serviceName);
        extras.putInt(KEY_JOB_ID, params.jobId);
        extras.putLong(KEY_MINI_TIME, params.miniTime);
        extras.putLong(KEY_MAX_TIME, params.maxTime);
    }

    public int getJobId() {
        return jobId;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * 最大推迟执行时间
     *
     * @return maxTime
     */
    public long getMaxTime() {
        return maxTime;
    }

    /**
     * 最小间隔执行
     *
     * @return
     */
    public long getMiniTime() {
        return miniTime;
    }
}
