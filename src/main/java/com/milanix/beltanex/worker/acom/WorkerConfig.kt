/*
 * Holds one rider's city rule settings, kept as a single JSON string under "System_PriceRuleItem"
 * in a key-value store named after the user mobile plus "_v1". On construction the stored string
 * is read and parsed into the fields; updatePriceRuleItem saves a new string, sets an "isCreate"
 * flag and parses it again. Keys missing from the JSON take the fallback given at each opt call,
 * which for some fields differs from the field's starting value. confirmCodesSendGetType is the
 * one field that also reads and writes its own storage key on each access.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.bean.SkinInfo
import org.json.JSONObject
import storage.kv.KvStore

/**
 * 骑手城市规则配置
 */
class WorkerConfig(context: Context?, userMobile: String?) : KvStore(context, "${userMobile}${SUFFIX}") {

    /**
     * 城市名称
     */
    var cityName: String = ""

    /**
     * 城市Id
     */
    var cityId: Int = 0

    /**
     * 推单开关
     */
    var openForceAssignOrder: Int = 0

    // 导航设置
    var navigationType: Int = 1

    /**
     * 订阅勿扰模式开关
     */
    var openSubscribeDoNotDisturb: Int = 0

    /**
     * 是否开启前往卸货免费等待时长计费
     */
    var openState5WaitMoney: Int = 0
    /**
     * 前往卸货等待免费分钟数
     */
    var state5WaitMoneyFreeMinute: Int = 0

    /**
     * 是否开启卸货完毕免费等待时长计费
     */
    var openState10WaitMoney: Int = 0

    /**
     * 卸货完毕等待免费分钟数
     */
    var state10WaitMoneyFreeMinute: Int = 0

    /**
     * 前往卸货等待规则描述
     */
    var state5WaitTimeRuleText: String = ""

    /**
     * 卸货完毕等待规则描述
     */
    var state10WaitTimeRuleText: String = ""
    /**
     * 配置版本号
     */
    var configVer: Int = -1

    /**
     * 是否允许推单
     */
    private var isDirect: Int = 0

    /**
     * Public view of the private isDirect; reads and writes pass straight through.
     */
    var direct: Int
        set(value) {
            isDirect = value
        }
        get() {
            return isDirect
        }

    /**
     * 是否开启用户骑手在线聊天
     */
    var isOpenUserDriverChat: Int = 0

    /**
     * 距离规则
     */
    var orderDistanceRule: Int = 1

    /**
     * 提单骑手最小年龄 “18”
     */
    var minDriverAge: String = "18"

    /**
     * 提单骑手最大年龄 “45”
     */
    var maxDriverAge: String = "45"

    /**
     * 骑手接单设置信息
     */
    var driverTakeUpOrderSetInfo: String = ""

    /**
     * 骑手在线时长关怀
     */
    var driverOnlineTimeCare: Long = 0

    /**
     * 上线关怀骑手接单量
     */
    var driverCareOrderCount: Long = 1

    /**
     * 是否显示大厅活动
     */
    var showHallActivity: String = ""

    /**
     * 是否开启携带热箱
     */
    var openCarryHotBox: Int = 0
    /**
     * 是否开启用户指派第三方运力单
     */
    var openUserTransport: Int = 0

    /**
     * 是否可设置抢单跳转
     */
    var allowDriverSetJumpTakeOrderSet: Int = 0

    /**
     * 是否可上报订单
     */
    var allowDriverReportOrder: Int = 0

    /**
     * 骑手补充物品类型开关
     */
    var driverSupplementGoodsTypeSwitch: Int = 0

    /**
     * 骑手抢单距离检测开关
     */
    var driverTakeDistanceCheckSwitch: Int = 0

    /**
     * 确认码发送获取方式，同时保存到本地存储
     */
    var confirmCodesSendGetType: Int = 1
        get() {
            // Each read goes to storage under its own key, giving 1 when unset, so the last
            // written value is returned even if System_PriceRuleItem fails to parse.
            field = getInt("ConfirmCodesSendGetType", 1)
            return field
        }
        set(value) {
            field = value
            // parseConfigJson also assigns this field, so every parse, including the one in init,
            // overwrites the stored key.
            putInt("ConfirmCodesSendGetType", value)
        }

    /**
     * UU导航类型
     */
    var uuNavType: Int = 0

    /**
     * UU搜索类型
     */
    var uuSearchType: Int = 0

    /**
     * UU地图类型
     */
    var uuMapType: Int = 1

    /**
     * 注册签约版本
     */
    var regSigningVer: Int = 1;

    /**
     * 皮肤配置
     */
    var skinModelList: SkinInfo? = null

    /**
     * 位置上传频次，不大于0时使用60
     */
    var locationUploadTime: Int = 60
        set(value) {
            // Values of zero or below are replaced: a parsed LocationUploadTime of 0 or -5 gives
            // 60, while 30 stays 30.
            field = if (value <= 0) 60 else value
        }

    /**
     * 更新地理位置主机地址
     */
    var getWayUpdateLocHost: String? = null

    /**
     * 是否开启地理位置更新
     */
    var openGetWayUpdateLoc: Int = 0


    /**
     * 自动抢单提示
     */
    var openAutoGrabOrderTips: Int = 0

    /**
     * 自动抢单提示 失败数
     */
    var autoGrabTipsFailCnt: Int = 0

    /**
     * 忙时时间区间
     */
    var workInterval: String = ""

    /**
     * 忙时时长
     */
    var workDuration: String = ""

    /**
     * 是否开启订单客户端分页
     */
    var openOrderClientPaging: Int = 0

