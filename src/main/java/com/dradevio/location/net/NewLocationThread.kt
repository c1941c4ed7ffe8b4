package com.dradevio.location.net

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.SystemClock
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.push.PushManager as PushHelper
import com.milanix.beltanex.worker.MessageSender
import com.milanix.beltanex.worker.PushManager
import com.milanix.beltanex.worker.asyn.net.LocationUploadTask
import com.milanix.beltanex.worker.global.TimestampHolder
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.PendingIntentFactory
import com.dradevio.location.receiver.NewLocationReceiver
import com.dradevio.permission.impl.normal.PermissionNormalRequester
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.system.app.WakeupBroadcaster
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.util.StringUtils
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Two sources broadcast the same wakeup action: the exact alarm, whose intent carries no "Type"
 * extra, and TimerThread, which sends Type 1. The receiver registered in init must be released
 * through stopAll or close.
 */
class NewLocationThread(
    context: Context,
    interval: Long,
    timeoutThreshold: Long,
    private val isMergeMode: Boolean
) : WakeupBroadcaster() {

    var context: Context
    var app: UuApplication
    var threshold: Long
    var workCheckThread: WorkCheckThread? = null
    var timerThread: TimerThread? = null
    var alarmManager: AlarmManager
    var interval: Long
    var pendingIntent: PendingIntent?
    var wakeLock: PowerManager.WakeLock? = null
    var receiver: BroadcastReceiver? = null
    var locationReceiver: NewLocationReceiver?
    private var lastFineLocationTime: Long = 0
    private fun createReceiver(): BroadcastReceiver {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context != null && intent != null) {
                    // A missing extra reads as 0, so only the alarm path takes the wake lock and
                    // re-arms. setExact fires once, so each alarm has to schedule the next one.
                    if (intent.getIntExtra("Type", 0) == 0) {
                        acquireWakeLock()
                        // 重新设置下一个唤醒闹钟
                        val triggerAt = System.currentTimeMillis() + threshold
                        scheduleAlarm(triggerAt)
                    }
                    val action = intent.action
                    if ("com.dradevio.uufreight.wakeup" == action) {
                        handleWakeup()
                        tryRefreshLocation()
                    } else {
                        releaseWakeLock()
                    }
                }
            }
        }
        return receiver as BroadcastReceiver
    }

    /**
     * Cancelling first keeps at most one pending alarm. On API 31 and above, if exact alarms are
     * not permitted, no alarm is set and only TimerThread keeps waking the receiver.
     */
    private fun scheduleAlarm(triggerAt: Long) {
        pendingIntent?.let {
            alarmManager.cancel(it)
            var canExecute = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                canExecute = alarmManager.canScheduleExactAlarms()
            }
            if (canExecute) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, it)
            }
        }
    }

    private fun registerReceiver() {
        if (receiver != null) {
            val filter = IntentFilter()
            filter.addAction("com.dradevio.uufreight.wakeup")
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * The lock is nulled even if release throws, so the next acquire always builds a fresh lock.
     */
    private fun releaseWakeLock() {
        wakeLock?.let {
            try {
                if (it.isHeld) {
                    it.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            wakeLock = null
        }
    }

    // start wake lock
    @SuppressLint("InvalidWakeLockTag")
    private fun acquireWakeLock() {
        // Releasing first avoids holding two locks when wakeups overlap.
        releaseWakeLock()
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keep_lock")
        wakeLock?.let {
            try {
                // The 10 s timeout frees the lock even if the upload callback never arrives or the
                // refresh is skipped.
                it.acquire(10 * 1000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 停止跑单状态检测
    private fun stopWorkCheck() {
        workCheckThread?.let {
            it.cancel()
            workCheckThread = null
        }
    }

    private fun stopTimer() {
        timerThread?.let {
            it.stopTimer()
            timerThread = null
        }
    }

    private fun unregisterReceiver() {
        receiver?.let {
            context.unregisterReceiver(it)
            receiver = null
        }
    }

    /** 导航逻辑 */
    private fun handleWakeup() {
        val function = app.appFunction
        if (!function.isNavigating()) {
            function.startNavigation()
        } else {
            function.continueNavigation()
            checkFineLocation()
        }
    }

    /** 根据时间间隔尝试刷新定位 */
    private fun tryRefreshLocation(): Boolean {
        // lastRefreshTime lives in the shared location cache and is also written by
        // LocationRefreshThread, so the two throttle each other. abs covers a stored time that is
        // ahead of now.
        val sysTime = SystemClock.elapsedRealtime()
        val cache = app.getLocationCache()!!
        val sinceLastRefresh = abs(sysTime - cache.lastRefreshTime)
        // Example: with threshold 60000, last 100000 and now 150000, the diff is 50000, so nothing
        // is sent and the wake lock lapses on its timeout.
        if (sinceLastRefresh >= threshold) {
            cache.lastRefreshTime = sysTime
            if (isMergeMode) {
                MessageSender.sendMessage(app, 1, 1, object : MessageSender.SendCallback {
                    override fun onResult(success: Boolean) {
                        releaseWakeLock()
                    }
                })
            } else {
                // Cancelling the previous checker keeps only one WorkCheckThread alive and drops
                // its pending callback.
                stopWorkCheck()
                val callback: WakeupCallback = object : WakeupCallback {
                    override fun onCallback() {
                        releaseWakeLock()
                    }
                }
                workCheckThread = WorkCheckThread(context, app, callback)
                workCheckThread?.start()
            }
            return true
        }
        return false
    }

    /** 推送检测 */
    private fun checkPushConnection() {
        if (app.systemConfig.jpushLostFix == 1 && TimestampHolder.getTimestamp() != 0L) {
            val sysTime = SystemClock.elapsedRealtime()
            val sincePushLost = abs(TimestampHolder.getTimestamp() - sysTime)
            if (sincePushLost > 60 * 1000L) {
                if (!PushHelper.isPushEnabled(app)) {
                    PushHelper.initPush(app)
                }
            }
        }
    }

    /** 完整定位 */
    private fun checkFineLocation() {
        if (app.systemConfig.fineLocationEnabled == 1) {
            if (PermissionNormalRequester.isGranted(app, Manifest.permission.ACCESS_FINE_LOCATION)) {
                val serverTime = app.baseSystemConfig.remoteServerTime
                val locationInterval = app.systemConfig.androidBaiduLocationFixTime
                val serverTimeDiff = abs(serverTime - SystemClock.elapsedRealtime())
                if (serverTimeDiff > locationInterval) {
                    val sysTime = SystemClock.elapsedRealtime()
                    val fDiff = abs(sysTime - lastFineLocationTime)
                    // Navigation is paused at most once every 40 s.
                    if (fDiff > 40 * 1000L) {
                        lastFineLocationTime = SystemClock.elapsedRealtime()
                        app.appFunction.pauseNavigation()
                    }
                }
            }
        }
    }

    /**
     * This thread does the blocking upload off the main thread. The wake-lock callback is posted
     * back through a main-looper handler.
     */
    class WorkCheckThread(context: Context, app: UuApplication, callback: WakeupCallback?) : Thread() {
        var context: Context
        var app: UuApplication
        var callback: WakeupCallback?
        @Volatile
        var stopped = false
        var dataTask: LocationUploadTask? = null
        /**
         * A main-looper handler makes onCallback run on the main thread.
         */
        var handler: Handler? = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val listener = this@WorkCheckThread.callback
                if (msg.what == 1 && listener != null && !this@WorkCheckThread.stopped) {
                    listener.onCallback()
                }
                super.handleMessage(msg)
            }
        }

        init {
            this.context = context
            this.app = app
            this.callback = callback

            // 提交定位
            dataTask = LocationUploadTask(context, null)
        }

        override fun run() {
            runChecks()
            super.run()
        }

        private fun runChecks() {
            // 检测跑单时长
            try {
                // A failure in the work-time check is reported but does not stop the location
                // upload below.
                checkWorkTime()
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportError(context, e)
            }

            // 提交定位
            dataTask?.let {
                var result: NetResult? = null
                try {
                    result = it.submitLocation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (NetConnectionHelper.isSuccess(result)) {
                    // 检测打开推送
                    if (app.getUserConfig().pushSwitch == 1) {
                        PushManager.initPush(app)
                    }
                }
            }

            // 更新定位后刷新配置
            AppServices.refreshAppConfig()
            // cancel may run on another thread while the upload is in progress. Checking stopped
            // after the upload avoids firing the callback for a cancelled checker.
            if (stopped) {
                return
            }
            handler?.let {
                if (!stopped) {
                    it.sendEmptyMessage(1)
                }
            }
        }

        /**
         * 提交跑单超时检测
         */
        private fun checkWorkTime() {
            // This check applies only to type-10 users who are online.
            if (TypeCodes.isType10(BaseUserInfoAccessor.getUserLevel()) && AppUtils.isWorking(app)) {
                val workTimeStr = AppServices.getCustomUserInfo2().lastWorkTime
                val order = app.getOrderCache()
                val maxHours = order.getCurrentItemRules().workDuration
                if (workTimeStr.isNotEmpty()) {
                    // 最近一次提交跑单时间
                    val workDate: Date? = DateUtil.parseDateOrNow(0, workTimeStr)
                    if (workDate != null) {
                        val workCalendar = Calendar.getInstance()
                        workCalendar.time = workDate
                        // 服务器当前时间
                        val serverTime = AppUtils.getServerTime(app)
                        if (maxHours.isNotEmpty()) {
                            val maxHoursInt = maxHours.toIntOrNull()
                            // A non-numeric maxHours skips the hour limit, but the time-range
                            // check still runs.
                            maxHoursInt?.apply {
                                // 时间设置
                                val hours = (serverTime - workCalendar.timeInMillis) / 1000 / 3600
                                if (hours >= this) {
                                    // 停止跑单
                                    stopWork(1)
                                    // Once work is stopped, the time-range check is skipped.
                                    return
                                }
                            }
                        }
                        // 时间段设置检测
                        checkDuration(serverTime, workCalendar)
                    }
                }
            }
        }


        /**
         * Turns "HH:mm" into a Calendar on the same day as now, keeping now's seconds and
         * milliseconds. Parts after the second are ignored. It returns null for empty or
         * non-numeric input.
         */
        private fun parseTimeOfDay(timeStr: String, now: Long): Calendar? {
            if (timeStr.isEmpty()) return null
            val parts = StringUtils.splitSafe(timeStr, ":") ?: return null
            if (parts.size < 2) return null
            val hour = parts[0].toIntOrNull() ?: return null
            val min = parts[1].toIntOrNull() ?: return null
            val cal = Calendar.getInstance().apply {
                timeInMillis = now
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, min)
            }
            return cal
        }

        private fun stopWork(type: Int) {
            MainActivityParentActivity.isOrderPolling = true
            AppUtils.startIntent(app, Intent("home_hall_stop_work"))
        }

        /**
         * timeRanges has the form "start-end", for example "08:00-20:00". Calendar.before and
         * after return false for a null argument, so an unparseable bound never stops work.
         */
        private fun checkDuration(serverTime: Long, workCalendar: Calendar) {
            val order = app.getOrderCache()
            val timeRanges = order.getCurrentItemRules().workInterval
            if (timeRanges.isNotEmpty()) {
                val ranges = StringUtils.splitSafe(timeRanges, "-")
                ranges?.let {
                    if (it.size >= 2) {
                        val startTime = parseTimeOfDay(it[0], serverTime)
                        val endTime = parseTimeOfDay(it[1], serverTime)
                        val nowCal = Calendar.getInstance().apply { timeInMillis = serverTime }
                        if (nowCal.get(Calendar.DAY_OF_MONTH) != workCalendar.get(Calendar.DAY_OF_MONTH)) {
                            // Both comparisons are strict, so a time exactly on a bound does not
                            // stop work.
                            if (nowCal.before(endTime) && nowCal.after(startTime)) {
                                stopWork(2)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Removing queued messages stops a pending onCallback. Nulling dataTask makes runChecks
         * skip the upload if it has not started yet.
         */
        fun cancel() {
            stopped = true
            handler?.let {
                it.removeCallbacksAndMessages(null)
            }
            dataTask?.let {
                it.onPrepare()
                dataTask = null
            }
        }
    }

    /**
     * Example: with interval 60000 and period 45000, the first broadcast comes at 105 s and then
     * every 45 s.
     */
    class TimerThread(newLocToast: NewLocationThread?, interval: Long, period: Int) : Thread() {
        var owner: NewLocationThread?
        var running = true
        var interval: Long
        var period = 0

        init {
            owner = newLocToast
            this.interval = interval
            this.period = period
        }

        fun stopTimer() {
            running = false
            // interrupt wakes the thread from sleep so the running flag is rechecked without
            // waiting out the period.
            interrupt()
        }

        override fun run() {
            super.run()
            var isWait = true
            while (running) {
                if (isWait) {
                    isWait = false
                    // 等待定位间隔
                    try {
                        sleep(interval + period)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // 间隔等待
                    try {
                        sleep(period.toLong())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                owner?.let {
                    it.sendWakeupBroadcast()
                }
            }
        }
    }

    fun sendWakeupBroadcast() {
        try {
            val intent = Intent("com.dradevio.uufreight.wakeup")
            // Type 1 tells the receiver not to re-arm the alarm or take a wake lock.
            intent.putExtra("Type", 1)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The alarm is cancelled and the receiver unregistered before the lock is released, so no new
     * wakeup can take the lock again.
     */
    fun stopAll() {
        pendingIntent?.run {
            alarmManager.cancel(this)
        }
        unregisterReceiver()
        releaseWakeLock()
        stopTimer()
        stopWorkCheck()
        locationReceiver?.unregisterListeners()
    }

    fun close() {
        stopAll()
    }

    fun startLocation() {
        scheduleAlarm(System.currentTimeMillis() + interval)
        stopTimer()
        // Timer wakeups follow 45000 ms after the first interval. They back up the alarm, which
        // may not be allowed to be exact.
        timerThread = TimerThread(this, interval, 45000)
        timerThread!!.start()
    }

    interface WakeupCallback {
        fun onCallback()
    }

    init {
        this.context = context
        this.interval = interval
        threshold = timeoutThreshold
        app = AppUtils.getUuApplication(context)
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent("com.dradevio.uufreight.wakeup")
        this.pendingIntent = PendingIntentFactory.getBroadcastIntent(context, 0, intent)
        createReceiver()
        this.registerReceiver()
        locationReceiver = NewLocationReceiver(context)
        locationReceiver!!.registerListeners()
    }
}
