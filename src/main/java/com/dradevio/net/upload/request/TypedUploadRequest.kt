/*
 * Base for Gson request bodies: a fixed uploadType plus an optional urls list that stays null
 * until set.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

open  class TypedUploadRequest(
    val uploadType: String
){
    @SerializedName("urls")
    var urls :List<String>? =  null
}
