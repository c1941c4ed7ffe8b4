/*
 * Carries an appeal log id, serialized as AppealLogId, as a UrlList request.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName

class AppealLogRequest(@SerializedName("AppealLogId") private val appealLogId: String) : UrlList()
