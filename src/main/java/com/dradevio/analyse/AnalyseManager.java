/*
 * Static entry point for the analytics module: it stores write and job settings, schedules a timed
 * job through TimeJobService, and turns each recorded event into one comma-separated line. That
 * line is handed, with the user id, to AnalyseIntentService by startService. The statistic methods
 * all narrow to statisticFull, then statisticEvent, then uploadLog. The public enabled flag is
 * checked on every path that starts a service or stores settings, and startJobService and stop
 * share mInitialized. Job settings are read only when the job starts, so set them before calling
 * init.
 */
package com.dradevio.analyse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dradevio.analyse.bean.AnalyseConfig;
import com.dradevio.analyse.bean.AnalyseEvent;
import com.dradevio.analyse.bean.EventParams;
import com.dradevio.analyse.bean.JobConfig;
import com.dradevio.analyse.util.TimeFormatter;

public class AnalyseManager {
    /**
     * Gates the Log.e lines; the null-event message in statisticEvent is logged whatever this is
     * set to.
     */
    public static boolean debug = true;
    /**
     * When false, every entry point returns without starting a service or storing settings, and at
     * most logs a line.
     */
    public static boolean enabled = true;//统计分析开关
    public static final String LOG_TAG = "UuAnalyse";
    public static final long ONE_SECOND_MS = 1000;

    /**
     * Set by a successful startJobService, or on devices below API 22, and cleared by stop. It
     * lets init be called repeatedly without scheduling the job again.
     */
    private static boolean mInitialized = false;//是否已初始化

