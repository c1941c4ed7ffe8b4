/*
 * Single-method callback that receives one picked map coordinate as a Baidu LatLng.
 */
package app.map.callback

import com.baidu.mapapi.model.LatLng

interface LatLngCallback {
    fun onPointPicked(latLng: LatLng)
}
