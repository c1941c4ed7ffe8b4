/*
 * Bundles the inputs for an upload. When filesInlined is false, construction appends files to
 * urlRequest.files and so changes the params object passed in. Building two requests with the same
 * params adds the files twice.
 */
package com.dradevio.net.upload

import com.dradevio.net.upload.sub.BaseUploadRequest
import com.dradevio.net.upload.sub.UploadParams

open class UploadRequest
constructor(val fileRequest: BaseUploadRequest, val urlRequest: UploadParams, val files: List<String>, var compressEnabled: Boolean, var retryable: Boolean = true, var filesInlined: Boolean = true, var scene:String) {


    init{
        if (!filesInlined){
            // 文件未内联时，加入 urlRequest 的文件列表
            urlRequest.files.addAll(files)
        }
    }
}
