/*
 * Holds the upload instruction returned by the server and derives the upload URL from it. When a
 * key is absent, numeric fields default to 0 and text fields to an empty string.
 */
package com.dradevio.net.base

import android.text.TextUtils
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

// 上传图片用的指令的回执信息
class UploadTokenInfo(jsonStr:String) : JsonBean(jsonStr) {
    var token = ""

    var exts = ""

    var hostPath = ""

    var host = ""
    var expiresIn: Long = 0

    var limitCount = 0

    var limitSize: Long = 0

    init {
        val jsonObject = JSONObject(jsonStr)
        token = jsonObject.optString("token","")
        expiresIn = jsonObject.optLong("expiresIn",0)
        exts = jsonObject.optString("exts","")
        limitCount = jsonObject.optInt("limitCount",0)
        limitSize = jsonObject.optLong("limitSize",0)
        host = jsonObject.optString("host")
        hostPath = jsonObject.optString("hostPath")
    }

    /**
     * With an empty or null host, the URL from ActionUrlResolver.getFileUploadUrl() plus
     * /file/upload-single is used; otherwise host and hostPath are joined with no separator, so
     * host H and hostPath /p give H/p.
     */
    fun getUploadUrl(): String {
        if(TextUtils.isEmpty(host)) // 未返回host时使用默认上传地址
            return ActionUrlResolver.getFileUploadUrl() + "/file/upload-single";
        else
            return host + hostPath;
    }
}
