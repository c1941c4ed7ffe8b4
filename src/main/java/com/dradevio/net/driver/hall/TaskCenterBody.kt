/*
 * Gson model for the task center response, filled by name through its SerializedName keys. Integer
 * fields default to 0 and the others to null, so a key missing from the JSON keeps that default.
 * Common tasks arrive as a list, while active tasks and regression tasks are each a single
 * TaskCenterItem that may be null.
 */
package com.dradevio.net.driver.hall

import com.google.gson.annotations.SerializedName

class TaskCenterBody {

    //任务类型
    @SerializedName("driverIdentity")
    var driverIdentity: Int = 0

    //任务状态
    @SerializedName("taskStatus")
    var taskStatus: Int = 0

    //铺转链接
    @SerializedName("taskTurnUrl")
    var taskTurnUrl: String? = null

    //常规任务列表
    @SerializedName("commonTasks")
    var commonTasks: List<TaskCenterItem>? = null

    //活动任务
    @SerializedName("activeTasks")
    var activeTasks: TaskCenterItem? = null

    //回归任务
    @SerializedName("regressionTasks")
    var regressionTasks: TaskCenterItem? = null


    /**
     * Declared nested rather than inner, so it holds no reference to an enclosing TaskCenterBody.
     */
    class TaskCenterItem {

        //任务标题
        @SerializedName("taskName")
        var taskName: String? = null

        //任务条件
        @SerializedName("taskCondition")
        var taskCondition: Int = 0

        //静态任务数字
        @SerializedName("staticNum")
        var staticNum: Int = 0

        //状态
        @SerializedName("state")
        var state: Int = 0

        //奖励描述
        @SerializedName("awardDesc")
        var awardDesc: String? = null

        //任务跳转类型
        @SerializedName("taskSkipType")
        var taskSkipType: Int = 0

        //任务奖品
        @SerializedName("awards")
        var awards: List<TaskCenterAward>? = null
    }

    /**
     * An award's awardDesc is separate from the TaskCenterItem field of the same name.
     */
    class TaskCenterAward {

        //奖品图标
        @SerializedName("awardIcon")
        var awardIcon: String? = null

        //奖品描述
        @SerializedName("awardDesc")
        var awardDesc: String? = null
    }
}
