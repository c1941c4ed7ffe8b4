/*
 * Holds order, voice, privacy and validation settings on top of SystemConfigPrefs, each under a
 * fixed key in the inherited store. When a key is absent, the default passed to the store read is
 * used. Most getters go back to the store on every call, so backing fields only mirror the last
 * value read or written. The two validation rules also push any non-blank pattern into RegexUtils
 * when read or written. The privacy version decides which key holds the acceptance flag, and
 * reload re-reads these three properties so those side values match the store.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import android.text.TextUtils
import com.dradevio.utils.RegexUtils

open class OrderRequest(context: Context?) : SystemConfigPrefs(context) {
    /**
     * 直线距离倍数
     */
    var straightDistanceMultiple: Double = 1.0
        get() {
            field = getDouble("StraightDistanceMultiple", 1.0)
            return field
        }
        set(value) {
            field = value
            putDouble("StraightDistanceMultiple", value)
        }

    /**
     * 骑手红包最大发放金额
     */
    var driverRedPacketMaxMoney: Double = 0.0
        get() {
            field = getDouble("DriverRedPacketMaxMoney", 0.0)
            return field
        }
        set(value) {
            field = value
            putDouble("DriverRedPacketMaxMoney", value)
        }

    /**
     * 骑手红包最大发放次数
     */
    var driverRedPacketMaxNum = 0
        get() {
            field = getInt("DriverRedPacketMaxNum", 0)
            return field
        }
        set(value) {
            field = value
            putInt("DriverRedPacketMaxNum", value)
        }

    /**
     * 强派订单的语音震动次数
     */
    var forceAssignBuzzesNum = 5
        get() {
            field = getInt("ForceAssignBuzzesNum", 5)
            return field
        }
        set(value) {
            field = value
            putInt("ForceAssignBuzzesNum", value)
        }

    /**
     * 是否开启应用评价
     */
    private var _isOpenAppReview = 0

    /**
     * Reading or writing also updates _isOpenAppReview, which getCachedIsOpenAppReview returns
     * without a store read. Before either happens, that copy is 0.
     */
    var isOpenAppReview: Int
        get() {
            _isOpenAppReview = getInt("IsOpenAppReview", 0)
            return _isOpenAppReview
        }
        set(value) {
            _isOpenAppReview = value
            putInt("IsOpenAppReview", _isOpenAppReview)
        }

    fun getCachedIsOpenAppReview(): Int {
        return _isOpenAppReview
    }

    /**
     * Changes only the in-memory copy. The stored value is unaffected, and the next
     * isOpenAppReview get overwrites the copy from the store.
     */
    fun setCachedIsOpenAppReview(value: Int) {
        _isOpenAppReview = value
    }

    /**
     * 手机号校验规则配置
     */
    var mobileValidateRule: String = ""
        get() {
            field = getString("MobileValidateRule", "")
            // A blank stored rule leaves RegexUtils.phonePattern as it was, so a pattern set
            // earlier stays in force.
            if (!TextUtils.isEmpty(field.trim())) RegexUtils.phonePattern = field
            return field
        }
        set(value) {
            field = value
            putString("MobileValidateRule", value)
            if (!TextUtils.isEmpty(field.trim())) RegexUtils.phonePattern = field
        }

    /**
     * 设置实名信息校验规则配置
     */
    var realNameValidateRule: String = ""
        get() {
            field = getString("RealNameValidateRule", "")
            // Follows the same rule as mobileValidateRule, but for RegexUtils.customPattern.
            if (!TextUtils.isEmpty(field.trim())) RegexUtils.customPattern = field
            return field
        }
        set(value) {
            field = value
            putString("RealNameValidateRule", value)
            if (!TextUtils.isEmpty(field.trim())) RegexUtils.customPattern = field
        }

    /**
     * 抢单池最大订单缓存数
     */
    var maxOrderCache = 3
        get() {
            field = getInt("MaxOrderCache", 3)
            return field
        }
        set(value) {
            field = value
            putInt("MaxOrderCache", value)
        }

    /**
     * 推荐榜抢单池最大订单缓存数
     */
    var maxRecomOrderCache = 3
        get() {
            field = getInt("MaxRecomOrderCache", 3)
            return field
        }
        set(value) {
            field = value
            putInt("MaxRecomOrderCache", value)
        }

    /**
     * 安全中心短信拨打/直拨文字
     */
    var safeCenterSmsText: String? = null
        get() {
            field = getString("SafeCenterSmsText", "")
            return field
        }
        set(value) {
            field = value
            putString("SafeCenterSmsText", value)
        }

    /**
     * 推送检查等待时间
     */
    var pushCheckWaitTime = 10
        get() {
            field = getInt("PushCheckWaitTime", 12)
            return field
        }
        set(value) {
            field = value
            putInt("PushCheckWaitTime", value)
        }

    /**
     * 是否开启上报附近WiFi
     */
    var openUploadNearWifi = 0
        get() {
            field = getInt("OpenUploadNearWifi", 0)
            return field
        }
        set(value) {
            field = value
            putInt("OpenUploadNearWifi", value)
        }

    var receiverScanSignSwitch = 1
        get() {
            field = getInt("ReceiverScanSignSwitch", 1)
            return field
        }
        set(value) {
            field = value
            putInt("ReceiverScanSignSwitch", value)
        }

    /**
     * 是否优先七鱼机器人客服
     */
    var qiyuRobotFirst = 0
        get() {
            field = getInt("QiyuRobotFirst", 1)
            return field
        }
        set(value) {
            field = value
            putInt("QiyuRobotFirst", value)
        }

    /**
     * 用户行为上报次数
     */
    var userBehaviorUpTimes: String? = null
        get() {
            field = getString("UserBehaviorUpTimes", "")
            return field
        }
        set(value) {
            putString("UserBehaviorUpTimes", value)
            field = value
        }

    /**
     * This property and the ones below it have no backing field: every get and set goes straight
     * to the store.
     */
    var voiceBroadcastCloseTime: Int
        get() = getInt("VoiceBroadcastCloseTime", 15)
        set(value) = putInt("VoiceBroadcastCloseTime", value)

    var showNewOrderNum: Int
        get() = getInt("ShowNewOrderNum", 0)
        set(value) = putInt("ShowNewOrderNum", value)

    fun getSendTypeVersion(): Int {
        // Returns -1 when no version was ever stored.
        return getInt("SendTypeVersion", -1)
    }

    fun setSendTypeVersion(value: Int) {
        putInt("SendTypeVersion", value)
    }

    /**
     * Mirrors the last privacyVersion read or write. It starts at 2 and is the number
     * isAcceptPrivacy builds its key from.
     */
    private var cachedPrivacyVersion = 2

    var privacyVersion: Int
        get() {
            // Until this getter, the setter or reload runs, isAcceptPrivacy reads the key for
            // version 2, whatever version is stored.
            cachedPrivacyVersion = getInt("privacyVersion", 2)
            return cachedPrivacyVersion
        }
        set(value) {
            // Storing a new version and then updating the cache moves isAcceptPrivacy to a fresh
            // key, so acceptance of an older version does not carry over. With version 3, for
            // example, the flag is read from isAcceptPrivacy3, not isAcceptPrivacy2.
            putInt("privacyVersion", value)
            cachedPrivacyVersion = value
        }

    /**
     * 是否已同意当前版本的隐私政策（按缓存的版本号区分）
     */
    var isAcceptPrivacy: Boolean
        get() = getBoolean("isAcceptPrivacy$cachedPrivacyVersion", false)
        set(value) = putBoolean("isAcceptPrivacy$cachedPrivacyVersion", value)

    var webImageCompress: Int
        get() = getInt("webImageCompress", 75)
        set(value) = putInt("webImageCompress", value)

    var dressCheckN95: String
        get() = getString("DressCheckN95", "")
        set(value) = putString("DressCheckN95", value)

    var birthdayDateList: String
        get() = getString("BirthdayDateList", "")
        set(value) = putString("BirthdayDateList", value)

    var driverSmsValidateCodeText: String
        get() = getString("DriverSmsValidateCodeText", "")
        set(value) = putString("DriverSmsValidateCodeText", value)

    /**
     * After the parent reload, reading these three properties refreshes the RegexUtils patterns
     * and the cached privacy version from the store; the values read are discarded.
     */
    override fun reload() {
        super.reload()
        // 读取配置以刷新缓存
        mobileValidateRule
        realNameValidateRule
        privacyVersion
    }
}
