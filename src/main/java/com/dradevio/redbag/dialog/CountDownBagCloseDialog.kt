/*
 * A dialog with two alternative panels: one for opening the bag and one for raising or abandoning
 * the increase. bindPacket picks the panel from the packet's type and count. Every button forwards
 * to the host activity, which sends a new request or dismisses and finishes. The constructor
 * context must be a CountDownPacketActivity.
 */
package com.dradevio.redbag.dialog

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.Window
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.redbag.R
import com.dradevio.redbag.activity.CountDownPacketActivity

class CountDownBagCloseDialog(context: Context?) :
    BaseAppDialog(context), View.OnClickListener {
    var activity: CountDownPacketActivity? = null

    var typeOpenBagLayout: View? = null

    var openBagButton: View? = null

    var increaseBagLayout: View? = null

    var bagMoneyText: TextView? = null

    var increaseBagButton: View? = null

    var abandonButton: TextView? = null

    var cancelButton: View? = null

    init {
        setContentView(R.layout.dialog_count_down_bag_close)
        initWindow()
        // Touching outside does not close the dialog, so only the buttons or the back key can
        // close it.
        setCanceledOnTouchOutside(false)
        // A non-null context of any other type makes this cast throw a ClassCastException, while a
        // null context leaves activity null.
        activity = context as CountDownPacketActivity?
        initView()
    }

    private fun initView() {
        typeOpenBagLayout = findViewById(R.id.type_open_bag)
        openBagButton = findViewById(R.id.btn_open_bag)
        openBagButton!!.setOnClickListener(this)

        increaseBagLayout = findViewById(R.id.type_increase_bag)
        bagMoneyText = findViewById<View>(R.id.tv_bag_money) as TextView
        increaseBagButton = findViewById(R.id.btn_increase_bag)
        increaseBagButton!!.setOnClickListener(this)

        abandonButton = findViewById<View>(R.id.btn_abandon_increase) as TextView
        // The underline is added to the existing paint flags.
        abandonButton!!.paint.flags = abandonButton!!.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        abandonButton!!.setOnClickListener(this)

        cancelButton = findViewById(R.id.cancel)
        cancelButton!!.setOnClickListener(this)
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        // Adds the dialog's animation style on top of the base window setup.
        window.setWindowAnimations(R.style.count_bag_dialog_anim)
    }

    fun bindPacket(info: CountDownPacketActivity.PacketInfo?) {
        info?.let {
            // For example, type 1 with count 1 shows the open-bag panel, while type 4 or any count
            // of 2 or more shows the increase panel with moneyText.
            if (it.type == 4 || it.count > 1) {
                typeOpenBagLayout?.visibility = View.GONE
                increaseBagLayout?.visibility = View.VISIBLE
                bagMoneyText?.text = it.moneyText
            } else {
                typeOpenBagLayout?.visibility = View.VISIBLE
                increaseBagLayout?.visibility = View.GONE
            }
        }
    }

    override fun onBackPressed() {
        // Back goes to the activity's dismissEndAndFinish, which finishes the activity. This
        // dialog itself is dismissed later by the activity's onDestroy.
        activity?.dismissEndAndFinish()
    }

    override fun onClick(v: View) {
        // Opening and increasing both send action 2, and abandoning sends action 3. The activity
        // then shows whatever dialog the new response selects.
        if (v == openBagButton) {
            // 开红包
            activity?.requestPacket(2, "")
        } else if (v == increaseBagButton) {
            // 再加价
            activity?.requestPacket(2, "")
        } else if (v == abandonButton) {
            // 放弃加价
            activity?.requestPacket(3, "")
        } else if (v == cancelButton) {
            // 返回
            activity?.dismissCloseAndFinish()
        }
    }
}
