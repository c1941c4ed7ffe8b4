/*
 * Holds a task push message whose NotifyBody string is decoded into a TaskNotice. It returns null
 * for a null JSON object.
 */
package com.dradevio.push.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class TaskPushMessage (
    infoType: Int = 0,
    serviceType: Int = 0
): BaseTitledMessage(infoType, serviceType) {
    @SerializedName("NotifyBody")
    var notifyBody: TaskNotice? = null

    companion object{

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(jsonObject: JSONObject?, infoType: Int, serviceType: Int): TaskPushMessage? {
            if (jsonObject == null) {
                return null
            }
            val pushMessage = TaskPushMessage(infoType, serviceType)
            pushMessage.title = jsonObject.optString("MsgTitle")
            pushMessage.content = jsonObject.optString("MsgContent")
            // A missing NotifyBody becomes an empty string before being handed to
            // TaskNotice.parse.
            val notifyBody = jsonObject.optString("NotifyBody")

            pushMessage.notifyBody=TaskNotice.parse(notifyBody )
            return pushMessage
        }
    }
}
