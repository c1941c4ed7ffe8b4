/*
 * Loads a user profile for a slide menu from a per-user text cache file or from a network query,
 * and hands it to callbacks. getSlideMenuInfo and updateSlideMenuInfo launch coroutines in the
 * activity's scope and store their jobs so cancelJobs can stop them. requestNetApi runs the query,
 * waits out a minimum delay, saves successful responses through saveCacheInfoFile and falls back
 * to the cache on failure. A companion timestamp, shared by all instances, records the last
 * successful cache write, which isCacheValid tests against a one-minute window.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import app.profile.UserProfile
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.ConfigBizRequest
import com.dradevio.net.driver.DriverInfoQueryTask
import com.dradevio.net.driver.DriverSelfInfo
import com.dradevio.net.house.FollowRequestTask
import com.dradevio.net.house.MyGradeParser
import com.dradevio.net.house.MyGradeRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.systemcore.net.ActivityScopes
import com.dradevio.systemcore.net.withIOContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File

/**
 * Work starts only if ActivityScopes returns a scope for the activity; otherwise the launch is
 * skipped and the job field becomes null.
 */
class NetSlideMenuProcess(private val mActivity: AppCompatActivity) {

    /**
     * Read once at construction; it is part of the cache file name and is the value
     * TypeCodes.isType20 tests.
     */
    private val userId: Int = BaseUserInfoAccessor.getUserLevel()
    private var slideMenuJob: Job? = null
    private var selfInfoJob: Job? = null

    /**
     * The prefix, BaseUserInfoAccessor.getUserId() and userId are joined with an underscore, so
     * each pairing gets its own file while all of them share the prefix that clearOldCache
     * matches.
     */
    private fun getCacheFile(): File =
        File(FileTextUtils.cacheDir(mActivity), CACHE_FILE_NAME + BaseUserInfoAccessor.getUserId() + "_" + userId)

    // Waits until at least 500 ms have passed since startTime
    private suspend fun delayRemaining(startTime: Long) {
        // A start time of zero, which is used when the caller passed wait = false, skips the wait.
        if (startTime <= 0) return
        // If the request took 180 ms, remaining is 320 and the coroutine sleeps 320 ms; if it took
        // 700 ms, remaining is -200 and there is no delay.
        val remaining = (500L - (SystemClock.elapsedRealtime() - startTime))
        if (remaining > 0) {
            delay(remaining)
        }
    }

    private suspend fun loadCacheBeanSuspend(): DriverSelfInfo? {
        return withIOContext {
            val text = FileTextUtils.readText(getCacheFile())
            if (CommonUtils.isStringValid(text)) DriverSelfInfo(text) else null
        }
    }

    /**
     * Mutates and returns the same bean, which comes back unchanged when the type check fails, the
     * response is invalid or the list is empty; a null giftItems skips the add.
     */
    private suspend fun getHomeGradListInfo(informationBean: UserProfile): UserProfile {
        if (TypeCodes.isType20(userId)) {
            val parser = MyGradeParser()
            val task = FollowRequestTask<MyGradeRequest>(mActivity, parser)
            val response = task.callSuspend(MyGradeRequest())
            if (response.isValid()) {
                // The parser is filled by the task call, so levelList is read only after
                // callSuspend returns.
                val items = parser.levelList
                if (items.isNotEmpty()) {
                    informationBean.giftItems?.addAll(items)
                }
            }
        }
        return informationBean
    }

    /**
     * isCacheDataPriority true means the caller already tried the cache and found nothing, so a
     * failed request does not read it again.
     */
    private suspend fun requestNetApi(
        cacheStartTime: Long,
        coroutineScope: CoroutineScope,
        callback: SlideMenuCallBack?,
        isCacheDataPriority: Boolean
    ) {
        val driverTask = DriverInfoQueryTask(mActivity)
        val response: ApiResponse<DriverSelfInfo> = driverTask.callSuspend(ConfigBizRequest())
        // The wait comes before the active check, so a job cancelled during the wait returns here
        // without calling any callback.
        delayRemaining(cacheStartTime)
        if (!coroutineScope.isActive) {
            return
        }
        if (!response.isValid()) {
            if (!isCacheDataPriority) {
                val driverSelfInfo = loadCacheBeanSuspend()
                val informationBean = driverSelfInfo?.selfInformationBean
                if (driverSelfInfo != null && informationBean != null) {
                    // The grade list is appended only when the response reports success despite
                    // failing validation.
                    if (response.isSuccess) {
                        getHomeGradListInfo(informationBean)
                    }
                    callback?.onSuccess(informationBean)
                }
            }
            // On every failure path the toast is shown and onComplete fires, whether or not cached
            // data was delivered.
            AppUtils.showToast(mActivity, response.message)
            callback?.onComplete()
            return
        }

        val data = response.data
        // The cache is written before the bean is checked, so a response without a bean still
        // refreshes the file and lastCacheTime.
        saveCacheInfoFile(data.json)
        val informationBean = data.selfInformationBean
        if (informationBean == null) {
            return
        }
        if (callback != null) {
            callback.onSuccess(getHomeGradListInfo(informationBean))
        }
    }

