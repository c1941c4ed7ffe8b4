/*
 * Runs the startup configuration request. It collects device details, encrypts them, and tries
 * each base address in turn until one succeeds. The reply's server addresses, device settings,
 * upgrade info and config versions are then stored in preferences. A RouteWaiter made at
 * construction can block doInBackground; onPrepare releases its latch and clears the field. When a
 * config version changes, ParseData deletes the matching cache file (config.cfg, city_list.cfg,
 * url.cfg), so tasks such as CityListTask reload their data. A multi-open environment turns an
 * otherwise good reply into a failure.
 */
package com.dradevio.splash.net

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import order2.OrderRecord
import com.alvirel.common.DeviceInfo
import com.alvirel.common.FileTextUtils
import com.alvirel.common.device.DeviceCollector
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.util.MapSkinManager
import com.milanix.beltanex.lib.util.RouteWaiter
import com.milanix.beltanex.worker.acom.BaseSystemPrefs
import com.milanix.beltanex.worker.acom.SystemConfigPrefs
import com.milanix.beltanex.worker.acom.UpgradePrefs
import com.milanix.beltanex.worker.global.ActionConstants
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.nativelib.NativeLib
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.utils.uuid.OaidClient
import org.json.JSONObject
import java.io.File

/**
 * 功能: 启动页配置请求
 *
 */
