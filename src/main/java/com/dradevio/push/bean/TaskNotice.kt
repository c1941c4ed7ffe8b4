/*
 * Holds a task notification decoded from a JSON string: the task number, status and message.
 */
package com.dradevio.push.bean

import com.alvirel.common.CommonUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class TaskNotice {

    /**
     * 任务编号
     */
    @SerializedName("taskNum")
    var taskNum: String? = null

    /**
     * 任务通知状态
     */
    @SerializedName("taskStatus")
    var taskStatus = 0

    /**
     * 通知内容
     */
    @SerializedName("notifyMsg")
    var notifyMsg: String? = null

    companion object {
        @Throws(JSONException::class)
        fun parse(data: String): TaskNotice? {
            // A string rejected by isValidString gives null. A string that passes but is not a
            // JSON object throws JSONException to the caller.
            if (CommonUtils.isValidString(data)) {
                val taskNotify = TaskNotice()
                val jsonObject = JSONObject(data)
                taskNotify.taskNum = jsonObject.optString("taskNum")
                // A missing taskStatus becomes 0; missing text keys become empty strings.
                taskNotify.taskStatus = jsonObject.optInt("taskStatus", 0)
                taskNotify.notifyMsg = jsonObject.optString("notifyMsg")
                return taskNotify
            }
            return null
        }

    }
}
