/*
 * Maps an integer type code to one of twelve DispatchProcess handlers. Each call creates a fresh
 * handler bound to the hosting activity and remembers it, so that a later cancelCurrent can
 * release it.
 */
package com.dradevio.webview.process

import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams

open class DispatchRouter(private var activity: WebViewDispatchActivity) {

    /**
     * Holds only the handler from the most recent dispatch. dispatch itself does not release the
     * handler it replaces, so cancelCurrent reaches only the latest one.
     */
    private var currentHandler: DispatchProcess? = null

    /**
     * Each recognised type stores its handler before calling its dispatch, so cancelCurrent works
     * even while that dispatch is still running. For example, type 9 stores an UploadFileDispatch
     * whose upload can then be cancelled. Any other code, such as 0 or 13, finishes the activity
     * and leaves currentHandler unchanged.
     */
    fun dispatch(type: Int, params: DispatchParams?) {
        when (type) {
            1 -> FinishProcess(activity).also { currentHandler = it }.dispatch(params)
            2 -> HomeRedirectProcess(activity).also { currentHandler = it }.dispatch(params)
            3 -> MainPageProcess(activity).also { currentHandler = it }.dispatch(params)
            4 -> LoginProcess(activity).also { currentHandler = it }.dispatch(params)
            5 -> OrderDetailProcess(activity).also { currentHandler = it }.dispatch(params)
            6 -> NavProcess(activity).also { currentHandler = it }.dispatch(params)
            7 -> AndroidPayProcess(activity).also { currentHandler = it }.dispatch(params)
            8 -> UnionPayProcess(activity).also { currentHandler = it }.dispatch(params)
            9 -> UploadFileDispatch(activity).also { currentHandler = it }.dispatch(params)
            10 -> CommonPayProcess(activity).also { currentHandler = it }.dispatch(params)
            11 -> BackUrlPayProcess(activity).also { currentHandler = it }.dispatch(params)
            12 -> SingleChatProcess(activity).also { currentHandler = it }.dispatch(params)
            else -> activity.finish()
        }
    }

    /**
     * Does nothing until a type from 1 to 12 has been dispatched. currentHandler is not cleared
     * afterwards, so a second call releases the same handler again.
     */
    fun cancelCurrent() {
        currentHandler?.release()
    }
}
