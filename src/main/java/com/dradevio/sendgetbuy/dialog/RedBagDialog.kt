/*
 * Shows a red-bag dialog that displays a money amount and closes when touched outside. The init
 * block inflates the layout, writes the amount into its text view and makes the acknowledge button
 * dismiss the dialog.
 */
package com.dradevio.sendgetbuy.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.dradevio.baseorder.dialog.BaseDialog
import com.dradevio.doneorder.R

class RedBagDialog(context: Context?,money:String?) : BaseDialog(context) {



    private val moneyView: TextView
    init {
        mContext = context
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_order_complete_redbag)
        moneyView = findViewById(R.id.tv_redbag_money)
        findViewById<View>(R.id.tv_know).setOnClickListener { dismissOnClick(it) }
        // A null money leaves the text view showing no text.
        moneyView.text = money
        initWindow()
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    override fun onInitWindow(window: Window) {
        // Stretches the dialog window to the parent's full width and height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
