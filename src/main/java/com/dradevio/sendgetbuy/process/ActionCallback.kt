/*
 * Declares a single no-argument callback whose implementers run their action when execute is
 * called.
 */
package com.dradevio.sendgetbuy.process

/**
 * 回调接口
 */
interface ActionCallback {
    fun execute()
}
