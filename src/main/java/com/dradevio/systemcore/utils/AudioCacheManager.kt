/*
 * Plays audio from a URL, keeping each download as an mp3 file in the app cache directory so that
 * later requests can play it without downloading again. A cached file is played straight away
 * through schedulePlay. A missing file is downloaded first, and it is played only if the download
 * succeeds soon after it starts. The downloader field allows one download at a time. The
 * main-thread handler holds at most one pending playback, and stop and release clear it.
 */
package com.dradevio.systemcore.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.alvirel.common.DirNameUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.asyn.net.FileDownloadTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.media.SpeechPlayer
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import utils.logger.Logger
import java.io.File

class AudioCacheManager(
    context: Context
) {
    var context: Context = context

    var application: UuApplication

    /**
     * Non-null only while a download is running. Both callbacks and releaseDownloader set it back
     * to null, and startDownload checks it to refuse a second download.
     */
    var downloader: FileDownloadTask? = null

    private var player: SpeechPlayer? = null

    /**
     * schedulePlay removes every pending callback on this handler before posting, so only the most
     * recently scheduled path plays.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Stamped just after download() returns. onSuccess compares the finish time against this
     * value.
     */
    var lastDownloadTime = 0L

    init {
        application = AppUtils.getBaseApplication(context)
        player = SpeechPlayer(context)
    }

    companion object {
        @JvmStatic
        fun getCacheFile(context: Context, resUrl: String): File {
            // The same URL always gives the same file name, so a later call finds the finished
            // download; ".mp3" is added whatever the URL's format.
            val fileName = DirNameUtils.fileNameOf(resUrl)
            val cacheDir = FileTextUtils.cacheDir(context)
            return File(cacheDir, "$fileName.mp3")
        }
    }

    private fun startDownload(url: String, target: File) {
        // A request made while another download is running is dropped, not queued, and its audio
        // is not played.
        if (downloader == null) {
            downloader = FileDownloadTask(
                context,
                object : NetCallback {
                    override fun onStart(connection: Any) {}

                    override fun onSuccess(connection: Any, result: NetResult) {
                        val currentTask = downloader
                        // Comparing with the current downloader keeps a callback from any other
                        // task from playing its file.
                        if (connection == currentTask) {
                            val path = currentTask!!.cacheFile
                            val now = SystemClock.elapsedRealtime()
                            // Only play when the download finished within 5 seconds of starting
                            if (Math.abs(now - lastDownloadTime) < 5000L) {
                                schedulePlay(path)
                            }
                        }
                        // Cleared on both branches so that the next uncached request can start a
                        // download.
                        downloader = null
                    }

                    override fun onFailure(connection: Any, result: NetResult) {
                        downloader = null
                    }
                },
                0
            )
            downloader!!.download(url, target)
            // Example: started at 10 000 ms and finished at 13 500 gives 3 500 and plays; finished
            // at 16 000 gives 6 000, so the file stays cached but silent until the next request
            // for it.
            lastDownloadTime = SystemClock.elapsedRealtime()
        }
    }

    private fun schedulePlay(path: String) {
        handler?.let { h ->
            h.removeCallbacksAndMessages(null)
            // Runs on the main thread after 1000 ms; stopping first keeps two clips from
            // overlapping.
            h.postDelayed(fun() {
                player?.stop()
                player?.play(path)
            }, 1000)
        }
    }

    private fun releaseDownloader() {
        val currentDownloader = downloader
        // Cancelling the task means no late onSuccess or onFailure from it plays or clears a newer
        // downloader.
        currentDownloader?.cancelRequest()
        downloader = null
    }

    fun playUrl(url: String) {
        // An empty URL only logs and leaves the playback state untouched.
        if (!TextUtils.isEmpty(url)) {
            val file = getCacheFile(context, url)
            if (file.exists()) {
                val path = file.absolutePath
                schedulePlay(path)
            } else {
                startDownload(url, file)
            }
        } else {
            Logger.info("URL 不存在")
        }
    }

    fun playResource(orderId: String?, pushTime: String?, sourceTag: String?, userLabel: String?) {
        // The URL to play comes from AppServices.queryOrderInfo. From here on it follows the same
        // cache-or-download path as playUrl.
        val queryOrderInfo = AppServices.queryOrderInfo(orderId, pushTime, sourceTag, userLabel, -1)
        if (!TextUtils.isEmpty(queryOrderInfo)) {
            val file = getCacheFile(context, queryOrderInfo)
            if (file != null && file.exists()) {
                val path = file.absolutePath
                schedulePlay(path)
            } else {
                startDownload(queryOrderInfo, file)
            }
        } else {
            Logger.info("URL 不存在")
        }
    }

    /**
     * Clears the pending playback, cancels the download and stops the sound. The player is kept,
     * so playback can be used again later.
     */
    fun stop() {
        handler?.removeCallbacksAndMessages(null)
        releaseDownloader()
        player?.stop()
    }

    fun release() {
        handler?.removeCallbacksAndMessages(null)
        player?.let { p ->
            p.stop()
            p.release()
            // After this, scheduled plays find no player and make no sound, but downloads can
            // still be started.
            player = null
        }
        releaseDownloader()
    }
}
