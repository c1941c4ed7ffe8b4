package com.milanix.beltanex.worker.global

import android.net.Uri
import android.text.TextUtils

/**
 * 将 `##goto…` 等跳转命令解析为 `uufreight://` 目标 [Uri]。
 */
object DeepLinkRouter {

    private fun buildUri(str: String?, replaceStr: String?, path: String): Uri? {
        if (str == null || replaceStr == null) {
            return null
        }
        var host = str
        try {
            host = host.replace(
                replaceStr,
                "uufreight://app.example/$path"
            )
        } catch (e: Exception) {
            // If the replacement throws, the exception is only printed and the string is parsed
            // without the replacement.
            e.printStackTrace()
        }
        // Uri.parse does not validate its input, so a malformed string still gives a Uri here
        // rather than null.
        return Uri.parse(host)
    }

    /**
     * [url] 为 null 或去首尾空白后为空时返回 null；以已知命令开头时转为 `uufreight://` 链接，否则直接解析。
     */
    @JvmStatic
    fun parseDeepLink(url: String?): Uri? {
        url ?: return null
        // Drops leading and trailing characters with codes up to the space character, which covers
        // control characters as well as spaces.
        val trimmed = url.trim { it <= ' ' }
        if (TextUtils.isEmpty(trimmed)) {
            return null
        }
        // Each prefix is tested with case-sensitive startsWith and the first matching branch wins.
        // A new command that begins with an existing command's text must therefore be placed above
        // that command's branch, or it will be routed as the shorter one.
        return when {
            trimmed.startsWith(JumpCommands.xiaochengxu) ->
                buildUri(trimmed, JumpCommands.xiaochengxu, "xiaochengxu")

            trimmed.startsWith(JumpCommands.marketDetail) ->
                buildUri(trimmed, JumpCommands.marketDetail, "appmarket")

            trimmed.startsWith(JumpCommands.onlineService) ->
                buildUri(trimmed, JumpCommands.onlineService, "driverservice")

            trimmed.startsWith(JumpCommands.customerServicesAction) -> {
                val spliceStr = if (TextUtils.equals(trimmed, JumpCommands.customerServicesAction)) {
                    "$trimmed?problemscore=2"
                } else {
                    trimmed
                }
                // Renaming the prefix to onlineService first lets buildUri reuse the onlineService
                // replacement.
                val replaceStr = spliceStr.replace(
                    JumpCommands.customerServicesAction,
                    JumpCommands.onlineService
                )
                buildUri(replaceStr, JumpCommands.onlineService, "driverservice")
            }

            trimmed.startsWith(JumpCommands.glory) ->
                buildUri(trimmed, JumpCommands.glory, "driverlevel")

            trimmed.startsWith(JumpCommands.userInfo) ->
                buildUri(trimmed, JumpCommands.userInfo, "driverself")

            trimmed.startsWith(JumpCommands.main) ->
                buildUri(trimmed, JumpCommands.main, "mainhome")

            trimmed.startsWith(JumpCommands.web) ->
                buildUri(trimmed, JumpCommands.web, "web")

            trimmed.startsWith(JumpCommands.settingAction) ->
                buildUri(trimmed, JumpCommands.settingAction, "settings")

            trimmed.startsWith(JumpCommands.leave) ->
                buildUri(trimmed, JumpCommands.leave, "driverleave")

            trimmed.startsWith(JumpCommands.phone) ->
                buildUri(trimmed, JumpCommands.phone, "safecenter")

            trimmed.startsWith(JumpCommands.completeInfo) ->
                buildUri(trimmed, JumpCommands.completeInfo, "completeinfo")

            trimmed.startsWith(JumpCommands.onlineChat) ->
                buildUri(trimmed, JumpCommands.onlineChat, "goonlinechat")

            trimmed.startsWith(JumpCommands.aliReachability) ->
                buildUri(trimmed, JumpCommands.aliReachability, "gotoaliauth")

            trimmed.startsWith(JumpCommands.workSet) ->
                buildUri(trimmed, JumpCommands.workSet, "gotoworkset")

            trimmed.startsWith(JumpCommands.workPic) ->
                buildUri(trimmed, JumpCommands.workPic, "gotoworkpic")

            trimmed.startsWith(JumpCommands.scanQrCode) ->
                buildUri(trimmed, JumpCommands.scanQrCode, "gotoscanqrcode")

            trimmed.startsWith(JumpCommands.personInfo) ->
                buildUri(trimmed, JumpCommands.personInfo, "gotopersoninfo")

            trimmed.startsWith(JumpCommands.changeHead) ->
                buildUri(trimmed, JumpCommands.changeHead, "gotochangehead")

            trimmed.startsWith(JumpCommands.healthCertificate) ->
                buildUri(trimmed, JumpCommands.healthCertificate, "gotohealthcertificate")

            trimmed.startsWith(JumpCommands.faceCheck) ->
                buildUri(trimmed, JumpCommands.faceCheck, "facecheck")

            trimmed.startsWith(JumpCommands.startWorkAppeal) ->
                buildUri(trimmed, JumpCommands.startWorkAppeal, "gotostartworkappeal")

            // Unlike the other segments, this one keeps its capitals, so getPathNoSlashes returns
            // "gotoGrabOrderTest" for it.
            trimmed.startsWith(JumpCommands.grabOrderTest) ->
                buildUri(trimmed, JumpCommands.grabOrderTest, "gotoGrabOrderTest")

            trimmed.startsWith(JumpCommands.chooseBusinessType) ->
                buildUri(trimmed, JumpCommands.chooseBusinessType, "gotochoosebusinesstype")

            trimmed.startsWith(JumpCommands.chooseTransport) ->
                buildUri(trimmed, JumpCommands.chooseTransport, "gotochoosetransport")

            trimmed.startsWith(JumpCommands.uploadIdCard) ->
                buildUri(trimmed, JumpCommands.uploadIdCard, "gotouploadidcard")

            trimmed.startsWith(JumpCommands.transferOrder) ->
                buildUri(trimmed, JumpCommands.transferOrder, "gototransferorder")

            trimmed.startsWith(JumpCommands.customerServiceChat) ->
                buildUri(trimmed, JumpCommands.customerServiceChat, "gotocustomerservicechat")

            trimmed.startsWith(JumpCommands.realAuth) ->
                buildUri(trimmed, JumpCommands.realAuth, "gotorealauth")

            trimmed.startsWith(JumpCommands.dispatchMap) ->
                buildUri(trimmed, JumpCommands.dispatchMap, "gotodispatchmap")

            trimmed.startsWith(JumpCommands.location) ->
                buildUri(trimmed, JumpCommands.location, "gotolocation")

            trimmed.startsWith(JumpCommands.groupChat) ->
                buildUri(trimmed, JumpCommands.groupChat, "gotogroupchat")

            trimmed.startsWith(JumpCommands.consumerChat) ->
                buildUri(trimmed, JumpCommands.consumerChat, "gotoconsumerchat")

            trimmed.startsWith(JumpCommands.personalizedVoice) ->
                buildUri(trimmed, JumpCommands.personalizedVoice, "gotopersonalizedvoice")

            trimmed.startsWith(JumpCommands.slideGrab) ->
                buildUri(trimmed, JumpCommands.slideGrab, "gotoslidegrab")

            trimmed.startsWith(JumpCommands.login) ->
                buildUri(trimmed, JumpCommands.login, "gotologin")

            trimmed.startsWith(JumpCommands.orderDetail) ->
                buildUri(trimmed, JumpCommands.orderDetail, "gotoorderdetail")

            else -> Uri.parse(trimmed)
        }
    }

    /**
     * 返回 [uri] 的 path 并去掉其中所有 `/`；[uri] 或 path 为 null 时返回 null。
     */
    @JvmStatic
    fun getPathNoSlashes(uri: Uri?): String? {
        // A null uri and a null path, which Android returns for example for opaque URIs, both lead
        // to null. An exception while reading the path instead gives "", so the method then
        // returns "" rather than null.
        val path = uri?.let {
            try {
                it.path
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } ?: return null
        return try {
            // Removes every slash, including inner ones, so a path "/a/b" yields "ab" and a root
            // path "/" yields "".
            path.replace("/", "")
        } catch (e: Exception) {
            e.printStackTrace()
            path
        }
    }
}
