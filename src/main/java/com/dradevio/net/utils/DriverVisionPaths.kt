/*
 * Const paths mostly under /driverbaseapp/driver/vision. advertisementList alone uses /freightapp,
 * and its string matches DriverBaseApiPaths.getAdvertisementList.
 */
package com.dradevio.net.utils

/**
 * hall and sidebar here differ from FreightApiPaths.hall and FreightApiPaths.sidebar, whose
 * strings start with /freightapp.
 */
object DriverVisionPaths {
    /**
     * 广告列表
     */
    const val advertisementList = "/freightapp/driver/vision/advertisement/list"

    /**
     * 获取生日信息
     */
    const val birthdayInfo = "/driverbaseapp/driver/vision/birthday/info"

    /**
     * 领取生日红包
     */
    const val birthdayReceive = "/driverbaseapp/driver/vision/birthday/receive"

    /**
     * Nests one level deeper than its siblings, under drivertask/list.
     */
    const val driverTaskList = "/driverbaseapp/driver/vision/drivertask/list"

    /**
     * 大厅接口
     */
    const val hall = "/driverbaseapp/driver/vision/hall"

    /**
     * 侧边栏
     */
    const val sidebar = "/driverbaseapp/driver/vision/sidebar"

    /**
     * 活动公告
     */
    const val activityNote = "/driverbaseapp/driver/vision/activity/note"
}
