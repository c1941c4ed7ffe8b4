/*
 * Creates geocoders wired to a city correction resolver built from the city and county filter map
 * in PoiSearchCache.
 */
package com.milanix.beltanex.lib.util.map

import android.content.Context
import com.milanix.beltanex.worker.acom.PoiSearchCache
import com.dradevio.geo.BaseGeocoder

object GeoSearcherFactory {

    /**
     * 创建城市修正解析器
     *
     * @param context 上下文
     * @return 城市修正解析器，缓存不可用时为null
     */
    fun createCityFixResolver(context: Context?): CityFixPoiResolver? {
        val cache = PoiSearchCache.getInstance(context)
        return if (cache != null) CityFixPoiResolver(cache.cityCountyFilter) else null
    }

    /**
     * Each call builds a new resolver from the current filter in the cache; when the cache is
     * unavailable, the geocoder receives null for the resolver.
     */
    @JvmStatic
    fun createGeoSearcher(context: Context?, type: Int): BaseGeocoder {
        return BaseGeocoder.newInstance(
            context, type,
            createCityFixResolver(context), false
        )
    }
}
