/*
 * Builds a PoiSearchBase for a given map type and turns fuzzy matching on or off from the fix
 * config. When a PoiSearchCache instance is available, it also attaches a city resolver and a tag
 * filter drawn from that cache.
 */
package com.dradevio.util

import android.content.Context
import com.milanix.beltanex.lib.util.map.CityFixPoiResolver
import com.milanix.beltanex.lib.util.map.PoiTagFilter
import com.milanix.beltanex.worker.acom.PoiSearchCache
import com.dradevio.poi.PoiSearchBase
import com.dradevio.system.app.AppServices

/**
 * 地图 POI 搜索工具类。
 */
object MapSearchHelper {
    /**
     * 创建 POI 搜索实例。
     *
     * @param context Context
     * @param mapType 地图类型，为 0 时使用 [PoiSearchCache.getBaiduFilter] 的过滤配置
     * @param isLocal  是否本地搜索
     */
    @JvmStatic
    @JvmOverloads
    fun createMapSearch(
        context: Context?,
        mapType: Int,
        isLocal: Boolean = false
    ): PoiSearchBase {
        val useFuzzy = isConfigEnabled(context)
        val search = PoiSearchBase.create(context, mapType, isLocal, useFuzzy)
        val cache = PoiSearchCache.getInstance(context)
        // With a null cache the search is returned without any city resolver or tag filter.
        if (cache != null) {
            search.setCityResolver(CityFixPoiResolver(cache.getCityCountyFilter()))
            // Only mapType 0 selects the Baidu filter list; any other value, such as 1, gets the
            // Amap list. The same mapType is passed on to PoiTagFilter.
            if (mapType == 0) {
                search.setTagFilter(PoiTagFilter(cache.getBaiduFilter(), mapType))
            } else {
                search.setTagFilter(PoiTagFilter(cache.getAmapFilter(), mapType))
            }
        }
        return search
    }

    /** 判断配置中是否开启模糊搜索。 */
    @JvmStatic
    fun isConfigEnabled(context: Context?): Boolean {
        var result = false
        try {
            // Only a flag of exactly 1 enables fuzzy search. Any other value, or an exception
            // while reading the config, leaves the result false; the context argument is not used.
            if (AppServices.getBaseFixConfig().fuzzySearchFlag == 1) {
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
