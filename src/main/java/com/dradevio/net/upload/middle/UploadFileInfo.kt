package com.dradevio.net.upload.middle

import com.google.gson.annotations.SerializedName

/**
 * 文件上传信息
 */
internal class UploadFileInfo(

    /**
     * 文件token
     */
    @SerializedName("fileToken")
    var fileToken: String,

    /**
     * 文件名称
     */
    @SerializedName("filename")
    var filename: String,

    /**
     * 文件状态
     */
    @SerializedName("status")
    var status: Int = 0,

    /**
     * 文件访问地址
     */
    @SerializedName("url")
    var url: String
)
