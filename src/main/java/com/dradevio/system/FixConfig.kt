package com.dradevio.system

import android.content.Context
import storage.kv.KvStore

/**
 * App capability switches from the system config (ListSysConfig), stored under the server's key names.
 */
class FixConfig(context: Context?) : KvStore(context, "fix_config") {
    var useSystemCamera: Int
        get() = getInt("UseSystemCamera", 1)
        set(value) = putInt("UseSystemCamera", value)

    var useNewPushTag: Int
        get() = getInt("UseNewPushTag", 1)
        set(value) = putInt("UseNewPushTag", value)

    var locationFix: Int
        get() = getInt("LocationFix", 1)
        set(value) = putInt("LocationFix", value)

    var locationUpdateTime: Long
        get() = getLong("LocationUpdateTime", (60 * 1000).toLong())
        set(value) = putLong("LocationUpdateTime", value)

    var dialogFix: Int
        get() = getInt("AndroidDialogFix", 1)
        set(value) = putInt("AndroidDialogFix", value)

    var fixOtherLogin: Int
        get() = getInt("FixOtherLogin", 1)
        set(value) = putInt("FixOtherLogin", value)

    var crashFix: Int
        get() = getInt("AndroidCrashFix", 0)
        set(value) = putInt("AndroidCrashFix", value)

    var jpushTime: Int
        get() = getInt("JPushTime", 60)
        set(value) = putInt("JPushTime", value)

    var cameraTime: Long
        get() = getLong("CameraTime", 500L)
        set(value) = putLong("CameraTime", value)

    var uploadFix: Int
        get() = getInt("AndroidUploadFix", 1)
        set(value) = putInt("AndroidUploadFix", value)

    var uploadFixWaitTime: Long
        get() = getLong("AndroidUploadFixWaitTime", (3 * 60 * 1000).toLong())
        set(value) = putLong("AndroidUploadFixWaitTime", value)

    var isShowUserOrderLocation: Int
        get() = getInt("IsShowUserOrderLocation", 1)
        set(value) = putInt("IsShowUserOrderLocation", value)

    var checkApp: Int
        get() = getInt("AndroidCheckApp", 0)
        set(value) = putInt("AndroidCheckApp", value)

    var openBaiduNavWeb: Int
        get() = getInt("openBaiduNavWeb", 0)
        set(value) = putInt("openBaiduNavWeb", value)

    var androidMockCheck: Int
        get() = getInt("AndroidMockCheck", 1)
        set(value) = putInt("AndroidMockCheck", value)

    var fixWebView: Int
        get() = getInt("FixWebView", 1)
        set(value) = putInt("FixWebView", value)

    var openBaiduHeart: Int
        get() = getInt("OpenBaiduHeartV2", 1)
        set(value) = putInt("OpenBaiduHeartV2", value)

    var locationExceptionText: String
        get() = getString("LocationExceptionText", "")
        set(value) = putString("LocationExceptionText", value)

    var networkExceptionText: String
        get() = getString("NetworkExceptionText", "")
        set(value) = putString("NetworkExceptionText", value)

    var serverExceptionText: String
        get() = getString("ServerExceptionText", "")
        set(value) = putString("ServerExceptionText", value)

    var orderPushExceptionText: String
        get() = getString("OrderPushExceptionText", "")
        set(value) = putString("OrderPushExceptionText", value)

    var openOrderCalc: Int
        get() = getInt("OpenOrderCalc", 0)
        set(value) = putInt("OpenOrderCalc", value)

    var openOrderMap: Int
        get() = getInt("OpenOrderMapAndroid", 1)
        set(value) = putInt("OpenOrderMapAndroid", value)

    var smartOrderMap: Int
        get() = getInt("SmartOrderMap", 1)
        set(value) = putInt("SmartOrderMap", value)

    var ownerOrderMap: Int
        get() = getInt("OwnerOrderMap", 1)
        set(value) = putInt("OwnerOrderMap", value)

    var filterOrderNum: Int
        get() = getInt("WaitFilterOrderNum", 5)
        set(value) = putInt("WaitFilterOrderNum", value)

    var filterOrderTime: Long
        get() = getLong("WaitFilterOrderTime", 3000L)
        set(value) = putLong("WaitFilterOrderTime", value)

    var openOrderClientPaging: Int
        get() = getInt("OpenOrderClientPaging", 1)
        set(value) = putInt("OpenOrderClientPaging", value)

    var jpushLostFix: Int
        get() = getInt("JpushLostFix", 1)
        set(value) = putInt("JpushLostFix", value)

    var androidJavaNet: String
        get() = getString("AndroidJavaNet", "")
        set(value) = putString("AndroidJavaNet", value)

    var androidJavaNetV6: String
        get() = getString("AndroidJavaNetV6", "")
        set(value) = putString("AndroidJavaNetV6", value)

    var androidJavaNetV8: String
        get() = getString("AndroidJavaNetV8", "")
        set(value) = putString("AndroidJavaNetV8", value)

    var androidLocationCheck: Int
        get() = getInt("AndroidLocationCheck", 1)
        set(value) = putInt("AndroidLocationCheck", value)

    var androidBaiduLocationFixTime: Long
        get() = getLong("AndroidBaiduLocationFixTime", (3 * 60 * 1000).toLong())
        set(value) = putLong("AndroidBaiduLocationFixTime", value)

    var removeCityHead: Int
        get() = getInt("RemoveCityHead", 1)
        set(value) = putInt("RemoveCityHead", value)

    var isNewGrubType: Int
        get() = getInt("IsNewGrub", 1)
        set(value) = putInt("IsNewGrub", value)

    var isHeadDetectorFace: Int
        get() = getInt("AndroidHeadDetectorFace", 1)
        set(value) = putInt("AndroidHeadDetectorFace", value)

    var uploadFileVersion: Int
        get() = getInt("AndroidUploadFileVersion", 1)
        set(value) = putInt("AndroidUploadFileVersion", value)

    var compressType: Int
        get() = getInt("AndroidImgCompressType", 1)
        set(value) = putInt("AndroidImgCompressType", value)

    var compressOrderType: Int
        get() = getInt("AndroidCompressOrderType", 1)
        set(value) = putInt("AndroidCompressOrderType", value)

    var hostSwitch: Int
        get() = getInt("AndroidHostSwitch", 1)
        set(value) = putInt("AndroidHostSwitch", value)

    var checkHeadToken: Int
        get() = getInt("AndroidEmptyToken", 1)
        set(value) = putInt("AndroidEmptyToken", value)

    var openSmallApp: Int
        get() = getInt("AndroidAmapSmallApp", 1)
        set(value) = putInt("AndroidAmapSmallApp", value)

    /** Action codes the server has moved to the Java API (netactiontojava), comma-separated. */
    var interfaceList: String
        get() = getString("InterfaceList", "")
        set(value) = putString("InterfaceList", value)
    var fineLocationEnabled: Int = 0

    var pushOrderSwitch: Int = 0
    var guideSwitch: Int = 0
    var timeoutCheckState: Int = 0
    var timeoutInterval: Long = 0L

    var fuzzySearchFlag: Int = 0

    fun getSwitchState(): Int = getInt("SwitchState", 0)
    fun setSwitchState(state: Int) = putInt("SwitchState", state)

    fun isNotifySoundOn(): Boolean = false
    fun getOrderDetailMode(): Int = 0
}
