/*
 * Base class that gives request beans a nullable urls list under the JSON key urls.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName

open class UrlList {
    @SerializedName("urls")
    var urls: List<String>? = null
}
