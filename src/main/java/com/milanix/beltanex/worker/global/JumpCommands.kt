/*
 * Holds the jump command strings that parseDeepLink matches by prefix. Each command starts with
 * "##". Because matching is case-sensitive, the capitals are part of each value, so
 * "##gotolocation" and "##gotoLogin" are distinct commands. The object also declares three
 * deprecated functions that do nothing.
 */
package com.milanix.beltanex.worker.global

/**
 * `##goto…` / `##go…` 跳转命令常量，部分由 [DeepLinkRouter.parseDeepLink] 解析。
 */
object JumpCommands {

    const val grabOrderTest: String = "##gotoGrabOrderTest"
    const val chooseBusinessType: String = "##gotochoosebusinesstype"
    const val chooseTransport: String = "##gotochoosetransport"
    const val uploadIdCard: String = "##gotouploadidcard"
    /**
     * cancelOrder has no branch in parseDeepLink, and neither do forward, prizeRecommend or
     * invitePeople. Input that starts with any of these reaches the fallback and is parsed as
     * given.
     */
    const val cancelOrder: String = "##gotocancelorder"
    const val transferOrder: String = "##gototransferorder"
    const val customerServiceChat: String = "##gotocustomerservicechat"
    const val realAuth: String = "##gotorealauth"
    const val dispatchMap: String = "##gotodispatchmap"
    const val groupChat: String = "##gotogroupchat"
    const val consumerChat: String = "##gotoConsumerChat"
    const val personalizedVoice: String = "##gotoPersonalizedVoice"
    const val slideGrab: String = "##gotoSlideGrab"
    const val forward: String = "##gotoForword"
    const val login: String = "##gotoLogin"
    const val orderDetail: String = "##gotoOrderDetail"

    const val xiaochengxu: String = "##gotoXiaochengxu"
    const val marketDetail: String = "##goToMarketDetail"
    const val onlineService: String = "##gotoOnlineService"
    const val customerServicesAction: String = "##goToCustomerServicesAction"
    const val glory: String = "##gotoGlory"
    const val userInfo: String = "##gotoUserInfo"
    const val main: String = "##gotoMain"
    const val web: String = "##gotoWeb"
    const val settingAction: String = "##goToSettingAction"
    const val leave: String = "##goToLeave"
    const val phone: String = "##goToPhone"
    const val completeInfo: String = "##gotoCompleteInfo"
    const val location: String = "##gotolocation"
    const val prizeRecommend: String = "##goToPrizeRecommend"
    const val invitePeople: String = "##gotoInvitePeople"
    const val onlineChat: String = "##gotoOnlineChat"
    /**
     * Unlike most commands this one begins with "##Jum" rather than "##go". parseDeepLink still
     * matches it, because it tests the full constant.
     */
    const val aliReachability: String = "##JumAliReachability"
    const val workSet: String = "##gotoWorkSet"
    const val workPic: String = "##gotoWorkPic"
    const val scanQrCode: String = "##gotoScanQRCode"
    const val personInfo: String = "##gotoPersonInfo"
    const val changeHead: String = "##gotoChangeHead"
    const val healthCertificate: String = "##gotoHealthCertificate"
    const val faceCheck: String = "##gotoFacecheck"
    const val startWorkAppeal: String = "##gotoStartWorkAppeal"

    /**
     * All three functions have empty bodies, so calling them has no effect. The Deprecated
     * annotation makes Kotlin callers get a warning.
     */
    @JvmStatic
    @Deprecated(message = "V5.0.0.0过时")
    fun legacyV5Noop() {
    }

    @JvmStatic
    @Deprecated(message = "V250 过时")
    fun legacyV250Noop() {
    }

    @JvmStatic
    @Deprecated(message = "V250 过时")
    fun legacyV250Stub() {
    }
}
