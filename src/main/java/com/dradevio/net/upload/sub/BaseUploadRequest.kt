/*
 * Base upload bean that stores action and fileType from the constructor, defaults ctype to 8 and
 * reads userId once at construction.
 */
package com.dradevio.net.upload.sub

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * 上传请求基类
 */
open class BaseUploadRequest(oldAction: String, fileType: Int = 0) : BaseBean() {

    @SerializedName("Ctype")
    var ctype: Int = 8

    @SerializedName("fileType")
    val fileType: Int

    /**
     * Per-file position: ImageUploadTask sets it to the zero-based file index before each
     * single-file upload.
     */
    var index: Int = 0

    val action: String

    @SerializedName("userId")
    var userId: String? = null

    init {
        this.action = oldAction
        this.fileType = fileType
        userId = BaseUserInfoAccessor.getUserId()
    }
}
