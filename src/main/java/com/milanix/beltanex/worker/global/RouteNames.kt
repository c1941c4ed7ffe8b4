/*
 * Holds route identifiers matched against incoming navigation targets, plus two empty deprecated
 * functions.
 */
package com.milanix.beltanex.worker.global

/**
 * 路由标识常量。
 */
object RouteNames {
    @Deprecated(message = "V5.0.0.0过时")
    @JvmStatic
    fun noOpV5() {
    }

    /**
     * Most routes share the "goto" prefix, but later entries such as "xiaochengxu" and "facecheck"
     * do not, so matching must use the whole value.
     */
    const val ROUTE_UPLOAD_ID_CARD = "gotouploadidcard"
    const val ROUTE_CANCEL_ORDER = "gotocancelorder"
    const val ROUTE_TRANSFER_ORDER = "gototransferorder"
    const val ROUTE_CUSTOMER_SERVICE_CHAT = "gotocustomerservicechat"
    const val ROUTE_REAL_AUTH = "gotorealauth"
    const val ROUTE_DISPATCH_MAP = "gotodispatchmap"
    const val ROUTE_LOCATION = "gotolocation"
    const val ROUTE_GROUP_CHAT = "gotogroupchat"
    const val ROUTE_CONSUMER_CHAT = "gotoconsumerchat"
    const val ROUTE_PERSONALIZED_VOICE = "gotopersonalizedvoice"
    const val ROUTE_SLIDE_GRAB = "gotoslidegrab"
    const val ROUTE_LOGIN = "gotologin"
    const val ROUTE_ORDER_DETAIL = "gotoorderdetail"
    const val ROUTE_MINI_PROGRAM = "xiaochengxu"
    const val ROUTE_APP_MARKET = "appmarket"
    const val ROUTE_DRIVER_SERVICE = "driverservice"
    const val ROUTE_DRIVER_LEVEL = "driverlevel"
    const val ROUTE_DRIVER_SELF = "driverself"
    const val ROUTE_MAIN_HOME = "mainhome"
    const val ROUTE_WEB = "web"
    const val ROUTE_SETTINGS = "settings"
    const val ROUTE_DRIVER_LEAVE = "driverleave"
    const val ROUTE_SAFE_CENTER = "safecenter"
    const val ROUTE_COMPLETE_INFO = "completeinfo"
    const val ROUTE_RECOMMEND = "gorecommend"
    const val ROUTE_ONLINE_CHAT = "goonlinechat"
    const val ROUTE_ALI_AUTH = "gotoaliauth"
    const val ROUTE_WORK_SET = "gotoworkset"
    const val ROUTE_WORK_PIC = "gotoworkpic"
    const val ROUTE_SCAN_QRCODE = "gotoscanqrcode"
    const val ROUTE_PERSON_INFO = "gotopersoninfo"
    const val ROUTE_CHANGE_HEAD = "gotochangehead"
    const val ROUTE_HEALTH_CERTIFICATE = "gotohealthcertificate"
    const val ROUTE_FACE_CHECK = "facecheck"
    const val ROUTE_START_WORK_APPEAL = "gotostartworkappeal"
    /**
     * This value is mixed case, so a case-sensitive comparison will only match "gotoGrabOrderTest"
     * exactly.
     */
    const val ROUTE_GRAB_ORDER_TEST = "gotoGrabOrderTest"
    const val ROUTE_CHOOSE_BUSINESS_TYPE = "gotochoosebusinesstype"
    const val ROUTE_CHOOSE_TRANSPORT = "gotochoosetransport"

    /**
     * Like noOpV5, it does nothing when called.
     */
    @Deprecated(message = "V250 过时")
    @JvmStatic
    fun noOpV250() {
    }
}