    private suspend fun saveCacheInfoFile(responseStr: String?) {
        val saved = withIOContext {
            FileTextUtils.writeText(responseStr, getCacheFile().absolutePath)
        }
        if (saved) {
            lastCacheTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * With useCache, cached data plus the grade list is delivered and the network is used only
     * when no bean is cached or no callback is given; wait starts the 500 ms minimum clock.
     */
    fun getSlideMenuInfo(useCache: Boolean, wait: Boolean, mCallBack: SlideMenuCallBack?) {
        val scope = ActivityScopes.getActivityScope(mActivity)
        slideMenuJob = scope?.launch {
            val startTime = if (wait) SystemClock.elapsedRealtime() else 0L
            if (!useCache) {
                requestNetApi(startTime, this, mCallBack, false)
                return@launch
            }

            val driverSelfInfo = loadCacheBeanSuspend()
            val informationBean = driverSelfInfo?.selfInformationBean
            if (informationBean != null && mCallBack != null) {
                mCallBack.onSuccess(getHomeGradListInfo(informationBean))
                return@launch
            }
            requestNetApi(startTime, this, mCallBack, true)
        }
    }

    fun cancelJobs() {
        slideMenuJob?.cancel()
        selfInfoJob?.cancel()
    }

    /**
     * Always queries the network and never reads the cache; on success it saves the cache first
     * and then passes the bean, which may be null.
     */
    fun updateSlideMenuInfo(selfInfoCallBack: SelfInfoCallBack?) {
        val scope = ActivityScopes.getActivityScope(mActivity)
        selfInfoJob = scope?.launch {
            val driverTask = DriverInfoQueryTask(mActivity)
            val response = driverTask.callSuspend(ConfigBizRequest())
            if (!response.isValid()) {
                selfInfoCallBack?.onError(response.message, response.status)
                return@launch
            }

            val data = response.data
            saveCacheInfoFile(data.json)
            selfInfoCallBack?.onSuccess(data.selfInformationBean)
        }
    }

    companion object {
        private const val CACHE_FILE_NAME = "self_info_cache_3036"

        private const val MIN_CACHE_INTERVAL_MS = 60_000L


        private var lastCacheTime = 0L

        @JvmStatic
        fun isCacheValid(): Boolean {
            // A write at 100000 ms checked at 130000 ms gives 30000 < 60000, so true; checked at
            // 170000 ms, the result is false.
            return SystemClock.elapsedRealtime() - lastCacheTime < MIN_CACHE_INTERVAL_MS
        }

        @JvmStatic
        fun clearOldCache(mContext: Context) {
            val cacheDir = FileTextUtils.cacheDir(mContext) ?: return
            if (!cacheDir.exists() || !cacheDir.isDirectory) {
                return
            }
            // Files are collected first and deleted afterwards; a delete that returns false is
            // ignored, and only thrown exceptions are printed.
            val cacheFiles = cacheDir.listFiles() ?: return
            val deleteFiles = ArrayList<File>()
            for (file in cacheFiles) {
                if (file.isFile && file.name.startsWith(CACHE_FILE_NAME)) {
                    deleteFiles.add(file)
                }
            }
            for (file in deleteFiles) {
                try {
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * onComplete is called only on the failure path of requestNetApi.
     */
    interface SlideMenuCallBack {
        fun onSuccess(informationBean: UserProfile?)

        fun onComplete()
    }

    interface SelfInfoCallBack {
        fun onSuccess(informationBean: UserProfile?)

        fun onError(msg: String, status: Int)
    }

}
