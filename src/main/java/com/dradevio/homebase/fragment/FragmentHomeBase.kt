/*
 * Base for home modules that adds a refresh interval, show, hide and refresh hooks, and
 * handleJumpUrl. handleJumpUrl consumes a pending link held in the shared data cache.
 */
package com.dradevio.homebase.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * 首页基本类
 *
 */
@StabilityInferred(parameters = 0)
abstract class FragmentHomeBase : FragmentBase() {
    /**
     * 获取刷新时间间隔
     */
    abstract fun getRefreshInterval(): Long

    /**
     * 处理跳转URL，处理后清空
     */
    fun handleJumpUrl() {
        val jumpUrl: String = AppServices.getInstance().dataCache.registerJumpUrl
        // An empty string means no link is pending.
        if (jumpUrl.length > 0) {
            // Only type-10 users are taken to the link.
            if (TypeCodes.isType10(BaseUserInfoAccessor.getUserType())) {
                AppUtils.openInternalLink(requireContext(), jumpUrl)
            }
            // Cleared for every user type, so the link is handled at most once.
            AppServices.getInstance().dataCache.registerJumpUrl = ""
        }
    }

    /**
     * 当前模块显示时操作
     *
     */
    open fun onHomeShow() {}

    /**
     * 当前模块隐藏时操作
     *
     */
    open fun onHomeHide() {}

    /**
     * 模块刷新操作
     *
     */
    open fun onHomeRefresh() {}
}
