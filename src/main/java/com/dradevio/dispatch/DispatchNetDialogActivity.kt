/*
 * Hosts DispatchNetTaskLoader without a layout, with animations off. onCreate hands the intent to
 * the loader, which fetches the task and always finishes this activity. onDestroy cancels any
 * request that is still pending.
 */
package com.dradevio.dispatch

import android.os.Bundle
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 页面描述：通知拉取页面
 *
 * 职责：作为宿主 Activity 拉取派单任务详情。
 */
@Route(path = "/dispatch/dispatch_net_task")
class DispatchNetDialogActivity : BaseTranslateActivity() {
    var taskFetcher: DispatchNetTaskLoader? = null

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)

        taskFetcher = DispatchNetTaskLoader(this)
        taskFetcher?.handleIntent(intent)
    }

    override fun onDestroy() {
        taskFetcher?.cancel()
        super.onDestroy()
    }

}
