/*
 * Keeps the last known location in a key-value store: coordinates, address parts, accuracy, report
 * time and an id. The store is named Location_Bean by default, and the second constructor lets
 * several locations live in separate stores. Each simple property re-reads the store on get and
 * writes through on set. Coordinates can be changed only through latLng, which writes both stored
 * values and keeps the LatLng in memory.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.dradevio.util.DateUtil
import storage.kv.KvStore

class LocationBean : KvStore {

    constructor(context: Context?) : super(context, "Location_Bean") {}
    constructor(context: Context?, storeName: String?) : super(context, storeName) {}

    var latitude: Double = 0.0
        get() {
            field = getDouble("latitude", 0.0)
            return field
        }
        /**
         * Private, so latitude and longitude are only ever written together through latLng.
         */
        private set(value) {
            field = value
            putDouble("latitude", value)
        }

    var longitude: Double = 0.0
        get() {
            field = getDouble("longitude", 0.0)
            return field
        }
        private set(value) {
            field = value
            putDouble("longitude", value)
        }

    private var latLngCache: LatLng? = null

    /**
     * Once latLng is set on this instance, the cached LatLng is returned as is, even if the store
     * later changes through another instance. Until then, a new LatLng is built from the stored
     * pair, with 0.0 for any coordinate never stored.
     */
    var latLng: LatLng
        get() = latLngCache ?: LatLng(latitude, longitude)
        set(value) {
            latLngCache = value
            latitude = value.latitude
            longitude = value.longitude
        }

    var address: String = ""
        get() {
            field = getString("address", "")
            return field
        }
        set(value) {
            putString("address", value)
            field = value
        }

    var city: String = ""
        get() {
            field = getString("city", "")
            return field
        }
        set(value) {
            field = value
            putString("city", value)
        }

    var county: String = ""
        get() {
            field = getString("county", "")
            return field
        }
        set(value) {
            field = value
            putString("county", value)
        }

    var district: String = ""
        get() {
            field = getString("district", "")
            return field
        }
        set(value) {
            field = value
            putString("district", value)
        }

    fun getLocationId(): String {
        return getString("locationId", "")
    }

    /**
     * A null id is stored as an empty string, which is also what getLocationId returns when no id
     * was ever set.
     */
    fun setLocationId(value: String?) {
        putString("locationId", value ?: "")
    }

    var accuracy: Double = 0.0
        get() {
            field = getDouble("accuracy", 0.0)
            return field
        }
        set(value) {
            field = value
            putDouble("accuracy", value)
        }


    var manufacturer: Int = 0
        get() {
            field = getInt("manufacturer", 0)
            return field
        }
        set(value) {
            field = value
            putInt("manufacturer", value)
        }

    /**
     * 定位上报时间
     */
    var time: Long = 0L
        get() {
            field = getLong("time", 0L)
            return field
        }
        set(value) {
            field = value
            putLong("time", value)
        }

    /** Forgets the stored coordinates (back to 0.0, 0.0, the value of an empty store). */
    fun clearLocation() {
        latLng = LatLng(0.0, 0.0)
    }

    /**
     * Clears only the city; address, county and district keep their stored values.
     */
    fun clearCity() {
        city = ""
    }
    /** 定位上报时间, formatted as yyyy-MM-dd HH:mm:ss. */
    fun updateTimeText(): String = DateUtil.formatTime(0, time)
}
