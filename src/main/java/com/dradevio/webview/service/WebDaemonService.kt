/*
 * A bound service that exposes the app's user, location and device state through a WebDaemon
 * binder, and relays location updates and one broadcast action. onCreate captures the application
 * and context and registers a receiver. The binder methods read these, so they depend on onCreate
 * having run before the first call. restart starts a LocationTask whose callback, on success or
 * failure alike, broadcasts the current location bean under RELOCATION_ACTION to this package.
 * onDestroy stops any running location task and unregisters the receiver.
 */
package com.dradevio.webview.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.text.TextUtils
import com.alvirel.common.DeviceInfo
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.WebDaemon
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.camera.utils.WatermarkHelper
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import org.json.JSONException
import org.json.JSONObject

class WebDaemonService : Service() {

    /**
     * Set in onCreate. Binder methods dereference it with !!, so a null value from
     * getUuApplication makes them throw on first use.
     */
    private var application: UuApplication? = null
    private var appContext: Context? = null
    /**
     * Holds the latest relocation task, so that a new restart or onDestroy can stop it.
     */
    private var relocationTask: LocationTask? = null
    private var relocationReceiver: RelocationReceiver? = null

    private val binder = object : WebDaemon.WebDaemonStub() {
        override fun dispatchIntent(intent: Intent?) {
            if (intent != null) {
                try {
                    // Setting the extras class loader lets Parcelable extras be unparcelled with
                    // this app's classes. Any failure is printed and the intent is dropped.
                    intent.setExtrasClassLoader(javaClass.classLoader)
                    AppUtils.startIntent(application, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun lookup(str: String?): String {
            // A null string is resolved as the empty string. resolveUrl below does the same work
            // but has no null handling.
            val urlString = str ?: ""
            return WebPageLauncher.resolveUrl(urlString, application!!)
        }

        override fun resolveUrl(path: String): String {
            return WebPageLauncher.resolveUrl(path, application!!)
        }

        override fun getStatus(): String {
            // Builds flat session and device data with a nested address object, for example
            // {"address":{"city":..,"lng":"120.1"},"ctype":"8","plat":"1",..}. lng and lat are
            // sent as strings, while accuracy keeps its own type. A JSONException stops filling at
            // that key, and only the keys already added to json are returned.
            val json = JSONObject()
            val addrJson = JSONObject()
            try {
                val localBean = application!!.localBean
                addrJson.put("city", localBean.city)
                addrJson.put("county", localBean.county)
                addrJson.put("district", localBean.district)
                addrJson.put("accuracy", localBean.accuracy)
                addrJson.put("addr", localBean.address)
                addrJson.put("lng", localBean.longitude.toString() + "")
                addrJson.put("lat", localBean.latitude.toString() + "")
                json.put("address", addrJson)

                json.put("ctype", "8")
                json.put("token", BaseUserInfoAccessor.getToken())
                json.put("plat", "1")
                json.put("ver", DeviceInfo.versionName(appContext))
                json.put("device", DeviceInfo.deviceModel())
                json.put("udid", DeviceInfo.getDeviceIdentifier(appContext))
                json.put("bct", BaseUserInfoAccessor.getUserLevel())
                json.put("userId", BaseUserInfoAccessor.getUserId())
                json.put("userCityId", BaseUserInfoAccessor.getUserStatus())
                json.put("phone", BaseUserInfoAccessor.getUserExtra())
                json.put("freightMan", if (FeatureAvailability.isAvailable()) "1" else "0")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json.toString()
        }

        override fun getUserId(): String {
            return BaseUserInfoAccessor.getUserId()
        }

        override fun setMode(mode: Int) {
            // Stores the mode through setActivityCenterNum. getState and setInterval both use
            // message-number slot 0.
            AppServices.getCustomUserInfo().setActivityCenterNum(mode)
        }

        override fun getState(): Int {
            return AppServices.getCustomUserInfo().getMsgNum(0)
        }

        override fun setInterval(interval: Int) {
            AppServices.getCustomUserInfo().setMsgNum(0, interval)
        }

        override fun setAccount(address: String) {
            // An empty address sends nothing. Otherwise only the action is started; the address
            // text is not put in the intent.
            if (!TextUtils.isEmpty(address)) {
                val intent = Intent("save_permanent_address")
                AppUtils.startIntent(appContext, intent)
            }
        }

        override fun evaluate(filePath: String, waterMaskDesc: String): String {
            // Returns the watermarked copy's path only when both creating and saving succeed.
            // Otherwise, including on an exception, it returns the original filePath, so the
            // caller gets a path in every case.
            try {
                val bitmap = WatermarkHelper.createWatermarkedBitmap(appContext!!, filePath, waterMaskDesc)
                if (bitmap != null) {
                    val destPath = WatermarkHelper.getWatermarkPath(filePath)
                    if (WatermarkHelper.saveBitmap(appContext!!, bitmap, destPath)) {
                        return destPath
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return filePath
        }

        override fun setPriority(priority: Int) {
            // A null application or dataCache silently leaves the value unset.
            application?.dataCache?.let {
                it.carryHotBox = priority
            }
        }

        override fun startDaemon() {
            // Clears the old slide-menu cache before asking the app to refresh the user's info.
            NetSlideMenuProcess.clearOldCache(appContext!!)
            val intent = Intent("update_self_info")
            AppUtils.startIntent(appContext, intent)
        }

        override fun restart() {
            startRelocation(application)
        }
    }

    private fun startRelocation(application: UuApplication?) {
        // Stops any running task before replacing it, so the old task is not left locating.
        if (relocationTask != null) {
            relocationTask?.stopLocating()
        }
        // The callback receives the application passed in, which may be null.
        relocationTask = LocationTask(this, RelocationCallback(application, this))
        relocationTask!!.execute("")
    }

    private fun registerReceiver() {
        // The null check means repeated calls register only one receiver.
        if (relocationReceiver == null) {
            relocationReceiver = RelocationReceiver().also { receiver ->
                AppUtils.registerReceiver(
                    this,
                    receiver,
                    IntentFilter().also { filter ->
                        filter.addAction("push_msg_center_action")
                    }
                )
            }
        }
    }

    private fun unregisterReceiver() {
        // relocationReceiver is not reset here, so a later registerReceiver call would not
        // register again.
        relocationReceiver?.let {
            AppUtils.unregisterReceiver(this, it)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        application = AppUtils.getUuApplication(this)
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        relocationTask?.stopLocating()
        relocationTask = null
        unregisterReceiver()
    }

    // Re-sends the received broadcast restricted to this app's own package.
    private inner class RelocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // application!! throws if the application lookup in onCreate returned null. The
                // same intent object is sent on, so its action and extras are kept.
                it.setPackage(application!!.packageName)
                context?.sendBroadcast(it)
            }
        }
    }

    /**
     * Holds the service only so it can send the broadcast; onCanceled sends nothing.
     */
    private class RelocationCallback(
        private val application: UuApplication?,
        private val service: WebDaemonService
    ) : NetConnectionHelper.NetCallback {

        override fun onCanceled(connection: Any) {}

        override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
            broadcastRelocation()
        }

        override fun onFail(connection: Any, result: BaseNetConnection.NetResult) {
            broadcastRelocation()
        }

        private fun broadcastRelocation() {
            // The payload repeats part of getStatus's address but keeps lat and lng numeric and
            // uses city as title, for example {"title":"..","lat":30.2,"lng":120.1}.
            val json = JSONObject()
            try {
                val bean = application!!.localBean
                json.put("title", bean.city)
                json.put("address", bean.address)
                json.put("lat", bean.latitude)
                json.put("lng", bean.longitude)
                json.put("accuracy", bean.accuracy)
                json.put("county", bean.county)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(RELOCATION_ACTION).also {
                it.setPackage(application!!.packageName)
                it.putExtra("extra_relocation", json.toString())
            }
            service.sendBroadcast(intent)
        }
    }

    companion object {
        const val RELOCATION_ACTION = "web_daemon_action_relocation"

        /**
         * Explicit intent that targets this service, for starting or binding it.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, WebDaemonService::class.java)
        }
    }
}
