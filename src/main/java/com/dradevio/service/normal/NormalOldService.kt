/*
 * The started-service form of the job runner. Each start command dispatches the intent extras to a
 * TaskStarter, using the "Type" extra as both tag and id, with results ignored by
 * NormalOldCallback. Pending tasks are cancelled on destroy.
 */
package com.dradevio.service.normal

import android.content.Intent
import android.util.Log
import com.dradevio.services.BaseService

/**
 * 用于处理长时间任务的服务
 */
class NormalOldService : BaseService() {

    var runner: TaskStarter<Any>? = null

    override fun onCreate() {
        super.onCreate()
        runner = TaskStarter(this, NormalOldCallback())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when {
            intent != null -> {
                val type = intent.getIntExtra("Type", 0)
                // A missing "Type" is dispatched as 0 for both tag and id.
                runner?.dispatch(intent.extras, type, type)
            }
            else -> {
                Log.e("Finals", "空服务")
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        runner?.cancelAll()
        super.onDestroy()
    }

}
