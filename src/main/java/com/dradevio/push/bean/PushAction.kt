/*
 * Holds an action type and its content decoded from a JSON string. It serialises back to JSON
 * through GsonUtil in toString.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import com.dradevio.util.GsonUtil
import com.dradevio.util.JsonUtil

class PushAction {

    /**
     * 动作类型
     */
    @SerializedName("ActionType")
    var actionType = 0

    /**
     * 通知内容
     */
    @SerializedName("ActionContent")
    var actionContent: String? = null

    override fun toString(): String {
        // Returns "{}" when GsonUtil produces null.
        return GsonUtil.toJson(this)?:"{}"
    }

    companion object{
        /**
         * Returns null when JsonUtil gives no object. A missing ActionType becomes 0, and a
         * missing ActionContent becomes an empty string.
         */
        fun parse(data :String):PushAction?{
            val jsonObject=JsonUtil.parseJsonObject(data)
            if(jsonObject!=null){
                val notify=PushAction()
                notify.actionType=jsonObject.optInt(typeKey, 0)
                notify.actionContent=jsonObject.optString(contentKey)
                return notify
            }
            return null
        }

        private const val typeKey="ActionType"
        private const val contentKey="ActionContent"

    }
}
