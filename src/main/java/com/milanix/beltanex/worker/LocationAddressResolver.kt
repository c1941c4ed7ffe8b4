/*
 * Post-processes every location delivered to the OfflineLocationFallback base after the base
 * handling runs. City and district names are corrected through CityFixPoiResolver using the POI
 * cache's city filter, and the address text is then filled in or cleaned.
 */
package com.milanix.beltanex.worker

import android.text.TextUtils
import com.milanix.beltanex.lib.util.map.CityFixPoiResolver
import com.milanix.beltanex.worker.acom.PoiSearchCache
import com.dradevio.nav.NavLocation
import com.dradevio.nav.OfflineLocationFallback
import com.dradevio.system.app.UuApplication

class LocationAddressResolver(private val app: UuApplication) : OfflineLocationFallback() {

    private fun formatCoordinate(coordinate: Double): String {
        // Five decimals with rounding, e.g. 121.473701 gives 121.47370.
        return String.format("%.5f", coordinate)
    }

    override fun onLocation(location: NavLocation) {
        super.onLocation(location)
        // city and county are captured before the correction below, so the coordinate fallback
        // uses the uncorrected names.
        val city = location.city ?: ""
        val county = location.district ?: ""
        val cache = PoiSearchCache.getInstance(app)
        if (cache != null) {
            val resolved = CityFixPoiResolver.resolveCityNames(cache.locationCityFilter, city, county)
            // A null cache or a null result leaves the location's names unchanged.
            if (resolved != null) {
                location.city = resolved[0]
                location.district = resolved[1]
            }
        }
        val province = location.province ?: ""
        var address = location.address ?: ""
        // With no address the text becomes "(lat,lng) " plus province, city and county, e.g.
        // "(31.23042,121.47370) ".
        if (TextUtils.isEmpty(address)) {
            address = "(" + formatCoordinate(location.latitude) + "," + formatCoordinate(
                location.longitude) + ") " + province + city + county
        } else if (address.startsWith("中国")) {
            // The regex replace strips every occurrence, not only the leading one.
            address = address.replace("中国".toRegex(), "")
        }
        location.address = address
    }
}
