/*
 * Assembles the start-work UploadRequest from the given files.
 */
package com.dradevio.net.upload.request

import com.dradevio.net.upload.UploadRequest

object StartWorkUploadFactory {
    @JvmStatic
    fun buildStartWorkRequest(files: List<String>): UploadRequest {
        val uploadRequest = BasicUploadRequest2("5014", 1)
        // Both parts use "5014" as old action with count or index 1; the scene is "startwork".
        return UploadRequest(uploadRequest,FileListRequest("3084", "5014", 1),files, false, scene = "startwork")
    }
}
