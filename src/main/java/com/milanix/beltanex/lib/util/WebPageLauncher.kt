/*
 * Builds intents that open pages in the app's WebView along two paths. buildActionIntent composes
 * a query on the location cache's center URL from user, device and caller values. The openUrl
 * family instead fills {$name} placeholders in a given URL plus optional caller pairs. Both paths
 * end in createWebViewIntent. resolveUrl returns the filled URL without building an intent.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alvirel.common.CommonUtils
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter

/**
 * WebView/H5 跳转与 URL 参数填充。
 */
object WebPageLauncher {
    // ------------------------------ WebPage Actions ------------------------------
    fun buildActionIntent(context: Context, title: String?, action: String, v: HashMap<String, Any>?): Intent {
        val mApp: UuApplication = AppUtils.getUuApplication(context)
        return createWebViewIntent(
            context,
            title,
            buildActionUrl(context, mApp, mApp.locationCache.centerUrl, action, v)
        )
    }

    /**
     * Fixed parameters are appended in this order. Token, action and driver id go in unencoded,
     * while city and county are URL-encoded.
     */
    private fun buildActionUrl(context: Context, mApp: UuApplication, centerUrl: String?, action: String?, v: HashMap<String, Any>?): String {
        var url = action
        val sb = StringBuilder()
        sb.append(centerUrl).append("?").append("t=").append(BaseUserInfoAccessor.getToken())
            .append("&")
            .append("ctype=").append(8).append("&")
            .append("action=").append(url).append("&")
            .append("v=").append(
                "A" + DeviceInfo.getVersion(context)
            ).append("&")
            .append("city=").append(CommonUtils.URLEncoder(mApp.localBean.city))
            .append("&")
            .append("county=").append(CommonUtils.URLEncoder(mApp.localBean.county))
            .append("&")
            .append("driverid=").append(BaseUserInfoAccessor.getUserId())
            .append("&")
            .append("UserType=").append(1)

        // Empty keys and null values are skipped. String values are URL-encoded and other values
        // are appended via toString, so {"n": 2} adds "&n=2". HashMap gives no fixed order for
        // these entries.
        if (v != null) {
            for (key in v.keys) {
                if (!TextUtils.isEmpty(key)) {
                    val value: Any = v[key] ?: continue
                    sb.append("&").append(key).append("=")
                    if (value is String) {
                        sb.append(CommonUtils.URLEncoder(value))
                    } else {
                        sb.append(value)
                    }
                }
            }
        }

        url = sb.toString()
        return url
    }

    // ------------------------------ URL Resolution ------------------------------
    @JvmStatic
    fun openUrl(context: Context?, url: String): Intent {
        // Delegates with an empty title and no caller variables.
        return openUrlWithTitle(context, "", url)
    }

    fun resolveUrl(urlString: String, mApp: UuApplication): String {
        val post = HashMap<String, String>()
        // Empty input returns "", and the empty map adds no caller replacements.
        return if (TextUtils.isEmpty(urlString)) "" else fillUrlPlaceholders(
            urlString,
            mApp,
            post
        )
    }

    @JvmStatic
    fun openUrlWithTitle(context: Context?, title: String?, url: String): Intent {
        return openUrlWithParams(context, title, url, null)
    }

    @JvmStatic
    fun openUrlWithParams(
        context: Context?, title: String?, url: String, vars: Map<String, String>?
    ): Intent {
        val mApp: UuApplication = AppUtils.getUuApplication(context)
        return createWebViewIntent(
            context,
            title,
            fillUrlPlaceholders(
                url,
                mApp,
                vars
            )
        )
    }

    // ------------------------------ Internal ------------------------------
    private fun createWebViewIntent(context: Context?, title: String?, url: String): Intent {
        // The last argument is true only when systemConfig.fixWebView equals 1.
        return IntentRouter.createWebView(
            context, title, url,
            AppUtils.getUuApplication(context).systemConfig.fixWebView == 1
        )
    }

    private fun fillUrlPlaceholders(url: String, mApp: UuApplication, vars: Map<String, String>?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        // Despite its name, city holds the whole URL being filled.
        var city = url
        // Replacements are literal and case-sensitive, and built-in values are inserted without
        // URL encoding.
        city = city.replace(
            "{\$userid}",
            BaseUserInfoAccessor.getUserId().toString() + "", false
        )
            .replace("{\$usertoken}", BaseUserInfoAccessor.getToken(), false)
        // getUserAvatar and getUserExtra are dereferenced with !!, so a null from either throws
        // NullPointerException.
        city = city.replace("{\$centercode}", BaseUserInfoAccessor.getUserAvatar()!!, false)
            .replace("{\$city}", mApp.localBean.city, false)
        val szVer: String = DeviceInfo.getVersionWithPlam(mApp)
        // {$cityid} is filled from getUserStatus, while {$ctype} and {$plat} get fixed values.
        city = city.replace("{\$ver}", szVer, false)
            .replace("{\$county}", mApp.localBean.county, false)
            .replace("{\$ctype}", "8", false)
            .replace("{\$plat}", "1", false)
            .replace("{\$cityid}", "" + BaseUserInfoAccessor.getUserStatus(), false)
        city = city.replace("{\$mobile}", BaseUserInfoAccessor.getUserExtra()!!, false)
            .replace(
                "{\$bct}",
                BaseUserInfoAccessor.getUserLevel().toString(), false
            )
            .replace(
                "{\$timestamp}",
                System.currentTimeMillis().toString(), false
            )
        // Caller keys are matched literally after the built-in tokens, so a key must carry its own
        // delimiters, for example "{id}". Only the caller values are URL-encoded.
        if (vars != null) {
            for (key in vars.keys) {
                val value: String = CommonUtils.URLEncoder(vars[key])
                city = city.replace(key, value, false)
            }
        }
        return city
    }

    fun openPageById(context: Context?, id: Int) {
        // This only reports an analytics event with the id; no page is opened.
        AnalyticsUtil.reportEventCodeWithParams(context, id)
    }
}
