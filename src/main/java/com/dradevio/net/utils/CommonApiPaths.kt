/*
 * Holds relative endpoint paths shared across features as const strings, plus one deprecated empty
 * function. Each path starts with a slash and carries no host. Because the values are const,
 * Kotlin inlines them into callers at compile time, so changing a value means recompiling those
 * callers.
 */
package com.dradevio.net.utils

object CommonApiPaths {
    /**
     * 获取上传文件令牌
     * 服务名：driver-base-app
     */
    const val uploadToken = "/driverbaseapp/file/upload/token"

    /**
     * 单文件上传
     */
    const val uploadSingle = "/file/upload-single"

    /**
     * 身份信息详情
     * 服务名：driver-community-order
     */
    const val attachmentDetail = "/drivercommunity/order/attachmentdetail"

    /**
     * 签名图片单独上传
     */
    const val signPic = "/deliverorderapp/orderFinishRule/signPic"

    /**
     * 高德创单接口
     * 服务名：driver-base-app
     */
    const val amapCreate = "/driverbaseapp/driver/amap/create"

    /**
     * Action跳转接口
     * 服务名：driver-base-app
     */
    const val commonDataNetAction = "/driverbaseapp/commondata/netactiontojava"

    /**
     * 设置定位城市
     * 服务名：driver-base-app
     */
    const val cloudCity = "/driverbaseapp/feedback/cloudcity"

    /**
     * 启动页广告
     * 服务名：driver-base-app
     */
    const val advertisementLaunch = "/driverbaseapp/advertisement/launch"

    /**
     * 废弃了
     */
    @Deprecated("废弃了")
    @JvmStatic
    fun noOp() {
    }
}
