/*
 * A result dialog that shows the packet's money text. It takes no action of its own and reports
 * the next button, the cancel button and the back key through a ButtonCallback as which values 1,
 * 0 and -1, together with the info field. The type parameter only sets the type of that info
 * payload, which nothing in this class assigns, so it stays null unless a caller sets it.
 */
package com.dradevio.redbag.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.redbag.R
import com.dradevio.redbag.activity.CountDownPacketActivity

class CountDownBagEndDialog<T>(context: Context?) :
    BaseAppDialog(context), View.OnClickListener {

    var moneyText: TextView? = null

    var tipText: TextView? = null

    var nextButton: View? = null

    var cancelButton: View? = null

    var info: T? = null

    var callback: ButtonCallback<T>? = null

    init {
        setContentView(R.layout.dialog_count_down_bag_end)
        initWindow()
        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        moneyText = findViewById(R.id.tv_bag_money)
        tipText = findViewById(R.id.tv_bag_tip)
        nextButton = findViewById(R.id.btn_next)
        nextButton!!.setOnClickListener(this)
        cancelButton = findViewById(R.id.cancel)
        cancelButton!!.setOnClickListener(this)
    }

    fun bindPacket(info: CountDownPacketActivity.PacketInfo?) {
        info?.let {
            // Only the money text is filled in; the info field is not updated here.
            moneyText?.text = it.moneyText;
        }
    }

    override fun onBackPressed() {
        // With no callback set, the back key does nothing and the dialog stays open.
        callback?.onDialogResult(this, -1, info)
    }

    override fun onClick(v: View) {
        if (v == nextButton) {
            callback?.onDialogResult(this, 1, info)
        } else if (v == cancelButton) {
            // Clicks on any other view are ignored.
            callback?.onDialogResult(this, 0, info)
        }
    }

    interface ButtonCallback<T> {
        fun onDialogResult(dialog: BaseAppDialog?, which: Int, info: T?)
    }
}
