package com.dradevio.othersetting.view

/**
 * Implementers must handle every event, because none has a default body.
 */
interface ViewEventListener {
    fun onShow()
    fun onDismiss()

    fun onRetry()
    fun onWaiting()

    fun onSuccess()

    /*** 加载事件  */
    fun onLoad()

    /**
     * 下一步
     */
    fun onNext()

    /*** 退出  */
    fun onQuit()
}
