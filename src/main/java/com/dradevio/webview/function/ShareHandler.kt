package com.dradevio.webview.function

import android.app.Activity
import android.text.TextUtils
import com.alvirel.common.web.JsBridge
import com.alvirel.share.ShareLinkParams
import com.alvirel.share.ShareManager
import com.alvirel.share.ShareMiniProgramParams
import com.milanix.beltanex.worker.WebDaemon
import com.dradevio.webview.imp.JsShareCallback
import com.dradevio.webview.imp.JsShareResultCallback
import com.dradevio.webview.imp.WebShareHandler
import org.json.JSONObject

/**
 * 分享功能处理器。
 *
 * 支持分享链接、分享图片、分享小程序，并根据类型分发到 [ShareManager]。
 *
 * @param activity 分享弹窗宿主
 * @param shareManager 分享管理器
 */
class ShareHandler(
    private val activity: Activity,
    private val shareManager: ShareManager?,
) {

    /** 分享图片时传给 [WebShareHandler] 的引用。 */
    private var shareWorker: WebDaemon? = null

    /**
     * 将分享类型码映射为分享渠道。
     *
     * @param i 分享类型码
     * @return 分享渠道值，类型 2、3 为 2，其余为 0
     */
    private fun toShareChannel(i: Int): Int {
        return when (i) {
            0, 1 -> 0
            2, 3 -> 2
            else -> 0
        }
    }

    /**
     * 分享图片到指定平台。
     *
     * @param callback JS 异步回调
     * @param type 分享类型码
     * @param title 图片标题
     * @param imagePath 图片路径或 URL
     */
    private fun shareImage(callback: JsBridge.JsCallback?, type: Int, title: String, imagePath: String) {
        val share = toShareChannel(type)
        val sd = WebShareHandler.ShareData(type, title, imagePath)
        val listener = WebShareHandler(activity, sd, shareManager, callback, shareWorker)
        if (shareManager != null) {
            shareManager.shareImage(share, false, listener)
        } else {
            callback?.onResult("")
        }
    }

    /**
     * 分享小程序。
     *
     * @param jsonObject 小程序参数（id,title,subTitle,url,img,path）
     * @param callback JS 异步回调
     */
    private fun shareMiniProgram(jsonObject: JSONObject, callback: JsBridge.JsCallback?) {
        val id = jsonObject.optString("id")
        val title = jsonObject.optString("title")
        val subtitle = jsonObject.optString("subTitle")
        val url = jsonObject.optString("url")
        val img = jsonObject.optString("img")
        val path = jsonObject.optString("path")
        val params = ShareMiniProgramParams(0, url).apply {
            this.id = id
            this.url = url
            this.path = path
            this.title = title
            this.subTitle = subtitle
            this.img = img
        }
        if (shareManager != null) {
            shareManager.shareMiniProgram(params, JsShareCallback(callback))
        } else {
            callback?.onResult("")
        }
    }

    /**
     * 分享链接到指定平台。
     *
     * @param callback JS 异步回调
     * @param url 分享网页地址
     * @param title 分享标题
     * @param content 分享描述
     * @param type 分享类型码
     * @param logo 分享图标
     */
    private fun shareLink(
        callback: JsBridge.JsCallback?,
        url: String,
        title: String,
        content: String,
        type: Int,
        logo: String,
    ) {
        val params = ShareLinkParams(type, title, content, url)
        params.logo = logo
        if (shareManager != null) {
            shareManager.shareLink(params, JsShareResultCallback(callback))
        } else {
            callback?.onResult("")
        }
    }

    fun setShareWorker(w: WebDaemon?) {
        shareWorker = w
    }

    /**
     * 处理 JS 端的分享调用。
     *
     * @param callback JS 异步回调
     * @param method 方法名（openShare/shareImage/shareMiniProgram）
     * @param mJsonObject 方法参数 JSON
     */
    fun handleJsCall(callback: JsBridge.JsCallback?, method: String?, mJsonObject: JSONObject) {
        if (TextUtils.equals("openShare", method)) {
            val params = mJsonObject.optJSONObject("params")
            if (params != null) {
                val type = params.optInt("type", 0)
                val title = params.optString("title")
                val content = params.optString("content")
                val url = params.optString("url")
                val logo = params.optString("logo")
                shareLink(callback, url, title, content, type, logo)
            } else {
                callback?.onResult("")
            }
        } else if (TextUtils.equals("shareImage", method)) {
            val params = mJsonObject.optJSONObject("params")
            if (params != null) {
                val type = params.optInt("type", 0)
                val title = params.optString("title")
                val url = params.optString("url")
                shareImage(callback, type, title, url)
            } else {
                callback?.onResult("")
            }
        } else if (TextUtils.equals("shareMiniProgram", method)) {
            val params = mJsonObject.optJSONObject("params")
            if (params != null) {
                shareMiniProgram(params, callback)
            } else {
                callback?.onResult("")
            }
        }
    }
}
