/*
 * Shows a refuse explanation split into a highlighted main text and an optional sub text. The
 * constructor inflates the layout, makes the dialog non-cancelable and binds the views. bindViews
 * fills both texts from refuseExplain, then raises the window type when AppUtils.canDrawOverlays
 * is true. The sure button is the only listener wired here, and it dismisses the dialog.
 */
package com.veltavia.beltanex.worker.smartAssign.refuse

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.huanxin.R
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringUtils

class RefuseRuleDialog(
    context: Context, val refuseExplain: String
) : DialogView(context) {
    var titleText: TextView? = null
    var contentText: TextView? = null
    var sureText: TextView? = null

    init {
        this.setContentView(R.layout.dialog_refuse_order_rule)
        this.initWindow()
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        val context = this.context
        titleText = findViewById(R.id.tv_dialog_title)
        contentText = findViewById(R.id.tv_dialog_content)
        val contentSubView: TextView = findViewById(R.id.tv_dialog_content_sub)
        sureText = findViewById(R.id.tv_sure)
        sureText?.setOnClickListener { v: View? -> onSureClicked(v) }

        // Splits on the literal text ($). Example: "A($)B" gives "A" as the main text and "B" as
        // the sub text, while "A" alone hides the sub view.
        val str: Array<String> = StringUtils.splitSafe(refuseExplain, "\\(\\$\\)")
        contentText?.text = SpanTextHelper.getSizedTextByDp(
            context, str[0],
            R.dimen.content_16sp, R.color.text_Color_FF8B03, 0
        )
        // A missing or empty second piece hides tv_dialog_content_sub; pieces after the second are
        // not shown.
        if (str.size > 1) {
            if (!str[1].isNullOrEmpty()) {
                contentSubView.visibility = View.VISIBLE
                contentSubView.text = str[1]
            } else {
                contentSubView.visibility = View.GONE
            }
        } else {
            contentSubView.visibility = View.GONE
        }

        // The window type is applied here, at the end of bindViews, so it runs during
        // construction.
        if (AppUtils.canDrawOverlays(context)) {
            applyWindowType(this.window)
        }
    }

    private fun onSureClicked(v: View?) {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * 根据系统版本设置
     *
     * @param window
     */
    fun applyWindowType(window: Window?) {
        window?.let {
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion >= Build.VERSION_CODES.O) { //8.0弹在最前
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else if (sdkVersion >= Build.VERSION_CODES.N) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            } else {
                if (UserLocalConfigAccessor.getSystemDialogMode() == 0) {
                    window.setType(WindowManager.LayoutParams.TYPE_TOAST)
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_PHONE)
                }
            }
        }
    }
}
