/*
 * Creates a PoiSearcher with the search type from the current item rules, or 0 when no rules are
 * set, plus a city correction resolver.
 */
package com.milanix.beltanex.lib.util.map

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.poi.PoiSearcher

object PoiSearcherFactory {

    @JvmStatic
    fun createPoiSearcher(context: Context?): PoiSearcher {
        val app = AppUtils.getUuApplication(context)
        val uuSearchType: Int = app.orderCache.currentItemRules?.uuSearchType ?: 0
        return PoiSearcher(
            context, uuSearchType, GeoSearcherFactory.createCityFixResolver(context), false
        )
    }
}
