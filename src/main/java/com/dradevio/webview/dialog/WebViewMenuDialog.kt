/*
 * Builds the top-right menu: a refresh entry plus a list of titles in WebViewMenuItem, all
 * reported through one OnMenuActionListener. Refresh reports index 0 with actionType 0, and a list
 * tap reports the row's 0-based position with actionType 1, so a receiver must check actionType
 * before index.
 */
package com.dradevio.webview.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.webview.R
import com.dradevio.webview.activity.WebViewActivity

/**
 * 创建H5标题点击更多，会出现的标签选择窗
 *
 */
class WebViewMenuDialog(val activity: WebViewActivity) :
    BaseAppDialog(activity, R.style.FDialog_NoMask_NoAnimal) {

    private var menuItem: WebViewMenuItem? = null //更多菜单
    private var refreshView: TextView? = null //选择刷新按钮

    /**
     * Read at click time, so setCallback may be called after construction; until then taps are
     * ignored.
     */
    private var callback: OnMenuActionListener? = null

    init {
        initViews()
        initWindow()
    }

    private fun initViews() {
        setContentView(R.layout.dialog_web_menu_page)
        menuItem = findViewById<WebViewMenuItem?>(R.id.more_view)?.apply {
            setCallback {
                // actionType 1：更多菜单中的标签
                callback?.onMenuAction(
                    this@WebViewMenuDialog,
                    it,
                    1
                )
            }
        }
        // The layout must contain tv_refresh, otherwise the non-null assertion throws during
        // construction.
        refreshView = findViewById<TextView?>(R.id.tv_refresh)!!.apply {
            setOnClickListener {
                // actionType 0：刷新
                callback?.onMenuAction(
                    this@WebViewMenuDialog,
                    0,
                    0
                )
            }
        }
    }

    override fun onInitWindow(window: Window) {
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.TOP or Gravity.END) //配置dialog展示在屏幕右边
    }

    /**
     * 更新菜单
     *
     * @param cmdList 菜单标题
     */
    fun updateMenuItems(cmdList: Array<String>?) {
        menuItem?.update(cmdList)
    }

    fun setCallback(callback: OnMenuActionListener) {
        this.callback = callback
    }
}
