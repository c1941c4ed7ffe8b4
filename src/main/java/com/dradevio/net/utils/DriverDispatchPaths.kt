/*
 * Seven const paths, each under /driverbaseapp/driver/dispatch, with a camelCase last segment kept
 * exactly as written.
 */
package com.dradevio.net.utils

/**
 * No shared base constant exists, so changing the dispatch prefix means editing every value.
 */
object DriverDispatchPaths {
    // 派单-任务详情
    const val taskDetail = "/driverbaseapp/driver/dispatch/taskDetail"
    // 派单-城市数据
    const val cityConfig = "/driverbaseapp/driver/dispatch/cityConfig"
    // 派单-地图数据
    const val mapData = "/driverbaseapp/driver/dispatch/mapData"
    // 派单-接单申请
    const val driverApply = "/driverbaseapp/driver/dispatch/driverApply"
    // 派单-当前任务数
    const val currentTaskNum = "/driverbaseapp/driver/dispatch/currentTaskNum"
    // 派单-到达
    const val driverArrive = "/driverbaseapp/driver/dispatch/driverArrive"
    // 派单-接单
    const val driverReceive = "/driverbaseapp/driver/dispatch/driverReceive"
}
