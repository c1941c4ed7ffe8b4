/*
 * Clears cached files on a background thread and reports the outcome through a NetCallback on the
 * main thread. start runs doInBackground, which calls clearCache: image files are deleted
 * recursively from the internal and external cache directories, then selected named files from the
 * top of the image cache directory. The first failed delete stops the pass and turns the result
 * into a failure. onPostExecute then picks onSuccess or onFailure via
 * NetConnectionHelper.isSuccess.
 */
package com.dradevio.settinglist.asyn

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import java.io.File

/*
 * 清除缓存
 */
class CacheClearTask(context: Context, callback: NetCallback?) :
    AsyncTask<String?, Int?, NetResult>() {
    var context: Context = context
    var callback: NetCallback? = callback
    fun start() {
        execute()
    }

    /**
     * cancel(true) may interrupt the worker; under AsyncTask rules a cancelled task calls
     * onCancelled instead of onPostExecute, so the callback then receives nothing.
     */
    fun stop() {
        cancel(true)
    }

    /**
     * 清除缓存
     *
     * @param context 上下文对象
     */
    fun clearCache(context: Context): Boolean {
        // Each stage runs only if the earlier ones succeeded; a missing or null directory counts
        // as success, so a device with no caches returns true.
        var internalCache = FileTextUtils.getInternalCacheDir(context)
        var bSuccess = true
        if (internalCache != null && internalCache.exists()) {
            bSuccess = deleteImages(internalCache)
        }
        val externalCache = FileTextUtils.getExternalCacheDir(context)
        if (bSuccess && externalCache != null && externalCache.exists()) {
            bSuccess = deleteImages(externalCache)
        }
        internalCache = FileTextUtils.getImageCacheDir(context)
        return if (bSuccess && internalCache != null && internalCache.exists()) {
            deleteCacheFiles(internalCache)
        } else bSuccess
    }

    @Throws(Exception::class)
    fun deleteCacheFiles(path: File?): Boolean {
        // Not recursive: only direct children are checked, and files whose names match none of the
        // listed prefixes or exact names are left in place. A matching non-empty directory makes
        // File.delete fail, which returns false.
        if (path != null) {
            val files = path.list()
            if (files != null) {
                for (strFile in files) {
                    val file = File(path, strFile)
                    val strName = file.name
                    if ((strName.startsWith("self_info_cache_3036")
                                || strName.startsWith("get_my_order_cache")
                                || TextUtils.equals(strName, "config.cfg")
                                || TextUtils.equals(strName, "city_list.cfg")
                                || TextUtils.equals(strName, "url.cfg")
                                || strName.startsWith("person_info_cache")
                                || strName.startsWith("order_detial_cache")
                                || strName.startsWith("sgb_order_cache")) && !file.delete()
                    ) {
                        return false
                    }
                }
            }
        }
        return true
    }

    @Throws(Exception::class)
    fun deleteImages(path: File?): Boolean {
        // Walks the tree depth first, deleting only .jpg, .jpeg, .png and .webp files and keeping
        // directories and other files; for example, a.png and sub/b.txt leave sub/b.txt behind and
        // return true.
        if (path != null && path.exists()) {
            if (path.isDirectory) {
                val files = path.list()
                if (files != null) {
                    for (strFile in files) {
                        if (!deleteImages(File(path, strFile))) {
                            return false
                        }
                    }
                }
            } else {
                val strName = path.name
                if (strName.endsWith(".jpg") || strName.endsWith(".jpeg")
                    || strName.endsWith(".png") || strName.endsWith(".webp")
                ) {
                    return path.delete()
                }
            }
        }
        return true
    }

    override fun doInBackground(vararg strings: String?): NetResult {
        // Starts from the unknown-error result, so a failed clear keeps its status and state and
        // changes only the message.
        val result = NetResult.UnKnownError()
        if (clearCache(context)) {
            result.status = 1
            result.state = 1
            result.message = "清除成功"
        } else {
            result.message = "清除失败"
        }
        return result
    }

    override fun onPostExecute(responseCode: NetResult) {
        if (NetConnectionHelper.isSuccess(responseCode)) {
            if (callback != null) {
                callback!!.onSuccess(this, responseCode)
            }
        } else {
            if (callback != null) {
                callback!!.onFailure(this, responseCode)
            }
        }
        super.onPostExecute(responseCode)
    }

}
