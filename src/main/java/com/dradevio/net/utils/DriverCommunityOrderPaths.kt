/*
 * Seven const paths, all under /drivercommunity/order, with one last segment per operation.
 */
package com.dradevio.net.utils

/**
 * The names hall, pushDetail, drivergoingOrder and contactPhone also exist in FreightApiPaths,
 * where they carry /freightapp/order prefixes instead, so qualify them by object.
 */
object DriverCommunityOrderPaths {
    // 查询大厅
    const val hall = "/drivercommunity/order/hall"
    // 查询推送
    const val pushDetail = "/drivercommunity/order/pushdetail"
    // 查询进行中的订单
    const val drivergoingOrder = "/drivercommunity/order/drivergoingorder"
    // 订单详情查询
    const val orderDetail = "/drivercommunity/order/orderdetail"
    // 订单状态更新接口
    const val updateState = "/drivercommunity/order/updatestate"
    // 获取乘客电话
    const val contactPhone = "/drivercommunity/order/contactPhone"
    // 身份信息上传接口
    const val attachmentUpload = "/drivercommunity/order/attachmentupload"
}
