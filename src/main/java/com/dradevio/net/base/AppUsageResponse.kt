package com.dradevio.net.base

import android.text.TextUtils
import com.milanix.beltanex.lib.util.InstalledAppFilter
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray

/**
 * result is the sum of PackKey over the listed packages the filter returns. It stays 0 for an
 * empty array or no matches.
 */
class AppUsageResponse(json: String) : JsonBean(json) {
    var result: Long

    init {
        result = 0
        val jsonArray = JSONArray(json)
        val cmdMap: MutableMap<String, Long> = HashMap()
        val pkgList: MutableList<String> = ArrayList()
        val n = jsonArray.length()
        for (i in 0 until n) {
            val infoObject = jsonArray.optJSONObject(i)
            // optInt yields 0 when PackKey is absent.
            val packKey = infoObject.optInt("PackKey").toLong()
            val packName = infoObject.optString("PackName")
            if (!TextUtils.isEmpty(packName)) {
                // Entries with an empty PackName are skipped. A repeated name keeps the last
                // PackKey.
                cmdMap[packName] = packKey
                pkgList.add(packName)
            }
        }
        // Sum the keys of the packages that pass the filter
        val filter = InstalledAppFilter(AppServices.getInstance(), pkgList)
        val installedPacks = filter.filterLaunchable()
        if (!installedPacks.isEmpty()) {
            result = 0
            // For example, keys 2 and 8 for two returned packages give a result of 10.
            var i = 0
            val len = installedPacks.size
            while (i < len) {
                val value = cmdMap[installedPacks[i]]
                result = result + value!!
                i++
            }
        }
    }
}
