/*
 * Gathers the method-name strings used by the web view layer in one object, grouped by the section
 * comments into general calls, sharing, payment and third-party services. Each entry is a
 * compile-time string constant with no logic attached, so any code that compares against them
 * needs these exact values.
 */
package com.dradevio.webview.constant

/**
 * Values are case-sensitive and not uniform in style: GotoMiniProgram and GotoNativePage start
 * with a capital letter while the rest use lower camel case, so a value must be kept spelled
 * exactly as it is.
 */
object WebViewJsMethods {
    /*通用方法*/

    //实名认证
    const val REAL_AUTH = "realAuth"

    //请求路线返回两地距离
    const val CALCULATE_ROUTE = "calculateRoute"

    //获取通话通知(app来电消息)
    const val GET_CALL_LOG = "getCallLog"

    //获取在线咨询参数(用于拼接web链接参数)
    const val GET_PARAMS_URL = "getParamsUrl"

    //跳轉小程序(微信)
    const val GOTO_MINI_PROGRAM = "GotoMiniProgram"

    //    打开地图导航
    const val OPEN_NAVIGATION = "openNavigation"

    //扫码签到，签班
    const val SCAN_CODE_SIGNING = "scanCodeSigning"

    //跳去认证、完善认证
    const val GO_AUTH = "goAuth"

    //跳转到原生
    const val GOTO_NATIVE_PAGE = "GotoNativePage"

    //获取Extra字段
    const val GET_EXTRA_STRING = "getExtraString"

    //图片预览
    const val PREVIEW_IMG = "previewImg"

    //    更新活动中心数目
    const val UPDATE_ACTIVITY_CENTER_NUM = "updateActivityCenterNum"

    //    改变紧急联系人的状态
    const val EMERGENCY_CONTACT_UPDATE = "emergencyContactUpdate"

    //控制标题右边按钮显示
    const val UPDATE_TITLE_RIGHT_TEXT = "updateTitleRightText"

    //选择文件
    const val SELECT_FILE = "selectFile"

    //上传文件
    const val UPLOAD_FILE = "uploadFile"


    /*分享相关的方法*/
    //    选择图片
    const val CHOOSE_IMAGE = "chooseImage"

    //    分享界面
    const val OPEN_SHARE = "openShare"

    //    分享图片
    const val SHARE_IMAGE = "shareImage"

    //分享小程序
    const val SHARE_MINI_PROGRAM = "shareMiniProgram"


    /*支付相关的方法*/
    const val GET_ANDROID_PAY = "getAndroidPay"

    /**
     * Because these are const val, each string is inlined into every use at compile time, so a
     * changed value only reaches code that is recompiled.
     */
    const val ANDROID_PAY = "androidPay"

    const val UNICORN_PAY = "unicornPay"


    /*第三方*/
    //    微信支付
    const val REQUEST_WX_PAY = "requestWxPay"

    //    支付宝支付
    const val REQUEST_ALI_PAY = "requestAliPay"

    //获取地址
    const val GET_GEOLOCATION = "getGeolocation"

    //跳转到webview
    const val RE_LAUNCH = "reLaunch"

    //客服中心
    const val GO_SINGLE_CHAT = "goSingleChat"

    //地址列表
    const val GO_POI_ADDRESS = "goPoiAddress"


}
