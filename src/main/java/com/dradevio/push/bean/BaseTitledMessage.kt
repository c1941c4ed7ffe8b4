/*
 * Extends PushInfo with title and content strings that start empty and are serialized by Gson as
 * MsgTitle and MsgContent.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

open class BaseTitledMessage (infoType: Int = 0, serviceType: Int = 0)
    : PushInfo(infoType, serviceType) {
    /**
     * 标题
     */
    @SerializedName("MsgTitle")
    var title: String? = ""

    /**
     * 内容
     */
    @SerializedName("MsgContent")
    var content: String? = ""

}
