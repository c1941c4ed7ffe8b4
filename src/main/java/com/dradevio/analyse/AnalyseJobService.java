/*
 * Ties the timed job to a ResultLoader. doWork starts the loader for the job; on success the
 * result string goes to the subclass's doProcess, and on error the failure is reported and the job
 * rescheduled through callFailure. The loader is kept so that onStopJob can cancel it.
 */
package com.dradevio.analyse;

import android.app.job.JobParameters;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public abstract class AnalyseJobService extends TimeJobService {

    ResultLoader<JobParameters> mTask;

    @Override
    protected void doWork(final JobParameters params,int source) {
        ResultLoader.ResultCallback<JobParameters> callback = new ResultLoader.ResultCallback<JobParameters>() {

            @Override
            public void onSuccess2(JobParameters parameters, String result) {
                if (AnalyseManager.debug) {
                    Log.e("UuAnalyse", "onFinish:  压缩完毕" + result);
                }
                // Nothing here finishes or reschedules the job after a success; that is left to
                // doProcess.
                doProcess(parameters, result);
            }

            @Override
            public void onError(JobParameters parameters, Throwable e) {
                reportError(e);
                callFailure(parameters);
            }
        };
        mTask = new ResultLoader<>(this, params);
        mTask.load(callback, source);
    }

    protected abstract void doProcess(JobParameters params, String path);

    @Override
    public boolean onStopJob(JobParameters params) {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // The parent returns false, so the system does not retry a stopped job.
        return super.onStopJob(params);
    }

}
