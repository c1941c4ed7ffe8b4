package com.alvirel.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Loading dialog: a spinner and a message. themeResId 0 takes the context's dialog theme.
 */
open class CommonDialog(context: Context?, message: String?, themeResId: Int) :
    Dialog(context!!, themeResId) {

    private val progressView = ProgressBar(context)
    private val messageView = TextView(context)

    init {
        val padding = (16 * context!!.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(progressView)
            addView(messageView)
        })
        messageView.setPadding(padding, 0, 0, 0)
        setLoadingText(message)
    }

    /** An empty text hides the message and leaves the spinner alone. */
    fun setLoadingText(text: CharSequence?) {
        messageView.text = text
        messageView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setProgressVisible(visible: Boolean) {
        progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
