/*
 * Fetches the server's system configuration, or reads it from an encrypted config.cfg in the cache
 * directory, and copies each value into the app's settings objects, POI search filters and other
 * singletons. In doInBackground, a decryptable cached file is parsed in place of a network call;
 * otherwise the base NetConnection posts the request, using that file as its cache path.
 * postProcess then applies the Body and runs two follow-up requests in the same thread: send types
 * through OrderSendTypeTask, then URL config through UrlConfigTask. The last of those that
 * succeeds becomes the result passed on. Both sub-tasks are kept in fields so that onPrepare and
 * later requests can cancel them.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.CipherHelper
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.veltavia.service.OrderInfo
import com.milanix.beltanex.worker.acom.OrderRequest
import com.milanix.beltanex.worker.acom.PoiSearchCache
import com.dradevio.net.base.Action1025Request
import com.dradevio.system.app.AppServices
import org.json.JSONObject
import java.io.File

/**
 * Loads the system configuration (cached encrypted in config.cfg) and applies it to the local settings.
 */
class SysConfigLoadTask(
    context: Context?,
    callback: NetConnectionHelper.NetCallback?
) : NetConnection(context, false, false, "", callback) {

    /**
     * Latest sub-tasks started by postProcess; each is cancelled before it is replaced and again
     * in onPrepare, so at most one of each is in flight from this task.
     */
    private var mUserTask: UrlConfigTask? = null
    private var mSysTask: OrderSendTypeTask? = null

    /**
     * Reads mainData[key].ConfigValue as an int, e.g. {"MaxOrderCache":{"ConfigValue":7}} gives 7;
     * if the key is absent or not an object, or ConfigValue is missing or not numeric,
     * defaultValue is returned.
     */
    fun getIntConfig(mainData: JSONObject, key: String?, defaultValue: Int): Int {
        val itemJsonObject = mainData.optJSONObject(key) ?: return defaultValue
        return itemJsonObject.optInt("ConfigValue", defaultValue)
    }

    /**
     * Same lookup as getIntConfig, but ConfigValue is read as a long, which the millisecond
     * intervals below need.
     */
    fun getLongConfig(mainData: JSONObject, key: String?, defaultValue: Long): Long {
        val itemJsonObject = mainData.optJSONObject(key) ?: return defaultValue
        return itemJsonObject.optLong("ConfigValue", defaultValue)
    }

    fun getDoubleConfig(mainData: JSONObject, key: String?, defaultValue: Double): Double {
        val itemJsonObject = mainData.optJSONObject(key) ?: return defaultValue
        return itemJsonObject.optDouble("ConfigValue", defaultValue)
    }

    /**
     * Same lookup shape for strings; a ConfigValue that is present but non-string is converted by
     * optString rather than replaced by the default.
     */
    fun getStringConfig(mainData: JSONObject, key: String?, defaultValue: String): String {
        val itemJsonObject = mainData.optJSONObject(key) ?: return defaultValue
        return itemJsonObject.optString("ConfigValue", defaultValue)
    }

    private fun cancelSysRequest() {
        if (mSysTask != null) {
            mSysTask!!.cancelRequest()
        }
    }

    private fun cancelUserRequest() {
        if (mUserTask != null) {
            mUserTask!!.cancelRequest()
        }
    }

    /**
     * Any earlier user task is cancelled before being replaced; if this task is already
     * cancelled, an unknown-error result with a cancel message is returned instead of requesting.
     */
    private fun requestUserConfig(): NetResult {
        cancelUserRequest()
        // The new task is created even when this task is already cancelled, so a later
        // cancelUserRequest still has a target.
        mUserTask = UrlConfigTask(context, null)
        return if (!isCancelled) {
            mUserTask!!.requestUrlConfig()
        } else {
            val result = NetResult.unknownError()
            result.message = "网络已取消"
            result
        }
    }

    /**
     * Mirrors requestUserConfig for send types: it cancels any earlier OrderSendTypeTask, then
     * requests only if this task has not been cancelled, else returns an unknown error with the
     * cancel message.
     */
    private fun requestSysConfig(): NetResult {
        cancelSysRequest()
        mSysTask = OrderSendTypeTask(context, null)
        return if (!isCancelled) {
            mSysTask!!.requestOrderSendTypes()
        } else {
            val result = NetResult.unknownError()
            result.message = "网络已取消"
            result
        }
    }

    // Clears the cached send types when the server version changed, then reloads them
    private fun checkSendTypeVersion(version: Int): NetResult {
        val config: OrderRequest = mApp.getBaseSystemConfig()
        // Example: stored version 4, server sends 5, so the cached send types are cleared and 5 is
        // stored; with the key missing, -1 is compared, which normally also differs and clears the
        // cache.
        if (version != config.getSendTypeVersion()) {
            OrderSendTypeTask.clearCache(context)
            config.setSendTypeVersion(version)
        }
        // The request runs whether or not the version changed; only the clearing of the cache
        // depends on the comparison.
        return requestSysConfig()
    }

    /**
     * Asynchronous entry point; the response arrives through the callback passed to the
     * constructor.
     */
    fun executeRequest() {
        val params = buildParams(Action1025Request().toString(), 0)
        if (params != null) {
            val cache = getConfigFile()
            val path = cache?.absolutePath ?: ""
            // The config file path is passed as the cache path.
            super.postRequestWithCache(mApp.getBaseSystemConfig().baseUrl, 1, params, 0, null, path)
        } else {
            // A null parameter set is reported straight to the callback and no request is posted.
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * Sub-tasks left from an earlier run are cancelled before the base preparation, so their
     * results cannot land after a new request starts.
     */
    override fun onPrepare() {
        cancelSysRequest()
        cancelUserRequest()
        super.onPrepare()
    }

    /**
     * Prefers the cached file: when its decrypted text is valid JSON, it is treated as a
     * successful response and parsed without any network access.
     */
    override fun doInBackground(vararg params: String): NetResult {
        var mResult = NetResult.unknownError()

        val cache = getConfigFile()
        var json: String = if (cache != null && cache.exists()) {
            FileTextUtils.readFileText(cache)
        } else {
            ""
        }
        // Decryption runs only on non-empty text, so a missing file leaves json empty and fails
        // the validity check below.
        if (!TextUtils.isEmpty(json)) {
            json =
                CipherHelper.getInstance(mApp).decrypt("YOUR_CACHE_KEY16", json)
        }
        if (CommonUtils.isValidJson(json)) {
            try {
                mResult.json = JSONObject(json)
                // status and state are both set to 1 so that the parsing path treats the cached
                // JSON as a successful server reply.
                mResult.status = 1
                mResult.state = 1
                mResult = parseJson(mResult)
            } catch (eJson: Exception) {
                try {
                    // A cache whose contents fail to parse is deleted so the next run goes to the
                    // network. This run does not retry and returns mResult as it stood when the
                    // exception was thrown.
                    cache?.delete()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                eJson.printStackTrace()
            }

        } else {
            // No usable cache, so the base class performs the network request with the given
            // parameters.
            mResult = super.doInBackground(*params)
        }
        return mResult
    }

    /**
     * Only builds the File object; the file itself may not exist.
     */
    fun getConfigFile(): File {
        return File(FileTextUtils.getCacheDir(context), "config.cfg")
    }

    /**
     * Delete failures are only printed, so a caller cannot tell whether the file is gone.
     */
    fun deleteConfigFile() {
        val cache = getConfigFile()
        if (cache != null && cache.exists()) {
            try {
                cache.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Synchronous counterpart of executeRequest: it blocks in PostDataSyn and returns the result
     * instead of calling the callback, with the same config file path as cache.
     */
    fun fetchConfigResult(): NetResult {
        val params = buildParams(Action1025Request().toString(), 0)
        return if (params != null) {
            val cache = getConfigFile()
            val path = cache?.absolutePath ?: ""
            PostDataSyn(mApp.getBaseSystemConfig().baseUrl, 1, params, 0, null, path)
        } else {
            NetResult.paramError()
        }
    }

    /**
     * Applies every section of Body, then returns super.postProcess with the last successful
     * follow-up result, or with the original response if neither follow-up succeeds.
     */
    @Throws(Exception::class)
    override fun postProcess(mCode: NetResult): NetResult {
        var mCode = mCode
        val body = mCode.json.optString("Body")
        // An empty or missing Body stops processing with status 0; no settings are touched and no
        // follow-up requests run.
        if (TextUtils.isEmpty(body)) {
            return NetResult(0, "服务器返回Body为NULL")
        }
        // Body is a JSON string nested in the response, so it is parsed a second time here;
        // malformed text throws out of postProcess.
        val mBody = JSONObject(body)

        val mFixConfig = mApp.getSystemConfig()
        val mUserConfig = mApp.getBaseSystemConfig()
        // Everything in this block, including the send-type refresh, depends on ListSysConfig
        // being present; without it these settings keep their previous values.
        if (mBody.has("ListSysConfig")) {
            val mSysConfig = mBody.optJSONObject("ListSysConfig")
            // This object comes from AppServices.getBaseSystemConfigAlt(), not from mUserConfig.
            val sysConfig: OrderRequest = AppServices.getBaseSystemConfigAlt()
            sysConfig.openUploadNearWifi = getIntConfig(mSysConfig, "OpenUploadNearWifi", 0)
            sysConfig.forceAssignBuzzesNum = getIntConfig(mSysConfig, "ForceAssignBuzzesNum", 5)
            sysConfig.driverRedPacketMaxMoney = getDoubleConfig(mSysConfig, "DriverRedPacketMaxMoney", 1.0)
            sysConfig.driverRedPacketMaxNum = getIntConfig(mSysConfig, "DriverRedPacketMaxNum", 0)
            sysConfig.maxOrderCache = getIntConfig(mSysConfig, "MaxOrderCache", 3)
            sysConfig.maxRecomOrderCache = getIntConfig(mSysConfig, "MaxRecomOrderCache", 3)
            sysConfig.pushCheckWaitTime = getIntConfig(mSysConfig, "PushCheckWaitTime", 12)
            sysConfig.straightDistanceMultiple = getDoubleConfig(mSysConfig, "StraightDistanceMultiple", 1.0)
            sysConfig.mobileValidateRule = getStringConfig(mSysConfig, "MobileValidateRule", "")
            sysConfig.realNameValidateRule = getStringConfig(mSysConfig, "RealNameValidateRule", "")
            sysConfig.driverSmsValidateCodeText = getStringConfig(mSysConfig, "DriverSmsValidateCodeText", "")
            sysConfig.qiyuRobotFirst = getIntConfig(mSysConfig, "QiyuRobotFirst", 1)
            sysConfig.isOpenAppReview = getIntConfig(mSysConfig, "IsOpenAppReview", 0)
            sysConfig.receiverScanSignSwitch = getIntConfig(mSysConfig, "ReceiverScanSignSwitch", 1)
            sysConfig.userBehaviorUpTimes = getStringConfig(mSysConfig, "UserBehaviorUpTimes", "")
            sysConfig.privacyVersion = getIntConfig(mSysConfig, "AndroidPrivacyVer", 2)
            sysConfig.picCompressPercent = getIntConfig(mSysConfig, "PicCompressPercent", 70)
            sysConfig.idCardCompressPercent = getIntConfig(mSysConfig, "IdCardCompressPercent", 90)
            sysConfig.webImageCompress = getIntConfig(mSysConfig, "PaoWebImageCompress", 80)
            sysConfig.dressCheckN95 = getStringConfig(mSysConfig, "DressCheckN95", "379")
            sysConfig.voiceBroadcastCloseTime = getIntConfig(mSysConfig, "VoiceBroadcastCloseTime", 15)
            sysConfig.showNewOrderNum = getIntConfig(mSysConfig, "ShowNewOrderNum", 0)
            // app 能力开关
            mFixConfig.useSystemCamera = getIntConfig(mSysConfig, "UseSystemCamera", 1)
            mFixConfig.useNewPushTag = getIntConfig(mSysConfig, "UseNewPushTag", 1)
            mFixConfig.locationFix = getIntConfig(mSysConfig, "LocationFix", 1)
            // Default 60 * 1000 = 60000, giving a one-minute interval if the values are
            // milliseconds.
            mFixConfig.locationUpdateTime = getLongConfig(mSysConfig, "LocationUpdateTime", (60 * 1000).toLong())
            mFixConfig.dialogFix = getIntConfig(mSysConfig, "AndroidDialogFix", 1)
            mFixConfig.fixOtherLogin = getIntConfig(mSysConfig, "FixOtherLogin", 1)
            mFixConfig.crashFix = getIntConfig(mSysConfig, "AndroidCrashFix", 0)
            mFixConfig.jpushTime = getIntConfig(mSysConfig, "JPushTime", 60)
            mFixConfig.cameraTime = getLongConfig(mSysConfig, "CameraTime", 500.toLong())
            mFixConfig.uploadFix = getIntConfig(mSysConfig, "AndroidUploadFix", 1)
            // Default 3 * 60 * 1000 = 180000; the same product is used for
            // AndroidBaiduLocationFixTime below.
            mFixConfig.uploadFixWaitTime = getLongConfig(mSysConfig, "AndroidUploadFixWaitTime", (3 * 60 * 1000).toLong())
            mFixConfig.isShowUserOrderLocation = getIntConfig(mSysConfig, "IsShowUserOrderLocation", 1)
            mFixConfig.checkApp = getIntConfig(mSysConfig, "AndroidCheckApp", 0)
            mFixConfig.openBaiduNavWeb = getIntConfig(mSysConfig, "openBaiduNavWeb", 0)
            mFixConfig.androidMockCheck = getIntConfig(mSysConfig, "AndroidMockCheck", 1)
            mFixConfig.fixWebView = getIntConfig(mSysConfig, "FixWebView", 1)
            mFixConfig.openBaiduHeart = getIntConfig(mSysConfig, "OpenBaiduHeartV2", 1)
            mFixConfig.locationExceptionText = getStringConfig(mSysConfig, "LocationExceptionText", "")
            mFixConfig.networkExceptionText = getStringConfig(mSysConfig, "NetworkExceptionText", "")
            mFixConfig.serverExceptionText = getStringConfig(mSysConfig, "ServerExceptionText", "")
            mFixConfig.orderPushExceptionText = getStringConfig(mSysConfig, "OrderPushExceptionText", "")
            mFixConfig.openOrderCalc = getIntConfig(mSysConfig, "OpenOrderCalc", 0)
            mFixConfig.openOrderMap = getIntConfig(mSysConfig, "OpenOrderMapAndroid", 1)
            mFixConfig.smartOrderMap = getIntConfig(mSysConfig, "SmartOrderMap", 1)
            mFixConfig.ownerOrderMap = getIntConfig(mSysConfig, "OwnerOrderMap", 1)
            mFixConfig.filterOrderNum = getIntConfig(mSysConfig, "WaitFilterOrderNum", 5)
            mFixConfig.filterOrderTime = getLongConfig(mSysConfig, "WaitFilterOrderTime", 3000.toLong())
            mFixConfig.openOrderClientPaging = getIntConfig(mSysConfig, "OpenOrderClientPaging", 1)
            mFixConfig.jpushLostFix = getIntConfig(mSysConfig, "JpushLostFix", 1)
            mFixConfig.androidJavaNet = getStringConfig(mSysConfig, "AndroidJavaNet", "")
            mFixConfig.androidJavaNetV6 = getStringConfig(mSysConfig, "AndroidJavaNetV6", "")
            mFixConfig.androidJavaNetV8 = getStringConfig(mSysConfig, "AndroidJavaNetV8", "")
            mFixConfig.androidLocationCheck = getIntConfig(mSysConfig, "AndroidLocationCheck", 1)
            mFixConfig.androidBaiduLocationFixTime = getLongConfig(mSysConfig, "AndroidBaiduLocationFixTime", (3 * 60 * 1000).toLong())
            mFixConfig.removeCityHead = getIntConfig(mSysConfig, "RemoveCityHead", 1)
            mFixConfig.isNewGrubType = getIntConfig(mSysConfig, "IsNewGrub", 1)
            mFixConfig.isHeadDetectorFace = getIntConfig(mSysConfig, "AndroidHeadDetectorFace", 1)
            mFixConfig.uploadFileVersion = getIntConfig(mSysConfig, "AndroidUploadFileVersion", 1)
            mFixConfig.compressType = getIntConfig(mSysConfig, "AndroidImgCompressType", 1)
            mFixConfig.compressOrderType = getIntConfig(mSysConfig, "AndroidCompressOrderType", 1)
            mFixConfig.hostSwitch = getIntConfig(mSysConfig, "AndroidHostSwitch", 1)
            mFixConfig.checkHeadToken = getIntConfig(mSysConfig, "AndroidEmptyToken", 1)
            mFixConfig.openSmallApp = getIntConfig(mSysConfig, "AndroidAmapSmallApp", 1)
            // Called after the switches above are written, so the reload reads the new values.
            AppServices.getAppFunction().reload()
            // The default is a JSON array of {name, subname} entries handed to PoiSearchCache as
            // text; the other filters below follow the same pattern.
            val mAddressFilter = getStringConfig(mSysConfig, "BaiDuAddressFilter", "[{\"name\":\"公交车站\",\"subname\":\"\"},{\"name\":\"地铁线路\",\"subname\":\"\"},{\"name\":\"公交线路\",\"subname\":\"\"},{\"name\":\"道路\",\"subname\":\"\"},{\"name\":\"公交路线\",\"subname\":\"\"},{\"name\":\"地铁路线\",\"subname\":\"\"},{\"name\":\"公交站\",\"subname\":\"\"},{\"name\":\"城市名称\",\"subname\":\"\"},{\"name\":\"乡镇名称\",\"subname\":\"\"},{\"name\":\"城市\",\"subname\":\"\"}]")
            PoiSearchCache.getInstance(context).setBaiduFilter(mAddressFilter)
            val mGaoDeAddressFilterAdd = getStringConfig(mSysConfig, "GaoDeAddressFilter", "[{\"name\":\"150700-150703\",\"subname\":\"\"},{\"name\":\"190300-190301\",\"subname\":\"\"},{\"name\":\"190303-190311\",\"subname\":\"\"},{\"name\":\"190200-190205\",\"subname\":\"自然地名\"},{\"name\":\"190500\",\"subname\":\"\"},{\"name\":\"200200\",\"subname\":\"\"},{\"name\":\"220100-220107\",\"subname\":\"\"},{\"name\":\"220200-220205\",\"subname\":\"\"},{\"name\":\"190700\",\"subname\":\"\"},{\"name\":\"180100-180104\",\"subname\":\"\"},{\"name\":\"190100-190106\",\"subname\":\"\"}]")
            PoiSearchCache.getInstance(context).setAmapFilter(mGaoDeAddressFilterAdd)
            // 高德 SUG 限定范围
            val mGDSugRegion = getStringConfig(mSysConfig, "AmapSugRegex", "")
            // An empty default is passed through as it is when the server sends no AmapSugRegex.
            PoiSearchCache.getInstance(context).setAmapRegex(mGDSugRegion)
            // 地址修正
            val mAddressFix = getStringConfig(mSysConfig, "CityCountyFixListV2", "[{\"city\":\"北屯市\",\"county\":\"\",\"fixCity\":\"阿勒泰地区\",\"fixCounty\":\"北屯市\"},{\"city\":\"吐鲁番地区\",\"county\":\"吐鲁番市\",\"fixCity\":\"吐鲁番市\",\"fixCounty\":\"\"}]")
            PoiSearchCache.getInstance(context).setCityCountyFilter(mAddressFix)
            // 定位地址修正
            val mLocationFix = getStringConfig(mSysConfig, "LocationFixListV2", "[{\"city\":\"吐鲁番地区\",\"county\":\"吐鲁番市\",\"fixCity\":\"吐鲁番市\",\"fixCounty\":\"\"}]")
            PoiSearchCache.getInstance(context).setLocationCityFilter(mLocationFix)
            // Runs the send-type request synchronously inside this background pass.
            val mSendTypeResult = checkSendTypeVersion(getIntConfig(mSysConfig, "SendTypeVersion", -1))
            // A failed send-type request keeps the current result, so it does not turn a
            // successful config load into a failure.
            if (NetConnectionHelper.isSuccess(mSendTypeResult)) {
                mCode = mSendTypeResult
            }
        }
        // 皮肤列表
        mUserConfig.setSkinModel(mBody.optString("SkinModelList", ""))
        // 语音地址本
        val mAddressArray = mBody.optJSONArray("VoiceAddresslist")
        // The main holder stores the voice addresses parsed below; entries are added with putVoice
        // and nothing is removed here.
        val mVoiceList = mApp.getMainHolder()
        if (mAddressArray != null) {
            // getJSONObject throws if an element is not an object, which aborts the rest of
            // postProcess, including the user config request.
            for (i in 0 until mAddressArray.length()) {
                val mVoiceObject = mAddressArray.getJSONObject(i)
                val mOrderInfo = OrderInfo.parse(mVoiceObject)
                // Entries that OrderInfo.parse cannot turn into an object are skipped.
                if (mOrderInfo != null) {
                    mVoiceList.putVoice(mOrderInfo, mOrderInfo.voiceAddress)
                }
            }
        }
        // The minute value is reset to 0 when the rule is missing, is not an object or lacks
        // Minute, so an old value never survives a new response.
        if (mBody.has("DriverAbnormalRule")) {
            val mAbnormalRule = mBody.optJSONObject("DriverAbnormalRule")
            val mMinute: Int = if (mAbnormalRule != null) {
                mAbnormalRule.optInt("Minute", 0)
            } else {
                0
            }
            AppServices.getAbnormalRuleConfig().minute = mMinute
        } else {
            AppServices.getAbnormalRuleConfig().minute = 0
        }
        // Runs last and synchronously; when it succeeds, its result replaces any send-type result
        // taken earlier.
        val mResult = requestUserConfig()
        if (NetConnectionHelper.isSuccess(mResult)) {
            mCode = mResult
        }
        // The base class receives whichever result was chosen above, not necessarily the original
        // config response.
        return super.postProcess(mCode)
    }
}
