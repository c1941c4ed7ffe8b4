/*
 * Stores the upload job's id, minimum interval and maximum delay in a key-value store named
 * "analyse_upload". Getters reload from the store with fallbacks of 0 for the id and 300000 ms (5
 * minutes) for each time, and setters write through. A single lazily created instance keeps the
 * first context it was given.
 */
package com.dradevio.analyse.bean;

import android.content.Context;

import storage.kv.KvStore;

/**
 * Job 配置
 */
public class JobConfig extends KvStore {
    private static JobConfig instance;

    private JobConfig(Context context) {
        super(context, "analyse_upload");
    }

    public static JobConfig getInstance(Context context) {
        if (instance == null) {
            instance = new JobConfig(context);
        }
        return instance;
    }

    private long miniTime;//最小时间
    private long maxTime;//最大时间
    private int jobId;

    public int getJobId() {
        // Falls back to 0 when initJobServiceConfig has never run.
        jobId = getInt("jobId", 0);
        return jobId;
    }

    public long getMaxTime() {
        maxTime = getLong("maxTime", 300000);
        return maxTime;
    }

    public long getMiniTime() {
        miniTime = getLong("miniTime", 300000);
        return miniTime;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
        putInt("jobId", jobId);
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        putLong("maxTime", maxTime);
    }

    public void setMiniTime(long miniTime) {
        this.miniTime = miniTime;
        putLong("miniTime", miniTime);
    }
}
