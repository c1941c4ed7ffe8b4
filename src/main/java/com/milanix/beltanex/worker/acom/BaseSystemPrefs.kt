/*
 * Stores server address strings under fixed keys in the "BaseSystem" store. Every getter rereads
 * the store and copies the result into its backing field, and every setter updates the field and
 * writes the store. The store stays the source of truth, and each field only mirrors the last
 * access. The class is open, and subclasses share the same store.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

/**
 * 公共的sp代理类
 * 将key统一整理
 */
open class BaseSystemPrefs(context: Context?) :
    KvStore(context, "BaseSystem") {

    /**
     * Filled on every baseUrl read or write; only the baseUrl getter reads it back.
     */
    private var baseUrlValue: String? = null

    /**
     * 请求的基础域名
     */
    var baseUrl: String
        get() {
            // An unset key reads back as the empty-string default.
            baseUrlValue = getString("baseUrl", "")
            return baseUrlValue!!
        }
        set(baseUrl) {
            baseUrlValue = baseUrl
            putString("baseUrl", baseUrl)
        }

    /**
     * A null assigned here is passed on to the store as is.
     */
    var driverUrl: String? = null
        get() {
            field = getString("driverUrl", "")
            return field
        }
        set(driverUrl) {
            field = driverUrl
            putString("driverUrl", driverUrl)
        }

    /**
     * 请求上传的域名
     */
    var uploadUrl: String? = null
        get() {
            field = getString("uploadUrl", "")
            return field
        }
        set(uploadUrl) {
            field = uploadUrl
            putString("uploadUrl", uploadUrl)
        }

    /**
     * 配送员推单域名
     */
    var driverPushOrderUrl: String = ""
        get() {
            // Key names mix capitalised and camel-case forms; they must stay exactly as written
            // for values saved earlier to be found.
            field = getString("DriverPushOrderUrl", "")
            return field
        }
        set(pushOrderUrl) {
            field = pushOrderUrl
            putString("DriverPushOrderUrl", pushOrderUrl)
        }

    /**
     * 配送员上报位置域名
     */
    var driverUpdateLocUrl: String? = null
        get() {
            field = getString("DriverUpdateLocUrl", "")
            return field
        }
        set(driverUpdateLocUrl) {
            field = driverUpdateLocUrl
            putString("DriverUpdateLocUrl", driverUpdateLocUrl)
        }

    /**
     * 意见反馈域名
     */
    var feedBackUrl: String? = null
        get() {
            field = getString("feedBackUrl", "")
            return field
        }
        set(feedBackUrl) {
            field = feedBackUrl
            putString("feedBackUrl", feedBackUrl)
        }

    /**
     * 车队长后台接口
     */
    var driverTeamBaseUrl: String = ""
        get() {
            field = getString("DriverTeamBaseUrl", "")
            return field
        }
        set(teamLeaderBaseUrl) {
            field = teamLeaderBaseUrl
            putString("DriverTeamBaseUrl", teamLeaderBaseUrl)
        }

    /**
     * IM地址
     */
    var imUrl: String = ""
        get() {
            field = getString("IMUrl", "")
            return field
        }
        set(string) {
            field = string
            putString("IMUrl", string)
        }
}
