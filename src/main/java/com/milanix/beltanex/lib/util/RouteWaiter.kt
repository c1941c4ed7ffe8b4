/*
 * Blocks the caller until one LocationProvider callback arrives. waitForRoute registers this
 * object, releases and stops the provider, then waits on a CountDownLatch that onResult counts
 * down. onResult writes the result fields, which are read after the wait. When a provider exists,
 * the call blocks for at least 500 ms and at most about 10.5 s.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import com.dradevio.system.app.UuApplication
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 导航定位回调等待辅助类
 */
class RouteWaiter(
    var context: Context, var application: UuApplication
) : LocationProvider.LocationCallback {
    var latch: CountDownLatch? = null

    var navigator: LocationProvider? = application.appFunction.locationProvider

    /**
     * -1 means no result yet. onResult writes -2 for a null result, otherwise the callback's
     * errorCode.
     */
    var status: Int = -1

    var arrived: Boolean = false

    var eta: Int = 0

    override fun onResult(lr: NavLocation?) {
        arrived = false
        if (lr == null) {
            status = -2
            releaseLatch()
            return
        }
        status = lr.errorCode
        arrived = lr.isSuccess
        eta = lr.locType
        releaseLatch()
    }

    /**
     * 注册回调后等待结果，最多等待 10 秒
     *
     * @return 回调给出的 arrived
     */
    fun waitForRoute(): Boolean {
        status = -1
        arrived = false
        releaseLatch()
        // Without a provider, the method returns false at once.
        val locationProviderLocal: LocationProvider = navigator ?: return false
        this.latch = CountDownLatch(1)
        synchronized(locationProviderLocal) {
            locationProviderLocal.addCallback(this)
            locationProviderLocal.release()
            try {
                Thread.sleep(500L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            locationProviderLocal.stopLocating()
        }
        // If onResult already ran, releaseLatch has cleared the field and no wait happens. A 10 s
        // timeout leaves arrived false.
        try {
            val latch = this.latch
            if (latch != null) {
                latch.await(10L, TimeUnit.SECONDS)
            }
        } catch (e2: InterruptedException) {
            this.latch = null
            // The thread's interrupt flag is restored so callers can still see the interruption.
            Thread.currentThread().interrupt()
        }
        // The callback is removed and locating restarted whether a result came, the wait timed
        // out, or the thread was interrupted.
        locationProviderLocal.removeCallback(this)
        locationProviderLocal.startLocating()
        return this.arrived
    }

    fun releaseLatch() {
        val latch = this.latch
        if (latch != null) {
            latch.countDown()
        }
        // Clearing the field makes any second release a no-op.
        this.latch = null
    }
}
