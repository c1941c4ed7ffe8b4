/*
 * Shows a fixed location-failure prompt whose button opens a settings web page and then closes the
 * dialog. Construction inflates the layout, sets up the window, binds the views and fills in the
 * text, in that order, because the views exist only after setContentView and setupContent needs
 * them bound.
 */
package com.alvirel.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.dradevio.system.R
import com.dradevio.util.ActivityLauncher

/**
 * 定位失败弹窗
 */
class LocationErrDialog(context: Context?) : BaseAppDialog(context) {

    /**
     * This runs before the lateinit views below are declared. They have no initializers, so their
     * position after this block does not reset them.
     */
    init {
        setContentView(R.layout.dialog_location_err)
        initWindow()
        findViews()
        setupContent()
    }

    // 组件
    private lateinit var iconView: View
    private lateinit var result: TextView
    private lateinit var resultTips: TextView
    private lateinit var goNext: TextView
    private lateinit var rootView: FrameLayout

    private fun findViews() {
        iconView = findViewById(R.id.view_icon)
        result = findViewById(R.id.tv_result)
        resultTips = findViewById(R.id.tv_result_tips)
        goNext = findViewById(R.id.go_next)
        rootView = findViewById(R.id.root_view)
    }

    private fun setupContent() {
        iconView.setBackgroundResource(R.drawable.icon_location_err)
        result.text = ("若频繁掉线请打开后台权限，否则会影响接收新订单")
        resultTips.text = ("")
        goNext.text = ("去设置")
        goNext.setOnClickListener { view: View -> this.openSettings(view) }
    }

    private fun openSettings(view: View) {
        val intent = WebPageLauncher.openUrl(
                context,
                "https://appweb.company.example/pages/AndroidSet/index.html"
        )
        ActivityLauncher.startContextActivity(context, intent)
        dismiss()
    }

    /**
     * Lets the dialog appear over the lock screen, dismiss the keyguard and wake the screen.
     */
    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }
}
