/*
 * Stores an ad push's type and list through AppServices. Type 2 then starts an image download into
 * the cache, and every other type sends an ACTION_AD_SUCCESS intent.
 */
package com.milanix.beltanex.worker.push

import android.content.Intent
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.push.bean.ActivityMsgBean
import com.dradevio.system.app.AppServices

/**
 * 广告推送处理
 */
object AdPushHandler {

    @JvmStatic
    fun handle(mApp: BaseApplication, pushObj: ActivityMsgBean?, isFront: Boolean): Boolean {
        pushObj ?: return false
        val messageBean = pushObj.activity
        try {
            // A missing activity payload falls back to type 0 and an empty list, which takes the
            // ACTION_AD_SUCCESS branch.
            val type = messageBean?.activityType ?: 0
            val list = messageBean?.activityList ?: ""
            AppServices.putAdvertValue(type.toString(), list)
            when (type) {
                2 -> {
                    AppUtils.downloadImageToCache(mApp)
                }
                else -> {
                    val intentReceiver = Intent("ACTION_AD_SUCCESS")
                    AppUtils.startIntent(mApp, intentReceiver)
                }
            }
        } catch (e: Exception) {
            // Exceptions are only printed, and the push still counts as handled.
            e.printStackTrace()
        }
        return true
    }
}
