/*
 * Downloads an app update package when started with type 4, then hands the file to the system
 * package installer. update() starts the service, onStartCommand sends the intent to
 * handleStartIntent, and Updater2.startDownload runs an ApkDownloadTask whose callback calls
 * either installApk or showError. Both of those then schedule a restart to the splash screen. If
 * the intent asks for a notification, a broadcast receiver is registered once and feeds progress
 * into notification id 999. onDestroy unregisters the receiver, cancels that notification and
 * drops the running task.
 */
package com.dradevio.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.alvirel.common.FileTextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.push.PushManager
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.asyn.net.ApkDownloadTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.services.BaseService
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import java.io.File

/**
 * @Des 应用更新下载服务
 */
class UpdateService : BaseService() {

    /**
     * 下载进度通知管理器
     */
    var notification: NotificationHelper? = null

    /**
     * 下载进度接收器
     */
    var progressReceiver: BroadcastReceiver? = null

    /**
     * 更新类
     */
    var updater: Updater2? = null

    override fun onCreate() {
        super.onCreate()
        updater = Updater2(application, this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // "Type" defaults to 0, so an intent without it does nothing, and only 4 starts a
            // download.
            when (intent.getIntExtra("Type", 0)) {
                TYPE_UPDATE -> handleStartIntent(intent)
                else -> {
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 处理启动意图
     */
    private fun handleStartIntent(intent: Intent) {
        // 需要显示通知时，注册下载进度接收器
        if (intent.getBooleanExtra("IsShowNotification",
                false) && progressReceiver == null) {
            // The null check keeps repeated start commands from registering a second receiver.
            // handleStop clears the field, so a later instance can register again.
            progressReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent != null && context != null) {
                        // A broadcast without "Progress" is shown as 0.
                        val progress = intent.getIntExtra("Progress", 0)
                        showProgress(progress)
                    }
                }
            }
            // Only broadcasts with this action reach the receiver.
            AppUtils.registerReceiver(this, progressReceiver, IntentFilter("com.alvirel.app.update"))
        }
        // Every update command restarts the download, because startDownload first drops the
        // current task.
        updater?.startDownload()
    }

    /**
     * 显示下载进度
     */
    private fun showProgress(progress: Int) {
        // The helper is created on the first progress broadcast, so cancelNotification does
        // nothing if no progress ever arrived.
        if (notification == null) {
            notification = NotificationHelper(this@UpdateService)
        }
        // Id 999 must match the one passed to cancel in cancelNotification.
        notification!!.showDownloadProgress(
            progress,
            999,
            PushManager.isPushEnabled(application)
        )
    }

    override fun onDestroy() {
        handleStop()
        super.onDestroy()
    }

    /**
     * The receiver is unregistered before the notification is cancelled, so a late progress
     * broadcast cannot show it again afterwards.
     */
    private fun handleStop() {
        if (progressReceiver != null) {
            AppUtils.unregisterReceiver(this, progressReceiver)
            progressReceiver = null
        }
        cancelNotification()
        if (updater != null) {
            updater!!.stop()
        }
    }

    /**
     * 取消状态栏提示
     */
    private fun cancelNotification() {
        if (notification != null) {
            notification!!.cancel(999)
        }
    }

    inner class Updater2(application: UuApplication?, context: Context) {

        var application: UuApplication? = application

        var context: Context = context

        var downloader: ApkDownloadTask? = null
        /**
         * Restarts to the splash screen two seconds after an install launch or a download failure.
         */
        var checkRunnable: Runnable = Runnable {
            this@Updater2.application?.restartToSplash()
        }
        /**
         * The handler is bound to the main looper, so the restart runs on the main thread
         * whichever thread the download callback uses.
         */
        var handler: Handler = Handler(Looper.getMainLooper())

        /**
         * 延迟2秒执行 checkRunnable
         */
        private fun postCheck() {
            // Removing first keeps at most one restart pending: a second call within 2 seconds
            // resets the delay rather than restarting twice.
            handler.removeCallbacks(checkRunnable)
            handler.postDelayed(checkRunnable, 2000L)
        }

        /**
         * 开始下载安装包
         */
        fun startDownload() {
            // The old task is dropped before the new one is assigned, so the identity checks in
            // callback ignore anything it reports later.
            cancelDownload()
            downloader = ApkDownloadTask(context, callback)
            downloader!!.start()
        }

        var callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any) {
            }

            override fun onSuccess(connection: Any, mCode: NetResult) {
                // A result from a task other than the one currently held is ignored.
                if (connection === downloader) {
                    installApk()
                }
            }

            override fun onFailure(connection: Any, mCode: NetResult) {
                if (connection === downloader) {
                    showError(mCode)
                }
            }
        }

        /**
         * 安装
         */
        private fun installApk() {
            // The installer is pointed at a fixed name, "apk.apk", in the download directory.
            val file = File(FileTextUtils.getDownloadDir(context), "apk.apk")
            when {
                file.exists() -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri: Uri = when {
                        // From API 24, file URIs given to other apps are refused, so a
                        // FileProvider content URI with a read grant is used instead. Its
                        // authority must match the provider declared for this package.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                            val authority: String = context.packageName + ".fileprovider"
                            FileProvider.getUriForFile(context, authority, file).also {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                        }
                        else ->
                            Uri.parse("file://" + file.absolutePath)
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    if( !ActivityLauncher.startContextActivity(context, intent)) {
                        AppUtils.showToast(context, "安装失败！")
                    }
                    // The restart is scheduled even if the installer failed to launch, but not
                    // when the file is missing.
                    postCheck()
                }
                else -> AppUtils.showToast(context, "下载文件为空")
            }
        }

        /**
         * 显示提示
         */
        private fun showError(mCode: NetResult) {
            // The failure's message is shown as is, and then the same delayed restart as after an
            // install follows.
            AppUtils.showToast(context, mCode.message)
            postCheck()
        }

        /**
         * 取消
         */
        fun cancelDownload() {
            if (downloader != null) {
                downloader!!.onPrepare()
                // Clearing the reference turns any late onSuccess or onFailure from the old task into a no-op.
                downloader = null
            }
        }

        /**
         * 停止
         */
        fun stop() {
            cancelDownload()
        }
    }

    companion object {

        /**
         * 类型：更新
         */
        const val TYPE_UPDATE = 4

        /**
         * 更新
         */
        fun update(context: Context): Boolean {
            val intent = Intent(context, UpdateService::class.java)
            // No "IsShowNotification" extra is added, so updates started here register no progress
            // receiver.
            intent.putExtra("Type", TYPE_UPDATE)
            return try {
                context.startService(intent)
                true
            } catch (e: Exception) {
                // The result is true whenever startService did not throw, not when a download
                // actually began.
                AnalyticsUtil.reportError(context, e)
                e.printStackTrace()
                false
            }
        }
    }
}
