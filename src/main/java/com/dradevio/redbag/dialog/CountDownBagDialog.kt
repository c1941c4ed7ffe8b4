/*
 * Presents one packet in a non-cancelable dialog over a CountDownPacketActivity, using one of two
 * layouts. The constructor inflates the layout, finds the views and wires the three buttons. The
 * caller then passes a PacketInfo and a button type to showPacket. The host activity is finished
 * through its dismiss methods on back press, on cancel, or when a type-2 countdown ends.
 */
package com.dradevio.redbag.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.redbag.R
import com.dradevio.redbag.activity.CountDownPacketActivity
import com.dradevio.redbag.view.BagCountDownView
import com.dradevio.redbag.view.CountDownTimerView
import com.dradevio.redbag.view.CountDownTimerView.OnTimeCompleteListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.DateUtil
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper

class CountDownBagDialog(context: Context?) : BaseAppDialog(
    context
), View.OnClickListener {
    var bagView: BagCountDownView? = null
    var typeOneLayout: View? = null
    var moneyText: TextView? = null
    var typeText: TextView? = null
    var requireText: TextView? = null
    var nextButton1: View? = null
    var typeTwoLayout: View? = null
    var timerView: CountDownTimerView? = null
    var require2Text: TextView? = null
    var progressText: TextView? = null
    var nextButton2: View? = null
    var cancelButton: View? = null
    var activity: CountDownPacketActivity? = null

    init {
        setContentView(R.layout.dialog_count_down_bag_open)
        initWindow()
        setCanceledOnTouchOutside(false)
        // The context must be a CountDownPacketActivity or null, or this cast throws; null turns
        // every dismiss call into a no-op.
        activity = context as CountDownPacketActivity?
        initViews()
    }

    private fun initViews() {
        bagView = findViewById<View>(R.id.count_view) as BagCountDownView
        // With dragging off, the bag view consumes no touches, so taps still reach its click
        // handler.
        bagView!!.canMove = false
        typeOneLayout = findViewById(R.id.dialog_type1)
        moneyText = findViewById<View>(R.id.tv_bag_money) as TextView
        typeText = findViewById<View>(R.id.tv_red_type) as TextView
        requireText = findViewById<View>(R.id.tv_bag_require1) as TextView
        nextButton1 = findViewById(R.id.btn_next1)
        nextButton1!!.setOnClickListener(this)
        typeTwoLayout = findViewById(R.id.dialog_type2)
        timerView = findViewById(R.id.tv_bag_time)
        require2Text = findViewById<View>(R.id.tv_bag_require2) as TextView
        progressText = findViewById<View>(R.id.tv_progress) as TextView
        nextButton2 = findViewById(R.id.btn_next2)
        nextButton2!!.setOnClickListener(this)
        cancelButton = findViewById(R.id.cancel)
        cancelButton!!.setOnClickListener(this)
    }

    private fun closeActivity() {
        if (activity != null) {
            activity?.dismissEndAndFinish()
        }
    }

    /**
     * A null info changes nothing; btType 1 shows the bag view and the first layout, and any other
     * value shows the second layout.
     */
    fun showPacket(info: CountDownPacketActivity.PacketInfo?, btType: Int) {
        if (info == null) {
            return
        }
        if (btType == 1) {
            bagView?.visibility = View.VISIBLE
            typeOneLayout?.visibility = View.VISIBLE
            typeTwoLayout?.visibility = View.GONE
            // Braces wrap the currency sign ahead of the amount before the text goes to
            // SpanTextHelper with the 18sp size and the color resource.
            val sb = "{¥}" + info.moneyText
            val str = SpanTextHelper.getSizedTextByDp(
                mContext, sb, R.dimen.content_18sp, R.color.text_Color_E00000, 1
            )
            moneyText?.text = str
            typeText?.text = info.nextAction
            val note = info.title
            if (!note.isNullOrEmpty()) {
                // Braces are stripped because this title is set as plain text, while the second
                // layout passes the raw title to SpanTextHelper; a null or empty title keeps the
                // old text.
                val title = note.replace(
                    "\\{".toRegex(), ""
                ).replace("\\}".toRegex(), "")
                requireText?.text = title
            }
            bagView?.setCountdownSeconds(info.bagCount)
        } else {
            bagView?.visibility = View.GONE
            typeOneLayout?.visibility = View.GONE
            typeTwoLayout?.visibility = View.VISIBLE
            // Only state 2 runs a live countdown that finishes the host activity when it ends;
            // other states show bagCount as a fixed time.
            if (info.type == 2) {
                timerView?.startCountdown(info.bagCount)
                timerView
                    ?.setOnTimeCompleteListener(object : OnTimeCompleteListener {
                        override fun onTimeComplete() {
                            closeActivity()
                        }
                    })
            } else {
                timerView?.text = DateUtil.formatMinutesSeconds(info.bagCount)
            }
            val str: CharSequence = SpanTextHelper.getSizedTextByDp(
                mContext, info.title!!, R.dimen.content_14sp, R.color.text_Color_E54C3F, 0
            )
            require2Text?.text = str
            // Shows finished over target orders, so total 3 and tipCount 5 give 3/5.
            progressText?.text = "当前进度: " + info.total + "/" + info.tipCount
        }
    }

    /**
     * Back press finishes the host activity through dismissEndAndFinish rather than only closing
     * the dialog.
     */
    override fun onBackPressed() {
        activity?.dismissEndAndFinish()
    }

    override fun onClick(view: View) {
        // Both next buttons are matched by reference and open the default main screen without
        // dismissing this dialog.
        if (view === nextButton1 || view === nextButton2) {
            val homeIntent = IntentRouter.createFreightMainDefault(mContext)
            ActivityLauncher.startContextActivity(
                mContext,
                homeIntent
            )
        } else if (view === cancelButton) {
            activity?.dismissRetryAndFinish()
        }
    }
}
