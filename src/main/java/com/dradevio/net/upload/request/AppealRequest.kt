/*
 * Request body with upload type "6" carrying an appeal log ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class AppealRequest(
    @SerializedName("AppealLogId")
    private val AppealLogId: String
) : TypedUploadRequest("6")
