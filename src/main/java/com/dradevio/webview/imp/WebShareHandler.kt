/*
 * Runs an image share that needs authorization first. Once onAuthSuccess delivers the user's auth
 * info, the stored image path is resolved through the host daemon, its nickname and avatar
 * placeholders are filled with URL-encoded values, and the result is shared through ShareManager.
 * Every outcome, whether from authorization or from the share itself, reaches the JavaScript
 * callback as JSON: State 1 for success, 0 for error and 2 for cancel. The nested adapter forwards
 * share results back into the handler, so both stages use the same reporting.
 */
package com.dradevio.webview.imp

import android.app.Activity
import com.alvirel.common.CommonUtils
import com.alvirel.common.web.JsBridge.JsCallback
import com.alvirel.share.ShareAuthInfo
import com.alvirel.share.ShareInfo
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.WebDaemon
import com.dradevio.util.AnalyticsUtil
import org.json.JSONObject

class WebShareHandler(private val mActivity: Activity, private val mData: ShareData, private val share: ShareManager?, private val callback: JsCallback?, private val host: WebDaemon?) :ShareManager.ShareAuthListener {

    class ShareData(var type:Int,var title:String,var imagePath:String)

    // 用授权信息替换链接中的昵称和头像占位符
    private fun buildShareContent(result: ShareAuthInfo): String {
        var temp = resolveImagePath(mData.imagePath)

        var nameStr = CommonUtils.URLEncoder(result.nickname)
        temp = temp.replace("{\$nickname}", nameStr)
        var hStr = CommonUtils.URLEncoder(result.headimgurl)
        temp = temp.replace("{\$heading}", hStr)
        return temp
    }

    /**
     * Falls back to the given path when there is no host, its binder is dead, or resolveUrl
     * throws. A throw is also reported to analytics.
     */
    private fun resolveImagePath(base: String): String {
        var temp: String = base
        try {
            host?.takeIf { it.asBinder().isBinderAlive }?.let {
                temp = it.resolveUrl(mData.imagePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(mActivity, e)
        }
        return temp
    }

    private fun sendJsonResult(code: Int, msg: String?) {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("State", code)
            jsonObj.put("Msg", msg)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        callback?.onResult(jsonObj.toString())
    }

    private fun doShare(url: String?) {
        val shareInfo = ShareInfo(mData.type, url)
        shareInfo.setTitle(mData.title)
        // When share is null, nothing is shared and no result is sent.
        share?.shareImageInfo(shareInfo, ShareListenerAdapter(this))
    }

    override fun onShareStart(code: Int) {

    }

    override fun onAuthSuccess(code: Int, mAuthInfo: ShareAuthInfo) {
        val shareUrl = buildShareContent(mAuthInfo)
        doShare(shareUrl)
    }

    override fun onError(code: Int, throwable: Throwable) {
        sendJsonResult(0, throwable.toString())
    }

    override fun onCancel(code: Int) {
        sendJsonResult(2, "分享取消")
    }

    /**
     * Relays share results to the outer handler's private reporter and ignores the code argument.
     */
    private class ShareListenerAdapter(private val handler: WebShareHandler?) : ShareManager.ShareListener {
        private fun dispatchResult(code: Int, msg: String?) {
            handler?.sendJsonResult(code, msg)
        }

        override fun onShareStart(code: Int) {

        }
        override fun onError(code: Int, throwable: Throwable) {
            dispatchResult(0, throwable.toString())
        }
        override fun onCancel(code: Int) {
            dispatchResult(2, "分享取消")
        }
        override fun onResult(code: Int) {
            dispatchResult(1, "分享成功")
        }
    }
}
