/*
 * Keeps, in input order and with duplicates, the package names for which PackageManager returns a
 * launch intent. Installed packages without a launcher entry are dropped too. A null context or
 * failing lookups print their error and yield nothing for those entries, so the result may be
 * empty.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.content.pm.PackageManager

class InstalledAppFilter(var context: Context?, var packages: List<String>) {

    /**
     * 过滤出已安装（可启动）的应用包名
     */
    fun filterLaunchable(): List<String> {
        val pm: PackageManager? = try {
            context?.packageManager
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val result = ArrayList<String>()

        try {
            val total = packages.size
            for (i in 0 until total) {
                val pkg = packages[i]
                if (pm != null) {
                    try {
                        // 若可获取到启动 Intent，则认为已安装
                        val intent = pm.getLaunchIntentForPackage(pkg)
                        if (intent != null) {
                            result.add(pkg)
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }
}