    /**
     * 停止日志统计依赖服务
     *
     * @param context
     */
    public static void stop(Context context) {
        if (!enabled) {
            return;
        }
        // Clearing the flag here makes the next init schedule the job again. The job is only
        // cancelled on API 22 and up, the only level where startJobService scheduled one.
        AnalyseIntentService.stopAnalyse(context);
        mInitialized = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            TimeJobService.stopJobServices(context);
        }
    }

    /**
     * 立即上传日志，和统计事件分开
     *
     * @param context
     * @param uuid
     * @return
     */
    public static boolean forceUpload(Context context, String uuid) {
        // True means only that startService did not throw: the request was handed off, not that an
        // upload finished.
        boolean isSuccessful = false;
        if (enabled) {
            Intent intent = new Intent(context, AnalyseIntentService.class);
            // The ForceUpload extra sets this request apart from event requests, which carry
            // Message instead.
            intent.putExtra("ForceUpload", true);
            intent.putExtra("UserId", uuid);
            try {
                context.startService(intent);
                isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (debug) {
            Log.e(AnalyseManager.LOG_TAG, "forceUploadLog: 开关关闭，禁止上传和写入文件");
        }
        return isSuccessful;
    }

    /**
     * 模块初始化
     *
     * @param context
     */
    public static boolean init(Context context) {
        // Uses a respond time of 200 and no reset, so a second call after a success returns true
        // without rescheduling.
        return startJobService(context, 200, false);
    }

    /**
     * 启动定时器服务
     *
     * @param context
     * @param respondTime
     * @param reset
     * @return
     */
    public static boolean startJobService(Context context, int respondTime, boolean reset) {
        // JobConfig is read at this point, so values from initJobServiceConfig apply only if it
        // ran first. Once initialized, they take effect only with reset set to true. When
        // disabled, the method returns the current flag unchanged.
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (mInitialized && !reset) {// 不用重复初始化
                    if (debug) {
                        Log.e(AnalyseManager.LOG_TAG, "init: 已经初始化完毕");
                    }
                    return true;
                }
                JobConfig jobConfig = JobConfig.getInstance(context);
                JobParams params = new JobParams(TimeFormatter.JOB_IMPL_NAME, jobConfig.getJobId(), jobConfig.getMiniTime(),
                        jobConfig.getMaxTime());
                // Any result other than 1 leaves the flag as it was, so with reset true an earlier
                // success still returns true.
                int ret = TimeJobService.startService(context, params, respondTime);
                // 返回1表示启动成功
                if (ret == 1) {
                    mInitialized = true;
                    if (debug) {
                        Log.e(AnalyseManager.LOG_TAG, "init: 初始化成功");
                    }
                } else {
                    if (debug) {
                        Log.e(AnalyseManager.LOG_TAG, "init: 初始化失败" + ret);
                    }
                }
            } else {
                // Below API 22 no job is scheduled; the module is simply marked initialized.
                mInitialized = true;
            }
        } else if (debug) {
            Log.e(AnalyseManager.LOG_TAG, "init: 开关关闭，禁止初始化");
        }
        return mInitialized;
    }

    /**
     * 日志和分析初始化配置
     *
     * @param context
     * @param duration       间隔多久写一次到本地
     * @param maxSingleCount 每个文件最大事件数
     */
    public static void initAnalyseConfig(Context context, long duration, int maxSingleCount) {
        if (enabled) {
            // Values are stored as given through the AnalyseConfig singleton, with no range check
            // on zero or negative input.
            AnalyseConfig config = AnalyseConfig.getInstance(context);
            config.setWriteDuration(duration);
            config.setMaxSingleCount(maxSingleCount);
        } else if (debug) {
            Log.e(AnalyseManager.LOG_TAG, "initAnalyseConfig: 开关关闭，禁止初始化配置");
        }
    }

    /**
     * 上传Job的触发条件
     *
     * @param context
     * @param jobId    任务id
     * @param miniTime 最小时间间隔，默认5分钟
     * @param maxTime  最大延期时间，默认5分钟
     */
    public static void initJobServiceConfig(Context context, int jobId, long miniTime, long maxTime) {
        if (enabled) {
            // The values are stored as given and are only read the next time startJobService
            // builds JobParams.
            JobConfig jobConfig = JobConfig.getInstance(context);
            jobConfig.setJobId(jobId);
            jobConfig.setMiniTime(miniTime);
            jobConfig.setMaxTime(maxTime);
        } else if (debug) {
            Log.e(AnalyseManager.LOG_TAG, "initJobServiceConfig: 开关关闭，禁止初始化配置");
        }
    }

    /**
     * 上传打点
     *
     * @param context 上下文
     * @param uuid    登录UUID
     * @param event
     */
    public static void statisticEvent(Context context, String uuid, AnalyseEvent event) {
        // This log line ignores the debug flag.
        if (event != null) {
            uploadLog(context, uuid, event.toString());
        } else {
            Log.e(AnalyseManager.LOG_TAG, "statisticEvent: AnalyseParamMode == null");
        }
    }


    /**
     * 事件打点
     *
     * @param context   上下文
     * @param uuid      登录uuid
     * @param eventName 事件英文id
     * @param level 事件级别
     */
    public static void statistic(Context context, String uuid, String eventName, int level) {
        // Extras one to four are left empty, so the params column still has all of its separators.
        statisticFull(context, uuid, eventName, level, "", "", "", "");
    }

    /**
     * 事件打点
     *
     * @param context   上下文
     * @param uuid      登录uuid
     * @param eventName 事件英文id
     * @param level 事件级别
     * @param value     统计值
     */
    public static void statisticWithValue(Context context, String uuid, String eventName, int level, int value) {
        // The int is written as decimal text into the first extra, for example 42 becomes "42".
        statisticFull(context, uuid, eventName, level, String.valueOf(value), "", "", "");
    }
    /**
     * 事件打点
     *
     * @param context   上下文
     * @param uuid      登录uuid
     * @param eventName 事件英文id
     * @param level 事件级别
     * @param value0    扩展值
     * @param value1    扩展值
     */
    public static void statisticWithParams(Context context, String uuid, String eventName, int level, String value0, String value1) {
        statisticFull(context, uuid, eventName, level, value0, value1, "", "");
    }
    /**
     * 事件打点
     *
     * @param context   上下文
     * @param uuid      登录uuid
     * @param eventName 事件英文id
     * @param level 事件级别
     * @param value0    扩展值
     * @param value1    扩展值
     * @param value2    扩展值
     * @param value3    扩展值
     */
    public static void statisticFull(Context context, String uuid, String eventName, int level, String value0, String value1, String value2, String value3) {
        // Only extras one to four are set. The params timestamp stays 0, source and channel stay
        // empty, and the event timestamp stays 0, so serialization stamps the current time.
        EventParams params = new EventParams();
        params.setExtra1(value0);
        params.setExtra2(value1);
        params.setExtra3(value2);
        params.setExtra4(value3);
        AnalyseEvent analyseEvent = new AnalyseEvent.EventBuilder()
                .withEventName(eventName)
                .withLevel(level)
                .withParams(params).build();
        statisticEvent(context, uuid, analyseEvent);
    }

    /**
     * 上传统计的事件
     *
     * @param context
     * @param uuid    登录用户的uuid
     * @param param   上传内容
     */
    private static void uploadLog(Context context, String uuid, String param) {
        // This check runs before the enabled check: with a null or empty uuid the event is
        // dropped, not queued.
        if (TextUtils.isEmpty(uuid)) {
            if (debug) {
                Log.e(AnalyseManager.LOG_TAG, "uploadLog: 没有登录，无法上传");
            }
            return;
        }

        if (enabled) {
            Intent intent = new Intent(context, AnalyseIntentService.class);
            intent.putExtra("UserId", uuid);
            intent.putExtra("Message", param);
            try {
                // Any exception from startService is printed and swallowed; the event is lost and
                // the caller is not told.
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (debug) {
            Log.e(AnalyseManager.LOG_TAG, "uploadLog: 开关关闭，禁止上传和写入文件");
        }
    }
}
