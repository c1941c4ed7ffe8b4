/*
 * Base JobService that throttles and chains repeating jobs. startService schedules a job whose
 * extras carry the JobParams, a wait time and a source flag. onStartJob skips a run if the
 * previous one was too recent; otherwise it records the time and calls doWork. Both callSuccess
 * and callFailure schedule the same job again from its extras and then finish the current one, so
 * the job keeps repeating until it is cancelled. The last run time lives in memory and in
 * preferences, so it survives new service instances.
 */
package com.dradevio.analyse;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public abstract class TimeJobService extends JobService {

    private final static String PARAMS_WAIT_TIME = "time_job_wait";
    private final static String PARAMS_SOURCE = "time_job_source";
    private final static String SP_LAST_TIME = "LastJobTime";

    /**
     * Measured with SystemClock.elapsedRealtime; loaded in onCreate and saved in onDestroy.
     */
    protected long lastJobTime = 0;

    protected void callFailure(JobParameters params) {
        if (AnalyseManager.debug) {
            Log.d("UuAnalyse", "callFailure: 上传失败");
        }
        if (params != null) {
            nextJob(params);
        } else {
            reportError(new NullPointerException("parameters == null"));
        }
    }

    private void nextJob(JobParameters params) {
        // Rescheduling comes before jobFinished. The extras round-trip through
        // JobParams.fromBundle into a new job that uses the params' own minimum and maximum times
        // and source 0.
        startService(this, params.getExtras());
        finishJob(params);
    }


    public static void cancelJob(Context context, int jobId) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopJobServices(Context context) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            // Cancels every job this app has scheduled, not only jobs of this class.
            jobScheduler.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void callSuccess(JobParameters params) {
        if (AnalyseManager.debug) {
            Log.d("UuAnalyse", "callSuccess: 上传成功");
        }
        if (params != null) {
            nextJob(params);
        } else {
            reportError(new NullPointerException("parameters == null"));
        }
    }

    protected abstract void doWork(JobParameters params,int source);

    @Override
    public void onCreate() {
        try {
            // Loaded before any job runs, so the throttle carries over when the service is
            // destroyed and recreated.
            SharedPreferences preferences = getSharedPreferences("time_job",
                    Context.MODE_PRIVATE);
            lastJobTime = preferences.getLong(SP_LAST_TIME, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            SharedPreferences preferences = getSharedPreferences("time_job", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(SP_LAST_TIME, lastJobTime);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (params == null) {
            reportError(new NullPointerException("params == null"));
            return false;
        }
        PersistableBundle bundle = params.getExtras();
        long waitTime = 5 * 60 * 1000L;
        int source = 0;
        if (bundle != null) {
            // Missing extras keep the defaults of a five-minute wait and source 0.
            waitTime = bundle.getLong(PARAMS_WAIT_TIME, 5 * 60 * 1000L);
            source = bundle.getInt(PARAMS_SOURCE, 0);
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Take a wait of 300000 ms, a last run at 1000000 and now at 1100000: the gap of 100000 is
        // shorter, so a source-0 job is skipped and rescheduled, while a source-1 job still runs.
        // Math.abs also treats a stored time ahead of the clock as a gap.
        if (Math.abs(currentTime - lastJobTime) < waitTime) {
            if (source != 1) {
                // 未指定等待时间的任务，距上次执行不足等待时间则不执行
                if (AnalyseManager.debug) {
                    Log.e("UuAnalyse", "onStartJob: 没有到时间点");
                }
                callFailure(params);
                return true;
            }
        }
        // Set before doWork, so a run that is still working already counts as the last run for
        // throttling.
        lastJobTime = SystemClock.elapsedRealtime();
        if (AnalyseManager.debug) {
            Log.e("UuAnalyse", "开始执行上传日志操作");
        }
        doWork(params,source);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false tells the system not to retry the stopped job.
        return false;
    }

    public static int startService(Context context, PersistableBundle bundle) {
        JobParams jobParams = JobParams.fromBundle(bundle);
        return startService(context, jobParams);
    }

    public static int startService(Context context, JobParams params) {
        // -1 selects the params' own timing in the overload below.
        return startService(context, params, -1);
    }

    public static int startService(Context context, JobParams params, long waitTime) {
        if (params == null) {
            return -3;
        }
        int result;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // The service is resolved inside this app's package, by the class name taken from params.
        ComponentName componentName = new ComponentName(context.getPackageName(), params.getServiceName());
        // Scheduling with a job id already in use replaces that pending job, so rescheduling does
        // not stack copies.
        JobInfo.Builder builder = new JobInfo.Builder(params.getJobId(), componentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        builder.setPersisted(false);
        // A waitTime of 200, for example, gives a 200 ms minimum latency, a 400 ms deadline and a
        // 200 ms linear backoff.
        if (waitTime > 0) {
            builder.setMinimumLatency(waitTime);
            builder.setOverrideDeadline(waitTime*2);
            builder.setBackoffCriteria(waitTime, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setMinimumLatency(params.getMiniTime());
            builder.setOverrideDeadline(params.getMaxTime());
            builder.setBackoffCriteria(params.getMaxTime(), JobInfo.BACKOFF_POLICY_LINEAR);
        }
        PersistableBundle bundle = new PersistableBundle();
        JobParams.toBundle(bundle, params);
        // Source 1 marks an explicitly timed job, which onStartJob runs even inside the wait
        // window. Source 0 jobs use their minimum time as the wait window.
        if (waitTime > 0) {
            bundle.putLong(PARAMS_WAIT_TIME, waitTime);
            bundle.putInt(PARAMS_SOURCE, 1);
        } else {
            bundle.putLong(PARAMS_WAIT_TIME, params.getMiniTime());
            bundle.putInt(PARAMS_SOURCE, 0);
        }
        builder.setExtras(bundle);
        try {
            result = jobScheduler.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            // Any result other than success ends as -1, including this exception case.
            result = -2;
        }
        // Returns 1 when scheduled and -1 otherwise; null params return -3 above.
        if (result == JobScheduler.RESULT_SUCCESS) {
            return 1;
        } else {
            return -1;
        }
    }

    public abstract void reportError(Throwable e);

    /**
     * 完成工作
     *
     * @param params JobParameters
     */
    private void finishJob(JobParameters params) {
        try {
            // false asks the system not to reschedule; repetition comes from nextJob instead.
            jobFinished(params, false);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }
}
