/*
 * Starts a data-sync job with argument 0 for any plain push; the message is never read, so even
 * null data returns true.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import com.dradevio.push.bean.PlainMessage
import com.dradevio.service.normal.NormalJobLauncher

/**
 * 推送激活服务
 */
object ServiceStartPush {
    /**
     * 启动服务
     */
    @JvmStatic
    fun startService(
        context: Context,
        data: PlainMessage?,
        sendOrderVoice: Boolean
    ): Boolean {
        NormalJobLauncher.startDataSync(context, 0)
        return true
    }
}
