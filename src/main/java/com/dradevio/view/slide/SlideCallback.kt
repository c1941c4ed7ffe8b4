/*
 * Callbacks a slide controller uses to request redraws and report a completed slide.
 */
package com.dradevio.view.slide

interface SlideCallback {
    /**
     * 请求重绘
     */
    fun postInvalidate()

    /**
     * 滑动完成时回调
     */
    fun onSlideComplete()
}
