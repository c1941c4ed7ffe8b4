package com.dradevio.webview.dialog

import android.app.Dialog

/**
 * WebViewMenuDialog sends actionType 0 for refresh and 1 for menu rows.
 */
interface OnMenuActionListener {
    /**
     * @param index      点击了第几个标签，从0开始计数
     * @param actionType 识别是哪个菜单
     */
    fun onMenuAction(dialog: Dialog, index: Int, actionType: Int)
}
