/*
 * Applies city and county name corrections from a map built by CityFixParser. It corrects geocoder
 * and POI results through the PoiCallback hooks, or a plain city and county pair through
 * resolveCityNames. All three use the same lookup: the city-hyphen-county key first, then the city
 * key alone, so a county-specific entry takes precedence over a city-wide one. Only non-empty fix
 * fields replace the current names.
 */
package com.milanix.beltanex.lib.util.map

import android.text.TextUtils
import com.dradevio.geo.AddressInfo
import com.dradevio.poi.NearbyPlace
import com.dradevio.poi.PoiCallback

/**
 * POI城市修正解析器
 */
class CityFixPoiResolver(var cityFixMap: Map<String, CityFixInfo>?) : PoiCallback {
    override fun onAddressInfo(fPoiResult: AddressInfo) {
        val fixMap: Map<String, CityFixInfo>? = cityFixMap
        if (fixMap != null) {
            // Results are corrected in place; a null map or no matching entry leaves the result
            // unchanged.
            var fixInfo = fixMap[fPoiResult.fixCity + "-" + fPoiResult.fixCounty]
            if (fixInfo == null) {
                fixInfo = fixMap[fPoiResult.fixCity]
            }
            if (fixInfo != null) {
                if (!TextUtils.isEmpty(fixInfo.fixCity)) {
                    fPoiResult.fixCity = fixInfo.fixCity
                }
                if (!TextUtils.isEmpty(fixInfo.fixCounty)) {
                    fPoiResult.fixCounty = fixInfo.fixCounty
                }
            }
        }
    }

    /**
     * Same lookup and overwrite rules as onAddressInfo, applied to a nearby place.
     */
    override fun onPoiParsed(fPoiResult: NearbyPlace) {
        if (cityFixMap != null) {
            var bean = cityFixMap!![fPoiResult.fixCity + "-" + fPoiResult.fixCounty]
            if (bean == null) {
                bean = cityFixMap!![fPoiResult.fixCity]
            }
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.fixCity)) {
                    fPoiResult.fixCity = bean.fixCity
                }
                if (!TextUtils.isEmpty(bean.fixCounty)) {
                    fPoiResult.fixCounty = bean.fixCounty
                }
            }
        }
    }

    companion object {
        /**
         * 解析城市和区县的修正名称
         */
        @JvmStatic
        fun resolveCityNames(
            cityCountyMap: Map<String, CityFixInfo>?,
            cityName: String, countyName: String
        ): Array<String>? {
            // Returns null, not the input names, when the map is null or has no entry for the
            // pair, so callers must handle null.
            var cityAndCounty: Array<String>? = null
            if (cityCountyMap != null) {
                var selectCity: CityFixInfo? =
                    cityCountyMap.get(cityName + "-" + countyName)
                if (selectCity == null) {
                    selectCity = cityCountyMap.get(cityName)
                }
                if (selectCity != null) {
                    // Example: with an entry under A that has fixCity B and an empty fixCounty,
                    // input A and C misses key A-C, hits A, and returns B and C.
                    cityAndCounty = arrayOf(cityName, countyName)
                    if (!TextUtils.isEmpty(selectCity.fixCity)) {
                        cityAndCounty[0] = selectCity.fixCity
                    }
                    if (!TextUtils.isEmpty(selectCity.fixCounty)) {
                        cityAndCounty[1] = selectCity.fixCounty
                    }
                }
            }
            return cityAndCounty
        }
    }
}
