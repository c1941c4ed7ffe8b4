/*
 * Three const paths: an upload-token path under /freightapp, the same token path under
 * /unauthfreightapp, and an order button list path.
 */
package com.dradevio.net.utils

object FreightFilePaths {
    // 获取上传文件令牌
    const val uploadToken = "/freightapp/file/upload/token"
    // 获取上传文件访问令牌（免登录）
    const val unauthUploadToken = "/unauthfreightapp/file/upload/token"
    // 获取订单按钮集合 （拨打乘客电话）
    const val orderButtonList = "/freightapp/driver/vision/order/button/list"
}
