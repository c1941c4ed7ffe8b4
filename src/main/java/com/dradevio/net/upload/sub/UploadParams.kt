/*
 * Parameter bean whose files list collects uploaded URLs; baseUrl defaults to empty for subclasses
 * to override.
 */
package com.dradevio.net.upload.sub

import com.dradevio.retrofit2.bean.BaseBean

/**
 * 上传请求参数类
 */
open class UploadParams(action: String, val oldAction: String, count: Int) : BaseBean() {

    val action: String = action

    var count: Int = count

    val files = ArrayList<String>()

    open val baseUrl: String
        get() = ""
}
