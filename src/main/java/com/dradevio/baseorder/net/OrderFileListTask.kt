/*
 * Legacy connection that fetches the attachment list of an order: requestOrderFiles() starts the
 * request, and postProcess() turns the response Body's List into AttachmentFile entries held in
 * fileList before handing the result to the base class. Callers read fileList once the response is
 * processed.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.order.bean.AttachmentFile

/**
 * 获取订单文件列表
 */
@Deprecated("替换为retrofit")
class OrderFileListTask(
    context: Context?,
    callback: NetCallback?
) : NetConnection(context, true, false, "正在获取，请稍候...", callback) {

    var fileList: MutableList<AttachmentFile>? = null

    /**
     * 请求目标订单文件列表
     */
    fun requestOrderFiles(orderId: String, aboutType: String, fileType: String) {
        super.start()
        // All three arguments are joined into the function string with commas after code "3118";
        // for example, order "A1" with types "2" and "3" gives "3118,A1,2,3".
        val params: List<NameValuePair>? = buildParams(
            "3118,$orderId,$aboutType,$fileType",
            1
        )
        if (params != null) {
            super.request(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        mCode.json?.run {
            if (!isNull("Body")) {
                val body = optJSONObject("Body")
                body?.let {
                    val items = it.optJSONArray("List")
                    // Created fresh only when Body is an object, so a missing or empty List gives
                    // an empty list, while a response with no Body leaves the previous fileList,
                    // which is null at first.
                    fileList = mutableListOf()
                    if (items?.length() ?: 0 > 0) {
                        for (i in 0 until items!!.length()) {
                            val item = items.optJSONObject(i)
                            // optInt and optString fall back to 0 and an empty string when Type or
                            // FileUrl is absent.
                            val type = item.optInt("Type")
                            val url = item.optString("FileUrl")
                            fileList?.add(
                                AttachmentFile(
                                    type,
                                    url
                                )
                            )
                        }
                    }
                }
            }
        }
        return super.postProcess(mCode)
    }
}
