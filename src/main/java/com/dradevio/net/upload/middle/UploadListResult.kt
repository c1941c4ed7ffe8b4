package com.dradevio.net.upload.middle

import com.google.gson.annotations.SerializedName

/**
 * 上传接口返回内容
 */
internal class UploadListResult (

    /**
     * 文件信息
     */
    @SerializedName("fileInfoList")
    var fileInfoList: List<UploadFileInfo>,

    /**
     * 返回结果类型
     */
    @SerializedName("retPattern")
    var retPattern: Int
)
