/*
 * Provides a SharedPrefStore whose backing files live in a uu_config folder under the directory
 * returned by FileTextUtils.getBaseDir. The constructor passes the file name and a callback to
 * initPreferences. The store asks that callback for the folder, for key validation and for error
 * reporting.
 */
package com.dradevio.util

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.dradevio.sharepreference.PrefsHandler
import com.dradevio.sharepreference.SharedPrefStore
import java.io.File

/**
 * 配置存储 Preferences，文件保存在 uu_config 目录下。
 */
class ConfigPreferences(context: Context?, fileName: String?) :
    SharedPrefStore(context) {
    init {
        initPreferences(
            fileName,
            ConfigPreferencesCallback()
        )
    }

    class ConfigPreferencesCallback : PrefsHandler {
        override fun onError(context: Context, e: Throwable) {
            AnalyticsUtil.reportError(context, e)
        }

        override fun isValidKey(key: String): Boolean {
            return CommonUtils.isValidKey(key)
        }

        /**
         * Returns a directory rather than a file, reusing the folder if it already exists. If
         * resolving the base directory throws, the app's internal filesDir is returned instead.
         */
        override fun getConfigFile(context: Context): File? {
            return try {
                val parent: File = FileTextUtils.getBaseDir(context)
                val folder = File(parent, "uu_config")
                if (!folder.exists()) {
                    folder.mkdir()
                }
                folder
            } catch (e: Exception) {
                e.printStackTrace()
                context.filesDir
            }
        }
    }
}
