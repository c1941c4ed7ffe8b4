/*
 * Three const paths under /housedriverapp. queryReceiveConfig and editReceiveOrderConfig share the
 * receiveorderconfig segment.
 */
package com.dradevio.net.utils

object HouseDriverConfigPaths {
    // 查询抢单次数权益基本信息
    const val timesCardInfo = "/housedriverapp/ordertimescard/info"
    // 查询接单设置
    const val queryReceiveConfig = "/housedriverapp/receiveorderconfig/query"
    // (APP)用于编辑接单设置
    const val editReceiveOrderConfig = "/housedriverapp/receiveorderconfig/editReceiveOrderConfig"
}
