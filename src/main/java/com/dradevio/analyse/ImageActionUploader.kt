/*
 * Reports an image action to the server under the fixed code 3084. reportImageAction posts
 * asynchronously and gives the result through the callback, while postImageAction blocks and
 * returns the NetResult. Both build the same parameter string and fall back to a parameter error
 * when buildParams yields nothing.
 */
package com.dradevio.analyse

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.system.app.SystemConfigAccessor

/**
 * 行为数据上传
 */
class ImageActionUploader(context: Context?, netCallback: NetCallback?) : NetConnection(
    context, false, false, "", netCallback
) {
    /**
     * 上传行为数据（异步方式）
     *
     * @param action    行为
     * @param imageUrl  图片地址
     */
    fun reportImageAction(action: String, imageUrl: String) {
        // For example, action "view" and imageUrl "a.png" give "3084,view,1,a.png".
        val param = "3084,$action,1,$imageUrl"
        val list = buildParams(param, 1)
        if (list != null && list.size > 0) {
            super.postData(SystemConfigAccessor.getSystemConfigValue(), 1, list)
        } else {
            // No request is sent here; the failure goes straight to the callback if one was given.
            val netCallback = callback
            netCallback?.onFailure(
                this, NetResult.paramError()
            )
        }
    }

    /**
     * 上传行为数据（同步方式）
     *
     * @param action    行为
     * @param imageUrl  图片地址
     */
    fun postImageAction(action: String, imageUrl: String): NetResult {
        val param = "3084,$action,1,$imageUrl"
        val list = buildParams(param, 1)
        return if (list != null && list.size > 0) {
            super.postDataSync(SystemConfigAccessor.getSystemConfigValue(), 1, list)
        } else NetResult.paramError()
    }
}
