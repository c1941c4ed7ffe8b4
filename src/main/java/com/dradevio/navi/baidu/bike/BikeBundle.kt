/*
 * Carries start and end coordinates between components as a parcelable intent extra.
 */
package com.dradevio.navi.baidu.bike

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class BikeBundle(
    val startLat: Double,
    val startLng: Double,
    val endLat: Double,
    val endLng: Double
) : Parcelable
