/*
 * Gives PushInfo a title and content, both empty by default and serialized as MsgTitle and
 * MsgContent, matching BaseTitledMessage field for field.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName

open class TitledMessage(infoType: Int = 0, serviceType: Int = 0)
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
