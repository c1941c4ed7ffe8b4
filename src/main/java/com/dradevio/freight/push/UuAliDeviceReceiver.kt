/*
 * Handles Ali push device callbacks. When a device token arrives, it starts the idle job, but only
 * if push is enabled and a user is logged in with a non-empty token. Failed device registrations
 * are reported to analytics.
 */
package com.dradevio.freight.push

import android.content.Context
import android.text.TextUtils
import com.alvirel.push.PushConfig
import com.milanix.beltanex.lib.util.AppUtil
import com.dradevio.alipush.reciver.UuAliParentDeviceReceiver
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.AnalyticsUtil

/**
 *    desc   : 阿里推送
 */
class UuAliDeviceReceiver : UuAliParentDeviceReceiver() {

    override fun onTokenReceived(context: Context?, deviceId: String?) {
        super.onTokenReceived(context, deviceId)
        if (context != null) {
            AppUtil.getBaseApplication(context)
            if (PushConfig.enabled && !TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
                NormalJobLauncher.startIdleTask(context)
            }
        }
    }

    override fun onDeviceResult(
        context: Context?,
        code: Int,
        success: Boolean,
        deviceId: String?,
        errorCode: String?,
    ) {
        super.onDeviceResult(context, code, success, deviceId, errorCode)
        if (!success) {
            // Nulls appear as "null" in the template. For example, deviceId "d1" with errorCode
            // "E2" is reported as "aliRegister:d1E2".
            AnalyticsUtil.reportPage(context, "aliRegister:$deviceId$errorCode")
        }
    }

}
