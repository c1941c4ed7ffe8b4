/*
 * Uploads a statistics zip for a scheduled job. doProcess hands the file to
 * netUploadStatisticFile, which stops any running uploader, then creates a fresh LogUploader with
 * a callback and starts it. When the upload starts, the job is cancelled through TimeJobService,
 * and success or failure is passed to callSuccess or callFailure with the same params.
 * mUploadThread holds the single active uploader and is cleared on stop and on destroy.
 */
package com.dradevio.analyse

import android.app.job.JobParameters
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.util.AnalyticsUtil

/**
 * 统计信息上传Service
 */
class AnalyseJobServiceImpl : AnalyseJobService() {
    var mUploadThread: LogUploader? = null

    /**
     * Synchronized so that two calls cannot both stop and replace mUploadThread at the same time.
     */
    @Synchronized
    private fun netUploadStatisticFile(params: JobParameters?, zipFile: String) {
        stopUploadStatistic()
        val netCallback: NetCallback = object : NetCallback {
            override fun onStart(pConnection: Any) {
                // LogUploader's own callback passes the LogUploader as the connection, so these
                // checks accept events from that wrapper and ignore any other sender.
                if (pConnection is LogUploader) {
                    // With null params the job is not cancelled, but the upload still runs.
                    if (params != null) {
                        TimeJobService.cancelJob(
                            this@AnalyseJobServiceImpl, params.jobId
                        )
                    }
                }
            }

            override fun onSuccess(pConnection: Any, mCode: BaseNetConnection.NetResult) {
                if (pConnection is LogUploader) {
                    callSuccess(params)
                }
            }

            override fun onFailure(pConnection: Any, mCode: BaseNetConnection.NetResult) {
                if (pConnection is LogUploader) {
                    callFailure(params)
                }
            }
        }
        mUploadThread = LogUploader(this, netCallback)
        mUploadThread!!.upload(zipFile)
    }

    private fun stopUploadStatistic() {
        if (mUploadThread != null) {
            mUploadThread!!.stop()
            mUploadThread = null
        }
    }

    override fun doProcess(params: JobParameters, zipFile: String) {
        netUploadStatisticFile(params, zipFile)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopUploadStatistic()
    }

    override fun reportError(throwable: Throwable) {
        AnalyticsUtil.reportError(this@AnalyseJobServiceImpl, throwable)
    }
}