class StartupConfigTask(context: Context?, callback: NetConnectionHelper.NetCallback?) :
    NetConnection(context, false, false, "", callback) {
    /**
     * The field is nullable so onPrepare can release it once and clear it; after that, neither
     * onPrepare nor doInBackground touches it again.
     */
    var dbHelper: RouteWaiter? = RouteWaiter(mContext, mApplication)
    private val oaidClient: OaidClient? = OaidClient(mContext)

    /**
     * Delete failures are only printed; a missing file is not an error.
     */
    private fun deleteCachedFile(name: String) {
        val file = File(FileTextUtils.getCacheDirectory(mContext), name)
        if (file.exists()) {
            try {
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each of the three versions follows the same rule. If the key is present with a value that
     * differs from the stored one, or if the key is absent, the matching cache file is deleted. An
     * absent key also stores -1. For example, stored OpenedCitiesConfigVersion 3 with Body value 4
     * deletes city_list.cfg and stores 4; a Body value of 3 keeps the file.
     */
    private fun applyConfigVersions(obj: JSONObject, config: SystemConfigPrefs) {
        if (obj.has("ConfigurationVersion")) {
            // Unlike the other two, this version falls back to 0, not -1, when the value cannot be
            // read.
            val newVersion = obj.optInt("ConfigurationVersion", 0)
            if (newVersion != config.configurationVersion) {
                deleteCachedFile("config.cfg")
                config.configurationVersion = newVersion
            }
        } else {
            deleteCachedFile("config.cfg")
            config.configurationVersion = -1
        }
        if (obj.has("OpenedCitiesConfigVersion")) {
            val newVersion = obj.optInt("OpenedCitiesConfigVersion", -1)
            if (newVersion != config.openedCitiesConfigVersion) {
                deleteCachedFile("city_list.cfg")
                config.openedCitiesConfigVersion = newVersion
            }
        } else {
            deleteCachedFile("city_list.cfg")
            config.openedCitiesConfigVersion = -1
        }
        if (obj.has("CommonUrlVersion")) {
            val newVersion = obj.optInt("CommonUrlVersion", -1)
            if (newVersion != config.commonUrlVersion) {
                deleteCachedFile("url.cfg")
                config.commonUrlVersion = newVersion
            }
        } else {
            deleteCachedFile("url.cfg")
            config.commonUrlVersion = -1
        }
    }

    private fun applyDeviceSettings(obj: JSONObject, config: SystemConfigPrefs) {
        config.did = obj.optString("Did")
        config.sysTime = obj.optString("SysTime")
        config.remoteServerTime = DateUtil.parseTimeMillis(0, config.sysTime)
        // The boot-relative clock is read during the same parse that stores the server time, so
        // the two readings are paired.
        config.elapsedRealtime = SystemClock.elapsedRealtime()
        // The flag defaults to 1 when absent, which leaves the multi-open check in ParseData
        // switched on.
        config.androidMultCheck = obj.optInt("AndroidMultCheck", 1)
    }

    private fun applyUpdateInfo(obj: JSONObject) {
        val prefs: UpgradePrefs = AppServices.getAppUpgradeConfig()
        prefs.updateForced = obj.optInt("UpdateForced", 0)
        prefs.updateUrl = obj.optString("UpdateUrl", "")
        prefs.updateNote = obj.optString("UpdateNote", "")
        prefs.betaGroupName = obj.optString("BetaGroupName", "")
        prefs.newAppVer = obj.optString("NewAppVer", "")
    }

    private fun applyServerUrls(obj: JSONObject, prefs: BaseSystemPrefs) {
        prefs.baseUrl = obj.optString("BaseUrl")
        prefs.driverUrl = obj.optString("DriverUrl")
        prefs.uploadUrl = obj.optString("UploadUrl", "")
        prefs.driverPushOrderUrl = obj.optString("DriverPushOrderUrl")
        if (obj.has("DriverUpdateLocUrl")) {
            prefs.driverUpdateLocUrl = obj.optString("DriverUpdateLocUrl")
        } else {
            // When DriverUpdateLocUrl is absent, the push-order URL is reused for location
            // updates.
            prefs.driverUpdateLocUrl = obj.optString("DriverPushOrderUrl")
        }
        prefs.feedBackUrl = obj.optString("FeedBackUrl", "")
        prefs.driverTeamBaseUrl = obj.optString("DriverTeamBaseUrl")
        prefs.imUrl = obj.optString("IMUrl", "")
    }

    protected override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json == null || json.isNull("Body")) {
            // A missing Body returns a new state-0 result and skips the superclass parsing;
            // preferences are left unchanged.
            return NetResult(0, "服务器返回Body为NULL")
        } else {
            val obj = json.optJSONObject("Body")
            val config = mApplication.getBaseSystemConfig()
            // If Body is present but not an object, nothing is stored, but skins and the
            // multi-open check still run against earlier stored values.
            if (obj != null) {
                applyServerUrls(obj, config)
                applyDeviceSettings(obj, config)
                applyUpdateInfo(obj)
                applyConfigVersions(obj, config)
            }

            // 初始化皮肤
            MapSkinManager.initMapSkins(mContext)
            if (config.androidMultCheck == 1) {
                val appDataDirName = AppUtils.getAppDataDirName(mContext)
                if (!TextUtils.isEmpty(appDataDirName)) {
                    // A non-empty app data directory name marks the result as failed (state 0),
                    // with that name in the message, even when the server reply was fine.
                    mCode.state = 0
                    mCode.message = "系统检测到当前为多开环境，存在盗号风险,恶意代码（" + appDataDirName + ")"
                }
            }
            return super.ParseData(mCode)
        }
    }

    override fun startRequest() {
        // The URL is empty because doInBackground sets it for each base address before each
        // attempt.
        super.request("", 1, ArrayList())
    }

    override fun onPrepare() {
        if (dbHelper != null) {
            // Releasing the latch lets a doInBackground that is waiting go ahead; clearing the
            // field makes this a one-time step.
            dbHelper!!.releaseLatch()
            dbHelper = null
        }
        super.onPrepare()
    }

    protected override fun doInBackground(vararg args: String): NetResult {
        try {
            if (dbHelper != null) {
                // Any error while waiting is printed and ignored, and the request carries on.
                dbHelper!!.waitForRoute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var mOaid = ""
        // 获取OAID
        if (this.oaidClient != null) {
            try {
                // The fetch is bounded at 500 time units as defined by OaidClient. Codes other
                // than 1 and -5 are reported but the returned oaid is still used. If the call
                // throws, mOaid stays blank.
                val bean = oaidClient.fetch(500)
                mOaid = bean.oaid
                if (bean.code != 1 && bean.code != -5) {
                    AnalyticsUtil.reportError(
                        mContext,
                        java.lang.Exception("获取设备Id失败" + bean.code)
                    )
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
        // OrderRecord is used only as a container; each field below takes one device value, and
        // its string form goes to buildParams.
        val params = OrderRecord()
        params.state = mOaid
        if (DeviceInfo.isTablet(mContext)) {
            // "3" marks a tablet and "4" any other device.
            params.passengerName = "3"
        } else {
            params.passengerName = "4"
        }
        params.orderNo = DeviceInfo.getImei()
        params.passengerPhone = DeviceInfo.getAndroidId(mContext)
        params.carType = DeviceInfo.getVersionName(mApplication)
        val wh = DeviceInfo.getScreenSize(mContext)
        // Index 1 of the screen size goes into pickupAddress and index 0 into dropAddress.
        params.pickupAddress = wh[1].toString()
        params.dropAddress = wh[0].toString()

        // 检测是否ROOT
        if (NativeLib.isSuApp()) {
            // Set to "1" when NativeLib.isSuApp returns true, otherwise "0".
            params.departTime = "1"
        } else {
            params.departTime = "0"
        }

        // 上报类路径
        val path = NativeLib.getClassPath()
        // The class path is only sent to analytics, and only when it is non-empty; it is not part
        // of the request body.
        if (!TextUtils.isEmpty(path)) {
            val mapParams = HashMap<String, String>()
            mapParams["Path"] = path
            AnalyticsUtil.reportEventWithParams(mContext, "classPath", mapParams)
        }

        // 网络类型
        params.distanceKm = DeviceInfo.getNetworkType(mContext)

        // 构建设备信息采集器
        val collector = DeviceCollector(mContext)
        // collect must run before serialNo and macAddress are read.
        collector.collect()

        // 序列号
        params.serviceType = collector.serialNo

        // MAC地址
        params.remarks = collector.macAddress

        // 设备名称
        params.fee = DeviceInfo.getDeviceName(mContext)

        // 系统版本
        params.dropCity = DeviceInfo.getSdkVersion()
        params.pickupCity = System.getProperty("os.version")

        // 运营商信息
        params.payAmount = DeviceInfo.getCarrier(mContext)

        params.price = DeviceInfo.getModel()

        params.tip = DeviceInfo.getBrand()

        // CPU型号
        val cpuName: String = NativeLib.getCpuName()
        // An empty or null CPU name is stored as "".
        if (TextUtils.isEmpty(cpuName)) {
            params.extraInfo = ""
        } else {
            params.extraInfo = cpuName
        }
        // If encryption fails, an encrypt error is returned before any address is tried.
        val cipherParams = buildParams(params.toString(), 0) ?: return NetResult.getEncryptError()
        // The parameters are built once, so every address in the loop gets the same device
        // readings.
        replaceResults(cipherParams)
        var result = NetResult.UnKnownError()
        // 依次尝试各个地址，直到成功或被取消
        for (base in ActionConstants.BASE_URLS) {
            url = "${base}AshxHandler/RouteHandler.ashx"
            result = super.doInBackground(*args)
            if (isCancelled || result.status == 1) {
                break
            }
        }
        return result
    }
}
