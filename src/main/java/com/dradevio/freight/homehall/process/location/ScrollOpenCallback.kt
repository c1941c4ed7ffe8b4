package com.dradevio.freight.homehall.process.location

/**
 * 滚动效果监听
 */
fun interface ScrollOpenCallback {
    /**
     * Called once for each scroll-open broadcast received by HallLocationEffect.
     */
    fun onScrollOpen()
}
