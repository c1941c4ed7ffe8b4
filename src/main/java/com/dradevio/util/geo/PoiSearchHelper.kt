package com.dradevio.util.geo

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.MapTypeInfo
import com.dradevio.geo.AddressInfo
import com.dradevio.geo.BaseGeocoder
import com.dradevio.geo.GeoCallback
import com.dradevio.poi.AddressResult
import com.dradevio.poi.NearbyPlace
import com.milanix.beltanex.lib.util.map.GeoSearcherFactory
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * Looks up the address and nearby places of a map point, on the map backend the worker config
 * names (uuSearchType), with the city fixes applied.
 */
class PoiSearchHelper(context: Context) {

    interface PoiSearchCallback {
        fun onPoiListResult(addressInfo: AddressInfo?, latLng: LatLng?, poiList: List<NearbyPlace>?, mapType: MapTypeInfo?)

        fun onPoiDetailResult(result: AddressResult?, mapType: MapTypeInfo?)
    }

    /** The point of the last searchAround; null until the first search. */
    var center: LatLng? = null

    private var callback: PoiSearchCallback? = null

    private val geocoder: BaseGeocoder = GeoSearcherFactory.createGeoSearcher(
        context, AppUtils.getUuApplication(context).orderCache.currentItemRules?.uuSearchType ?: 0
    ).apply {
        setGeoCallback(object : GeoCallback {
            override fun onGeocodeResult(result: AddressResult?, err: MapTypeInfo?) {
                callback?.onPoiDetailResult(result, err)
            }

            override fun onRegeocodeResult(address: AddressInfo?, poiList: List<NearbyPlace>?, err: MapTypeInfo?) {
                callback?.onPoiListResult(address, center, poiList, err)
            }
        })
    }

    fun setPoiCallback(callback: PoiSearchCallback?) {
        this.callback = callback
    }

    fun searchAround(latLng: LatLng) {
        center = latLng
        geocoder.reverseGeocode(latLng)
    }

    fun release() {
        callback = null
        geocoder.release()
    }
}
