/*
 * Typed upload request with type "4" that serializes one appeal log ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class AppealLogRequest(@field:SerializedName("AppealLogId") //申诉ID
private val appealLogId: String) :
    TypedUploadRequest("4")
