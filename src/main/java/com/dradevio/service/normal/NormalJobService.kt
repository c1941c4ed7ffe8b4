/*
 * Runs scheduled jobs through a TaskStarter. Each job's extras are converted to a Bundle and
 * dispatched with the JobParameters as tag and the job id, and every callback ends that job
 * without rescheduling.
 */
package com.dradevio.service.normal

import android.app.job.JobParameters
import android.app.job.JobService
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.services.task.TaskRequest
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * @Des 用于处理长时间任务的服务
 */
@Route(path = "/worker/normal")
class NormalJobService : JobService() {

    var jobRunner: TaskStarter<JobParameters>? = null

    override fun onCreate() {
        super.onCreate()
        jobRunner = TaskStarter(this, object : TaskRequest.Callback2<JobParameters> {

            override fun onProgress(tag: JobParameters, progress: Int) {
                // Even a progress report finishes the job, so the first callback of any kind ends
                // it.
                jobFinished(tag, false)
            }

            override fun onSuccess(tag: JobParameters, progress: Int, result: NetResult?) {
                jobFinished(tag, false)
            }

            override fun onFailure(tag: JobParameters, progress: Int, result: NetResult?) {
                jobFinished(tag, false)
            }
        })
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val id = params.jobId
        when {
            jobRunner != null -> {
                val extras = params.extras
                val bundle = NormalJobLauncher.toBundle(extras)
                jobRunner!!.dispatch(bundle, params, id)
            }
            else -> {
                jobFinished(params, false)
            }
        }
        // Returning true keeps the job open until jobFinished is called, including on the
        // no-runner branch, which has already finished it.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning false means a job stopped by the system is not rescheduled.
        return false
    }

    override fun onDestroy() {
        jobRunner?.cancelAll()
        super.onDestroy()
    }
}
