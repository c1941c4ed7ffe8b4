/*
 * Wraps the gateway SDK as a process-wide singleton whose calls must go in order: init once with a
 * host, then login, then sendMessage, then logout. Two flags hold the shared state: initialized
 * gates login and sending, and loggedIn is set only by a login response with code 200. sendMessage
 * encrypts the prepared content and sends it with the current token, while isEnabled and
 * getAccountId read values from the current item rules in the order cache.
 */
package com.milanix.beltanex.worker

import android.content.Context
import android.text.TextUtils
import callback.ApiCallback
import callback.SimpleApiCallback
import com.alvirel.common.CommonUtils
import com.alvirel.common.MsgEncrypter
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import gateway.AliGatewaySdk
import utils.logger.Logger

/**
 * 阿里云网关管理
 */
object AliGatewayManager {
    // 是否初始化完成
    var initialized = false

    // 是否已经登录成功
    @JvmField
    var loggedIn = false

    /**
     * 初始化阿里云长链接网关
     *
     * @param host    host
     * @param context context
     */
    @JvmStatic
    fun init(host: String, context: Context?) {
        // A blank host returns without setting initialized, so a later call with a real host can
        // still initialize.
        if (initialized || TextUtils.isEmpty(host)) return
        // Set before the SDK answers, so any further init call returns early whatever the outcome
        // of this one.
        initialized = true
        AliGatewaySdk.init(host, "", "",
            object : SimpleApiCallback() {
                override fun onSuccess(message: String) {
                    // 初始化成功
                }

                override fun onError(code: Int, e: Throwable?, message: String) {
                    AnalyticsUtil.reportError(
                        context,
                        e
                    )
                }
            })
    }

    /**
     * 是否启用阿里云长链接
     *
     * @param uuApplication 全局
     * @return 是否启用阿里云网关
     */
    @JvmStatic
    fun isEnabled(uuApplication: UuApplication): Boolean {
        // Only the value 1 enables the gateway.
        return uuApplication.orderCache.currentItemRules.openGetWayUpdateLoc == 1
    }

    /**
     * 登录阿里云长链接
     *
     * @param account  账号
     */
    @JvmStatic
    fun login(uuApplication: UuApplication, account: String?) {
        // Does nothing before init or while already logged in.
        if (!initialized || loggedIn) return
        val userExt = BaseUserInfoAccessor.getUserExtra()
        val token = BaseUserInfoAccessor.getToken()
        val msg = MsgEncrypter.encryptMessage(token, uuApplication, 0)
        // When the user extra or the encrypted token is empty, loggedIn stays false and a later
        // call can retry.
        if (TextUtils.isEmpty(userExt) || TextUtils.isEmpty(msg)) return
        AliGatewaySdk.login(userExt, msg, account, object : ApiCallback<String>("Login") {
            override fun onResponse(code: Int, response: String) {
                // Any code other than 200 leaves loggedIn false.
                loggedIn = code == 200
            }

            override fun onFailure(tag: String, e: Exception) {
            }
        })
    }

    /**
     * 退出阿里云网关
     */
    @JvmStatic
    fun logout() {
        if (!loggedIn) return
        // Cleared before the SDK call, so sendMessage stops at once; a failed logout is only
        // logged.
        loggedIn = false
        AliGatewaySdk.logout(object : ApiCallback<String>("logout") {
            override fun onResponse(code: Int, response: String) {
            }

            override fun onFailure(tag: String, e: Exception) {
                Logger.debugWithTag(
                    LOG_TAG,
                    "阿里网关logout失败=====$tag"
                )
            }
        })
    }

    /**
     * 发送消息
     *
     * @param content  消息内容
     * @param tag      tag
     * @param callback 回调
     */
    fun sendMessage(
        uuApplication: UuApplication,
        content: String?, tag: String?, callback: ApiCallback<String>?
    ) {
        // Returns without calling the callback when not initialized or not logged in.
        if (!initialized || !loggedIn) return
        try {
            // User info is refreshed before the token is read for the send below.
            uuApplication.refreshUserInfo()
            val message = MsgEncrypter.encryptMessage(
                CommonUtils.prepareKey(
                    content
                ), uuApplication, 0
            )
            AliGatewaySdk.sendMessage(
                tag,
                BaseUserInfoAccessor.getToken(),
                message,
                callback
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // On an exception the callback is never invoked.
            AnalyticsUtil.reportError(uuApplication, e)
        }
    }

    /**
     * 获取阿里云的roleId
     *
     * @param uuApplication 全局
     * @return roleId
     */
    @JvmStatic
    fun getAccountId(uuApplication: UuApplication): String? {
        // Returns getWayUpdateLocHost from the current item rules.
        return uuApplication.orderCache.currentItemRules.getWayUpdateLocHost
    }

    const val LOG_TAG = "AliGateway"
}
