/*
 * Routes a user-info push by its numeric notifyId to either a profile refresh or an order-list
 * refresh broadcast.
 */
package com.milanix.beltanex.worker.push

import android.content.Context
import android.content.Intent
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.push.bean.NotifyIdBean

/**
 * 根据用户相关信息进行处理
 */
object UserInfoPush {
    /**
     * 处理消息
     */
    @JvmStatic
    fun handleUserInfoPush(
        context: Context,
        mApp: BaseApplication,
        data: NotifyIdBean?,
        sendOrderVoice: Boolean
    ): Boolean {
        data ?: return false
        // For notifyId 1 the slide-menu cache is cleared before update_self_info is broadcast. For
        // 2 only update_my_order is broadcast, and other ids do nothing but still return true.
        if (1 == data.notifyId) {
            // 变更个人信息
            NetSlideMenuProcess.clearOldCache(context)
            // The cached self info is dropped, so the next read fetches it again.
            AppUtils.startIntent(
                mApp,
                Intent("update_self_info")
            )
        } else if (2 == data.notifyId) {
            // 更新我的订单
            AppUtils.startIntent(
                context,
                Intent("update_my_order")
            )
        }
        return true
    }
}
