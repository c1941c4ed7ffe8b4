/*
 * Routes a request without showing a page: it reads a dispatch type and parcelable params from the
 * intent and hands both to a DispatchRouter. Both transitions are disabled. The router is created
 * in onCreate and cancelled in onDestroy, so its current work stops with the activity.
 */
package com.dradevio.webview.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.process.DispatchRouter

/**
 * 页面分发
 */
@Route(path = "/webview/web_view_dispatch")
class WebViewDispatchActivity : BaseTranslateActivity() {


    /**
     * Assigned in onCreate before dispatch. onDestroy relies on it already being initialized.
     */
    lateinit var process: DispatchRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        process = DispatchRouter(this)

        // Defaults to 0, which matches none of the DispatchType values.
        val type = intent.getIntExtra("dispatchType", 0)
        val params = intent.getParcelableExtra<DispatchParams>("dispatchParams")
        process.dispatch(type, params)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        process.cancelCurrent()
    }

    /**
     * Values 1 to 12 for the "dispatchType" extra.
     */
    object DispatchType {
        const val TYPE_1 = 1

        const val TYPE_2 = 2

        const val TYPE_3 = 3

        const val TYPE_4 = 4

        const val TYPE_5 = 5

        const val TYPE_6 = 6

        const val TYPE_7 = 7

        const val TYPE_8 = 8

        const val TYPE_9 = 9

        const val TYPE_10 = 10

        const val TYPE_11 = 11

        const val TYPE_12 = 12
    }
}
