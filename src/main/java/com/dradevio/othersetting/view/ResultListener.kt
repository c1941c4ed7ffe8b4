package com.dradevio.othersetting.view

/**
 * 通用 返回结果回调
 *
 */
interface ResultListener {
    /**
     * 返回结果参数
     *
     */
    fun onResult(result: Int)
}
