/*
 * Builds the intent for the feedback web page and opens it through
 * WebPageLauncher.openUrlWithTitle with a fixed title. The query carries the URL-encoded phone
 * value and an extraInfo field. extraInfo is JSON of a map whose two values are themselves JSON
 * strings of the location and device maps, so those maps are encoded twice.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.content.Intent
import com.alvirel.common.CommonUtils
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.GsonUtil

/**
 * Feedback page launcher.
 */
object FeedbackLauncher {
    fun openFeedback(context: Context): Intent {
        val mApp: UuApplication = AppUtils.getUuApplication(context)
        val url: String = buildFeedbackUrl(mApp)
        return WebPageLauncher.openUrlWithTitle(context, "问题反馈", url)
    }

    private fun buildFeedbackUrl(mApp: UuApplication): String {
        val sb = StringBuilder()
        val url_kefu: String = "https://feedback.example/feedback/index.html?project_id=26"
        sb.append(url_kefu)

        // The fixed base already contains '?', so this branch appends '&' and the phone parameter
        // joins the existing query.
        if (!url_kefu.contains("?")) {
            sb.append("?")
        } else {
            sb.append("&")
        }
        // The phone value is URL-encoded before it goes into the query.
        sb.append("phone=" + CommonUtils.URLEncoder(BaseUserInfoAccessor.getUserExtra()!!)).append("&")
        // A null result from GsonUtil.toJson becomes an empty string before URL encoding.
        sb.append(
            "extraInfo=" + CommonUtils.URLEncoder(
                GsonUtil.toJson(
                    buildExtraInfo(
                        mApp
                    )
                ) ?: ""
            )
        )
        return sb.toString()
    }

    private fun buildExtraInfo(mApp: UuApplication): HashMap<String, String> {
        val extraInfo = HashMap<String, String>()
        val deviceInfo = buildDeviceParams(mApp)
        val locationInfo = buildLocationParams(mApp)

        extraInfo["locationInfo"] = GsonUtil.toJson(locationInfo) ?: ""
        extraInfo["deviceInfo"] = GsonUtil.toJson(deviceInfo) ?: ""
        return extraInfo
    }

    private fun buildLocationParams(mApp: UuApplication): HashMap<String, Any?> {
        val json = HashMap<String, Any?>()
        // Each field is read from mApp.localBean at call time, and time is sent as text.
        json["locationId"] = mApp.localBean.getLocationId()
        json["latitude"] = mApp.localBean.latitude
        json["longitude"] = mApp.localBean.longitude
        json["time"] = mApp.localBean.time.toString()
        json["address"] = mApp.localBean.address
        json["accuracy"] = mApp.localBean.accuracy
        // A manufacturer code of 0 maps to one provider name, and any other value maps to the
        // other.
        json["manufacturer"] = if (mApp.localBean.manufacturer == 0) "baidu" else "amap"
        return json
    }

    private fun buildDeviceParams(mApp: UuApplication): HashMap<String, Any?> {
        val json = HashMap<String, Any?>()

        // versionName is a fixed string and plat is always "1", whatever the installed build.
        json["versionName"] = "1.1.0.0"
        // getUserPhone here and getUserExtra in buildFeedbackUrl are dereferenced with !!, so a
        // null from either throws NullPointerException and no intent is built.
        json["jobNumber"] = BaseUserInfoAccessor.getUserPhone()!!
        json["manufacturer"] = DeviceInfo.getManufacturer()
        json["model"] = DeviceInfo.getMobileModel()
        json["osVersion"] = DeviceInfo.getOSVesion()
        // Device time and the value from AppUtils.getServerTime are sent side by side.
        json["localTime"] = System.currentTimeMillis()
        json["serviceTime"] = AppUtils.getServerTime(mApp)
        json["plat"] = "1"
        return json
    }
}
