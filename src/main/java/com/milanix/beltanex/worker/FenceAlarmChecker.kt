/*
 * Reacts to each location fix while a dispatch task is active by testing the point against the
 * task's boundary polygon and calling NormalJobLauncher.startTaskEnterExit. checkLocation is the
 * only entry point. It reads the token, task id, task state and boundary from AppServices on every
 * call, so config changes apply from the next fix. For one task kind the job fires with flag 1 on
 * every fix inside the polygon. For the other it fires with flag 0 on every second fix outside,
 * and outsideCount is the only state kept between calls.
 */
package com.milanix.beltanex.worker

import android.content.Context
import android.text.TextUtils
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import geo.GeoPoint
import geo.GeoPolygon

class FenceAlarmChecker(private val context: Context) {
    /**
     * Counts outside fixes for the second task kind. It is cleared only when the job fires, so
     * inside fixes in between do not reset it: the sequence outside, inside, outside fires on the
     * third call.
     */
    private var outsideCount = 0
    private fun showLongToast(orderId: String) {
        NormalJobLauncher.startTaskEnterExit(context, orderId, 1)
    }

    private fun showShortToast(orderId: String) {
        NormalJobLauncher.startTaskEnterExit(context, orderId, 0)
    }

    fun checkLocation(lat: Double, lng: Double) {
        // With no token or no task id nothing is checked, and outsideCount is left unchanged.
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
            return
        }
        val orderId = AppServices.getBaseDispatchConfig().taskId
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val orderType = AppServices.getBaseDispatchConfig().taskState
        if (OrderKindChecker.isTypeTwo(orderType)) {
            val polygon = AppServices.getBaseDispatchConfig().hexBoundary
            // An empty boundary skips the containment test, so no job is launched.
            if (polygon.isNotEmpty()) {
                val geoPolygon = ArrayList<GeoPoint>()
                for (p in polygon) {
                    geoPolygon.add(GeoPoint(p.latitude, p.longitude))
                }
                val inside = GeoPolygon.contains(GeoPoint(lat, lng), geoPolygon.toTypedArray())
                if (inside) {
                    showLongToast(orderId)
                }
            }
        } else if (OrderKindChecker.isTypeSix(orderType)) {
            val polygon = AppServices.getBaseDispatchConfig().hexBoundary
            if (polygon.isNotEmpty()) {
                val geoPolygon = ArrayList<GeoPoint>()
                for (p in polygon) {
                    geoPolygon.add(GeoPoint(p.latitude, p.longitude))
                }
                val inside = GeoPolygon.contains(GeoPoint(lat, lng), geoPolygon.toTypedArray())
                if (!inside) {
                    outsideCount++
                    if (outsideCount >= 2) {
                        outsideCount = 0
                        showShortToast(orderId)
                    }
                }
            }
        }
    }
}
