package com.dradevio.freight.homehall.fragment

/**
 * 大厅操作回调接口
 */
interface HallCallback {
    /**
     * 执行操作
     */
    fun onAction()
}
