/*
 * Base for every push bean, holding the InfoType and ServiceType numbers and rendering the bean as
 * JSON text for toString.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import com.dradevio.util.GsonUtil

/**
 * 推送基类
 */

open class PushInfo(
    /**
     * 服务端Push消息类别
     */
    @SerializedName("InfoType")
    val infoType: Int = 0,
    /**
     * 服务提供类别
     */
    @SerializedName("ServiceType")
    var serviceType: Int = 2
) {
    /**
     * serviceType defaults to 2 here, but each subclass constructor passes its own default of 0,
     * so only a direct PushInfo construction picks up 2. A null GsonUtil result prints as "{}".
     */
    override fun toString(): String {
        return GsonUtil.toJson(this) ?: "{}"
    }
}
