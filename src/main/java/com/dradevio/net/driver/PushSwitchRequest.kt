/*
 * Carries one integer that Gson serializes as PushSwitch; describe appends it after a fixed code
 * through DelimitedBuilder, and toString returns that same text.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 推送开关
 */
@StabilityInferred(parameters = 0)
class PushSwitchRequest(@SerializedName("PushSwitch")val pushSwitch:Int) : BaseBean() {

    /**
     * 构建请求参数
     */
    override fun describe(): String {
        val body = DelimitedBuilder("3062")
        // Only the switch value is appended, so the text differs between instances by this number
        // alone.
        body.append(pushSwitch)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }

    companion object {
        const val STABLE_BITS = 0
    }
}