    /**
     * SkinInfo.fromJson receives whatever optString returned, which is an empty string when
     * "SkinModelList" is absent.
     */
    private fun parseSkinModelList(json: String?) {
        skinModelList = SkinInfo.fromJson(json)
    }

    /**
     * Property initializers above run first in declaration order, so the defaults are in place
     * before parsing overwrites them; pushOrderState, declared after this block, is initialized
     * after it.
     */
    init {
        val configJson = getString("System_PriceRuleItem", "")
        parseConfigJson(configJson)
    }

    private fun parseConfigJson(configJson: String?) {
        // Null or empty input leaves every field at its starting value.
        if (configJson == null || TextUtils.isEmpty(configJson)) {
            return;
        }
        // An exception part way through keeps the fields already assigned and leaves the remaining
        // ones unchanged.
        try {
            val itemJsonObject = JSONObject(configJson)
            cityName = itemJsonObject.optString("CityName")
            cityId = itemJsonObject.optInt("CityID", 0)
            openForceAssignOrder = itemJsonObject.optInt("OpenForceAssignOrder", 0)
            navigationType = itemJsonObject.optInt("NavigationType", 1)
            openSubscribeDoNotDisturb = itemJsonObject.optInt("OpenSubscribeDoNotDisturb", 0)
            openState5WaitMoney = itemJsonObject.optInt("OpenState5WaitMoney", 0)
            state5WaitMoneyFreeMinute = itemJsonObject.optInt("State5WaitMoneyFreeMinute", 0)
            openState10WaitMoney = itemJsonObject.optInt("OpenState10WaitMoney", 0)
            state10WaitMoneyFreeMinute = itemJsonObject.optInt("State10WaitMoneyFreeMinute", 0)
            state5WaitTimeRuleText = itemJsonObject.optString("State5WaitTimeRuleText", "")
            state10WaitTimeRuleText = itemJsonObject.optString("State10WaitTimeRuleText", "")
            isOpenUserDriverChat = itemJsonObject.optInt("IsOpenUserDriverChat", 0)
            // Goes through the direct setter into the private isDirect.
            direct = itemJsonObject.optInt("IsDirect", 0)
            orderDistanceRule = itemJsonObject.optInt("OrderDistanceRule", 1)
            // Missing age keys become empty strings here, not the "18" and "45" these fields start
            // with.
            minDriverAge = itemJsonObject.optString("MinDriverAge", "")
            maxDriverAge = itemJsonObject.optString("MaxDriverAge", "")
            driverTakeUpOrderSetInfo = itemJsonObject.optString("DriverTakeUpOrderSetInfo")
            driverOnlineTimeCare = itemJsonObject.optLong("DriverOnlineTimeCare", 0)
            // Read through optInt and then widened, so the value passes Int conversion before it
            // is stored as a Long.
            driverCareOrderCount = itemJsonObject.optInt("DriverCareOrderCount", 1).toLong()
            openCarryHotBox = itemJsonObject.optInt("IsOpenCarryHotBox", 0)
            openUserTransport = itemJsonObject.optInt("OpenUserTransport", 0)
            allowDriverSetJumpTakeOrderSet = itemJsonObject.optInt("IsAllowDriverSetJumpTakeOrderSet", 0)
            showHallActivity = itemJsonObject.optString("IsShowHallActivity", "")
            allowDriverReportOrder = itemJsonObject.optInt("IsAllowDriverReportOrder", 0)
            driverSupplementGoodsTypeSwitch = itemJsonObject.optInt("DriverSupplementGoodsTypeSwitch", 0)
            driverTakeDistanceCheckSwitch = itemJsonObject.optInt("DriverTakeDistanceCheckSwitch", 0)
            confirmCodesSendGetType = itemJsonObject.optInt("ConfirmCodesSendGetType", 1)
            regSigningVer = itemJsonObject.optInt("RegSigningVer", 1)
            parseSkinModelList(itemJsonObject.optString("SkinModelList"))
            configVer = itemJsonObject.optInt("ConfigVer", -1)
            uuMapType = itemJsonObject.optInt("UuMapType", 1)
            uuNavType = itemJsonObject.optInt("UuNavType", 0)
            uuSearchType = itemJsonObject.optInt("UuSearchType", 0)
            // Passes through the clamping setter, so a 0 in the JSON ends up as 60.
            locationUploadTime = itemJsonObject.optInt("LocationUploadTime", 60)
            openGetWayUpdateLoc = itemJsonObject.optInt("OpenGetWayUpdateLoc", 0)
            // A missing host becomes the string "0", so this field stays null only when no parse
            // reached this line.
            getWayUpdateLocHost = itemJsonObject.optString("GetWayUpdateLocHost", "0")
            openAutoGrabOrderTips = itemJsonObject.optInt("OpenAutoGrabOrderTips", 0)
            autoGrabTipsFailCnt = itemJsonObject.optInt("AutoGrabTipsFailCnt", 0)
            workInterval = itemJsonObject.optString("WorkInterval", "")
            workDuration = itemJsonObject.optString("WorkDuration", "")
            openOrderClientPaging = itemJsonObject.optInt("OpenOrderClientPaging", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The string is saved before parsing, so it is kept even when it fails to parse, and it is
     * parsed again in init on the next construction.
     */
    fun updatePriceRuleItem(configJson: String?) {
        putString("System_PriceRuleItem", configJson)
        // This class writes the flag but never reads it.
        putBoolean("isCreate", true)
        parseConfigJson(configJson)
    }

    companion object {
        /**
         * The suffix is part of the store name, so changing it means values saved under the old
         * name are no longer read.
         */
        private const val SUFFIX = "_v1"
    }

    /**
     * Neither parsed from JSON nor read from storage; it starts at 0 on each new instance.
     */
    var pushOrderState: Int = 0
}
