/*
 * Accepts every task callback for any tag and ignores it, so the task's results go nowhere.
 */
package com.dradevio.service.normal

import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.services.task.TaskRequest

/**
 * 任务回调，不做处理
 */
class NormalOldCallback: TaskRequest.Callback2<Any> {

    override fun onSuccess(tag: Any, type: Int, result: NetResult?) {

    }

    override fun onProgress(tag: Any, type: Int) {

    }

    override fun onFailure(tag: Any, type: Int, result: NetResult?) {

    }
}
