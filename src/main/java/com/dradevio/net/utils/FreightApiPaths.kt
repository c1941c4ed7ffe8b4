/*
 * Lists const relative paths, most under /freightapp and the rest under /unauthfreightapp. The
 * /unauthfreightapp ones are checkNewUser, resetLoginPwd, login, commonLink, smsSend, smsSubmit
 * and driverRegister. Several member names repeat in other objects with different strings, so
 * always qualify them by object.
 */
package com.dradevio.net.utils

object FreightApiPaths {
    /**
     * 订单推送结果
     */
    const val pushResult = "/freightapp/sys/order/push/result"

    /**
     * Sibling of headImgQuery and headImgFileUp under /freightapp/driver/headImg.
     */
    const val headImgCheck = "/freightapp/driver/headImg/check"

    const val scanResult = "/freightapp/sys/scan/result"

    /**
     * Shares /unauthfreightapp/authverify with resetLoginPwd and driverRegister.
     */
    const val checkNewUser = "/unauthfreightapp/authverify/checknewuser"

    const val resetLoginPwd = "/unauthfreightapp/authverify/resetloginpwd"

    /**
     * The only path in this object with an android segment.
     */
    const val login = "/unauthfreightapp/android/login"

    /**
     * 个人信息
     */
    const val personalInfo = "/freightapp/driver/vision/personal/info"

    const val headImgQuery = "/freightapp/driver/headImg/query"

    const val commonLink = "/unauthfreightapp/commondata/getcommonlink"

    const val terminate = "/freightapp/driver/terminate"

    /**
     * 获取身份信息
     */
    const val identity = "/freightapp/driver/identity"

    /**
     * 上班前认证
     */
    const val verifyBeforeWork = "/freightapp/driver/verifyBeforeWork"

    /**
     * 设置上班状态
     */
    const val workStateSet = "/freightapp/driver/workStateSet"

    const val updateLocation = "/freightapp/location/updateloc"

    /**
     * 首页详情
     */
    const val mainPageDetail = "/freightapp/mainpage/detail"

    const val assignDetail = "/freightapp/order/assigndetail"

    /**
     * Same string as DriverBaseApiPaths.getFreightOrderDetail, kept as a separate constant.
     */
    const val orderDetailGet = "/freightapp/order/detail/get"

    const val drivergoingOrder = "/freightapp/order/drivergoingorder"

    /**
     * This path and finishOrderList use hyphenated last segments, unlike most paths here.
     */
    const val cancelOrderList = "/freightapp/order/cancel-list"

    const val finishOrderList = "/freightapp/order/finish-list"

    /**
     * 抢单接口
     */
    const val rob = "/freightapp/order/rob"

    /**
     * Nested under rob-result, beside the rob path, with get as its last segment.
     */
    const val robResultGet = "/freightapp/order/rob-result/get"

    /**
     * 大厅
     */
    const val hall = "/freightapp/order/hall"

    const val pushDetail = "/freightapp/order/pushdetail"

    const val stateRefresh = "/freightapp/order/state/refresh"

    const val contactPhone = "/freightapp/order/contactPhone"

    const val fileUrlSave = "/freightapp/file/url/save"

    /**
     * Same tail as DriverVisionPaths.sidebar, but with a /freightapp prefix, so the two strings
     * differ.
     */
    const val sidebar = "/freightapp/driver/vision/sidebar"

    const val personalCenter = "/freightapp/driver/vision/personal/center"

    const val logout = "/freightapp/driver/logout"

    /**
     * smsSend and smsSubmit share the /unauthfreightapp/sms prefix.
     */
    const val smsSend = "/unauthfreightapp/sms/send"

    const val smsSubmit = "/unauthfreightapp/sms/submit"

    const val driverRegister = "/unauthfreightapp/authverify/driverregister"

    const val pushToken = "/freightapp/driver/push/token"

    const val headImgFileUp = "/freightapp/driver/headImg/fileUp"
}
