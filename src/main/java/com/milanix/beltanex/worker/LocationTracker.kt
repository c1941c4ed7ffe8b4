/*
 * Singleton that accumulates movement while an order is in delivery and turns it into a periodic
 * abnormal-location upload value. onLocationUpdate is fed each fix. It sums the distance between
 * successive fixes into totalDistance and widens a bounding box held as formatted min and max
 * corner strings. takeUploadSnapshot reads that state, returns an UploadResult once the rule
 * interval is met and then clears everything, or returns -1 values otherwise. onLocationUpdate
 * resets the state when the delivery or rule checks fail, while takeUploadSnapshot resets only
 * after a successful upload.
 */
package com.milanix.beltanex.worker

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.AppServices
import geo.DistanceCalculator
import utils.logger.Logger

/**
 * 位置移动数据跟踪器 单例模式
 */
class LocationTracker private constructor() {
    // 总移动距离
    var totalDistance = 0.0
    // 最后一个坐标点
    var lastLocation = ""
    // 最小坐标点
    var minLocation = ""
    // 最大坐标点
    var maxLocation = ""
    // 最初开始时间
    var startTime: Long = 0
    // 最后记录时间
    var lastTime: Long = 0

    companion object InstanceHolder {
        // 单例对象
        private var instance: LocationTracker? = null

        /**
         * 获取单例
         * @return 单例
         */
        fun getInstance(): LocationTracker {
            if (instance == null) {
                // 避免多线程同时写
                synchronized(LocationTracker::class) {
                    // 避免多次重复判断导致重复创建对象
                    if (instance == null) {
                        instance = LocationTracker()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 当前是否处于配送中的状态下
     */
    private fun isOrderInDelivery(): Boolean {
        // With no going orders the result is false without inspecting the location list.
        if (AppServices.getCustomUserInfo2().goingOrderNum <= 0) {
            return false
        }
        val config = AppServices.getBaseUserInfoConfig()

        val locations = config.getLocation().locations
        var has = false
        for (item in locations) {
            // Only entries passing this send-type check are counted. Group-eighty services are
            // skipped, and when FeatureAvailability.isAvailable() is true every entry is skipped,
            // so the method returns false.
            if (OrderTypeJudge.isActiveExcluding(item.sendType, intArrayOf(5))) {
                if (TypeGroupChecker.isGroupEighty(item.serviceType) || FeatureAvailability.isAvailable()) {
                    continue
                }
                has = true
                val status = item.orderState
                // Any counted entry outside its allowed states makes the whole check false.
                // Subscribed entries need state 5 or 12, others 3, 5 or 12.
                if (OrderTypeJudge.isOneFlag(item.subscribe)) {
                    if (status != 5 && status != 12) {
                        return false
                    }
                } else {
                    if (status != 3 && status != 5 && status != 12) {
                        return false
                    }
                }
            }
        }
        // True only if at least one entry was counted and every counted entry passed.
        return has
    }

    /**
     * 重置数据
     */
    public fun reset(mContext: Context) {
        // The context argument is unused. A startTime of 0 marks the next fix as a first fix.
        totalDistance = 0.0
        lastLocation = ""
        minLocation = ""
        maxLocation = ""
        startTime = 0
        lastTime = 0
    }

    fun takeUploadSnapshot(mContext: Context): UploadResult {
        // 判断是否执行
        if (!isOrderInDelivery()) {
            Logger.verboseWithTag("Lyb", "没有处于配送中的的订单")
            return UploadResult(-1, -1)
        }
        // Minutes times 60, i.e. seconds, which are compared below with the second counts.
        val ruleIntervalTimeMillis = AppServices.getAbnormalRuleConfig().minute * 60
        // 未设置上传间隔
        if (ruleIntervalTimeMillis == 0) {
            Logger.verboseWithTag("Lyb", "未开启位置异常上传")
            return UploadResult(-1, -1)
        }
        // 只记录了一个坐标点
        if (startTime == lastTime) {
            Logger.verboseWithTag("Lyb", "只记录了一个坐标点 不上传。")
            return UploadResult(-1, -1)
        }
        val curTime = AppUtils.getServerTime(mContext)
        // 已定位时间(最初一个位置开始计算)
        val allLocatedTimeSeconds = (curTime - startTime) / 1000
        // 未移动时间(最后一个位置到现在的时间)
        val noChangeLocatedTimeSeconds = (curTime - lastTime) / 1000
        // 异常上传判断
        if (noChangeLocatedTimeSeconds <= ruleIntervalTimeMillis && ruleIntervalTimeMillis <= allLocatedTimeSeconds) {
            // 获取两点之间直线距离
            val segmentDistance = DistanceCalculator.calculate(
                AppUtils.parseLatLng(minLocation),
                AppUtils.parseLatLng(maxLocation)
            ).toInt()

            // 上传的数据
            val result = UploadResult(
                totalDistance.toInt(),
                segmentDistance
            )

            Logger.verboseWithTag(
                "Lyb",
                "上传位置移动数据" + "," + result.totalDistance + "," + result.segmentDistance
            )
            // Clearing the state here makes the next upload measure a fresh period.
            reset(mContext)
            return result
        } else {
            Logger.verboseWithTag("Lyb", "未达到间隔时间")
        }
        return UploadResult(-1, -1)
    }

    public fun onLocationUpdate(mContext: Context, currentLatLng: LatLng) {
        val intervalMinutes = AppServices.getAbnormalRuleConfig().minute
        if (intervalMinutes <= 0) {
            reset(mContext)
            return
        }

        if (!isOrderInDelivery()) {
            reset(mContext)
            return
        }

        val curTime = AppUtils.getServerTime(mContext)
        // A gap of at least one interval since the previous fix restarts tracking. After a reset
        // lastTime is 0, so the gap equals the full server time and this resets again.
        if ((curTime - lastTime) / 1000 >= intervalMinutes * 60L) {
            reset(mContext)
        }

        // A startTime of 0 means no fix since the reset, so this fix only starts the period. Later
        // fixes add their distance from lastLocation.
        val isFirstStart = startTime == 0L
        val timeMillis = AppUtils.getServerTime(mContext)
        if (isFirstStart) {
            startTime = timeMillis
        } else {
            val newDistance = DistanceCalculator.calculate(
                AppUtils.parseLatLng(
                    lastLocation
                ), currentLatLng
            )
            totalDistance += newDistance
        }
        Logger.verboseWithTag("Lyb", "totalDistance==$totalDistance")
        lastLocation = AppUtils.formatLatLng(currentLatLng)

        if (isFirstStart) {
            minLocation = lastLocation
            maxLocation = lastLocation
        } else {
            // old点
            val oldMinLatLng = AppUtils.parseLatLng(minLocation)
            // Min and max are taken per axis, so the corners need not be real fixes. Fixes
            // (31.0,121.5) and (31.2,121.3) give min (31.0,121.3) and max (31.2,121.5).
            val minLatitude = currentLatLng.latitude.coerceAtMost(oldMinLatLng.latitude)
            val minLongitude = currentLatLng.longitude.coerceAtMost(oldMinLatLng.longitude)
            minLocation = AppUtils.formatLatLng(LatLng(minLatitude, minLongitude))

            val oldMaxLatLng = AppUtils.parseLatLng(maxLocation)
            val maxLatitude = currentLatLng.latitude.coerceAtLeast(oldMaxLatLng.latitude)
            val maxLongitude = currentLatLng.longitude.coerceAtLeast(oldMaxLatLng.longitude)
            maxLocation = AppUtils.formatLatLng(LatLng(maxLatitude, maxLongitude))
        }
        lastTime = timeMillis
    }
}
