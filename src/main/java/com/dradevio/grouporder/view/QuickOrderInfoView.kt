/*
 * Fills a quick-order summary card from an OrderModel: bindOrder copies fields into the text views
 * and picks pickup wording through OrderTypeJudge. For the delivery line it shows either a fixed
 * latest-delivery time built by sendTime or a live countdown. The countdown runs on a main-looper
 * Handler: updateCountdown redraws and re-posts refreshTask every second. bindOrder clears pending
 * posts before starting a new loop, and onDetachedFromWindow clears them when the view leaves the
 * window. initViews looks up every text view once during construction, and the binding code
 * dereferences them with !!.
 */
package com.dradevio.grouporder.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.grouporder.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.DateUtil
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.abs

/**
 * 快单订单信息view
 */
class QuickOrderInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var mContext: Context? = null

    // 订单信息
    var mOrderModel: OrderModel? = null
    var tv_order_type: TextView? = null
    var trans_line: View? = null
    var tv_good_type: TextView? = null
    var tv_order_money: TextView? = null
    var tv_order_distance: TextView? = null
    var tv_get_time: TextView? = null
    var tv_get_type: TextView? = null
    var tv_send_time: TextView? = null
    var tv_send_time_desc: TextView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable, so removeCallbacksAndMessages(null) cancels the loop that
     * updateCountdown keeps re-posting.
     */
    private val refreshTask = Runnable { updateCountdown() }

    init {
        initViews(context)
    }

    private fun initViews(c: Context) {
        removeAllViews()
        val view: View = LayoutInflater.from(c).inflate(R.layout.view_quick_order_info, null)
        addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        mContext = c
        tv_order_type = view.findViewById<View>(R.id.tv_order_type) as TextView
        trans_line = view.findViewById(R.id.trans_line)
        tv_good_type = view.findViewById<View>(R.id.tv_good_type) as TextView
        tv_order_money = view.findViewById<View>(R.id.tv_order_money) as TextView
        tv_order_distance = view.findViewById<View>(R.id.tv_order_distance) as TextView
        tv_get_time = view.findViewById<View>(R.id.tv_get_time) as TextView
        tv_get_type = view.findViewById<View>(R.id.tv_get_type) as TextView
        tv_send_time = view.findViewById<View>(R.id.tv_send_time) as TextView
        tv_send_time_desc = view.findViewById<View>(R.id.tv_send_time_desc) as TextView
    }

    /**
     * Exact overdue time: 125 s is 2 min 5 s, shown as "2分5秒"; anything under a minute, such as
     * 45, shows seconds only.
     */
    private fun formatMinSec(seconds: Int): String {
        val min: Int = seconds / 60
        val sec: Int = seconds % 60
        return if (min >= 1) min.toString() + "分" + sec + "秒" else sec.toString() + "秒"
    }

    /**
     * Rounded remaining time: with at least a minute left and more than 1 leftover second, the
     * minutes round up, so 125 s shows "3分钟"; 40 s shows "40秒".
     */
    private fun formatShortDuration(seconds: Int): String {
        val min: Int = seconds / 60
        val sec: Int = seconds % 60
        return if (min >= 1) (if (sec > 1) min + 1 else min).toString() + "分钟" else sec.toString() + "秒"
    }

    /**
     * Requires mOrderModel. Takes whole seconds from the server clock to the time parsed from
     * orderNo3; zero or less counts as overdue and shows the absolute value in red, e.g. -90 gives
     * "1分30秒".
     */
    private fun updateCountdown() {
        val order = mOrderModel!!
        val target: Long = DateUtil.parseTimeMillis(0, order.orderNo3)
        val sec: Int =
            ((target - AppUtils.getServerTime(context)) / 1000).toInt()
        if (sec > 0) {
            tv_send_time!!.text = formatShortDuration(sec)
            tv_send_time!!.setTextColor(ColorUtil.getColor(context, R.color.text_Color_333333))
            tv_send_time_desc!!.text = "剩余时间"
            tv_send_time_desc!!.setTextColor(ColorUtil.getColor(context, R.color.text_Color_666666))
        } else {
            tv_send_time!!.text = formatMinSec(abs(sec))
            tv_send_time!!.setTextColor(ColorUtil.getColor(context, R.color.text_Color_FF3826))
            tv_send_time_desc!!.text = "送达超时"
            tv_send_time_desc!!.setTextColor(ColorUtil.getColor(context, R.color.text_Color_FF3826))
        }
        // Re-posts itself every second; only the removals in bindOrder and onDetachedFromWindow
        // stop the loop.
        handler.postDelayed(refreshTask, 1000)
    }

    /**
     * Parses cancelReason as the send date and labels it " HH:mm" for today, "明天 HH:mm" or "后天
     * HH:mm" for one or two days ahead, and "MM-dd HH:mm" for past days or three or more days
     * ahead.
     */
    private val sendTime: String
        get() {
            var isToday = true
            val mSimpleDate = arrayOf("今天", "明天", "后天")
            val oCalendarNow: Calendar = GregorianCalendar()
            val oCalendarSend: Calendar = GregorianCalendar()
            var nSimpleDate: Int
            try {
                val oDateNow = Date(System.currentTimeMillis())
                val order = mOrderModel!!
                val oDataSend =
                    DateUtil.parseDateOrNow(0, order.cancelReason)
                oCalendarNow.time = oDateNow
                oCalendarSend.time = oDataSend
                isToday =
                    oCalendarNow[Calendar.YEAR] == oCalendarSend[Calendar.YEAR] && oCalendarNow[Calendar.DAY_OF_YEAR] == oCalendarSend[Calendar.DAY_OF_YEAR]
                // Moves now back to the start of today (milliseconds untouched), so nDelta counts
                // from today's midnight; tomorrow 10:00 gives about 34 hours, which divides to 1
                // and selects "明天".
                oDateNow.hours = 0
                oDateNow.minutes = 0
                oDateNow.seconds = 0
                val nDelta = oCalendarSend.timeInMillis - oDateNow.time
                // Division truncates toward zero, so a negative delta is shifted down one:
                // yesterday 10:00 gives -14 h, then 0, then -1.
                if (nDelta < 0) {
                    nSimpleDate = (nDelta / (24 * 60 * 60 * 1000)).toInt() - 1
                } else {
                    nSimpleDate = (nDelta / (24 * 60 * 60 * 1000)).toInt()
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
                // If the order or parse fails before isToday is set, isToday stays true and
                // oCalendarSend still holds now, so the current time of day is shown.
                nSimpleDate = 1
            }
            val time = StringBuffer()
            if (isToday) {
                val sendTime =
                    String.format("%02d:%02d", oCalendarSend[Calendar.HOUR_OF_DAY], oCalendarSend[Calendar.MINUTE])
                time.append(" $sendTime")
            } else {
                if (nSimpleDate > 0 && nSimpleDate < 3) {
                    time.append(mSimpleDate[nSimpleDate])
                    val sendTime = String.format(
                        "%02d:%02d",
                        oCalendarSend[Calendar.HOUR_OF_DAY],
                        oCalendarSend[Calendar.MINUTE]
                    )
                    time.append(" $sendTime")
                } else {
                    val sendTime = String.format(
                        "%02d-%02d",
                        oCalendarSend[Calendar.MONTH] + 1,
                        oCalendarSend[Calendar.DATE]
                    )
                    time.append(sendTime)
                    val sendDetailTime =
                        String.format("%02d:%02d", oCalendarSend[Calendar.HOUR_OF_DAY], oCalendarSend[Calendar.MINUTE])
                    time.append(" $sendDetailTime")
                }
            }
            return time.toString()
        }

    /**
     * Shows or hides a text view together with a companion view; a null or empty string hides
     * both, and both views must be non-null.
     */
    private fun setTextOrHide(textView: TextView?, line: View?, s: String?) {
        if (!TextUtils.isEmpty(s)) {
            textView!!.text = s
            textView.visibility = VISIBLE
            line!!.visibility = VISIBLE
        } else {
            textView!!.visibility = GONE
            line!!.visibility = GONE
        }
    }

    /**
     * A null model leaves the current content and any running countdown untouched.
     */
    fun bindOrder(model: OrderModel?) {
        if (model == null) {
            return
        }
        mOrderModel = model
        // tv_order_type is the companion view here, so it disappears along with an empty title.
        setTextOrHide(tv_good_type, tv_order_type, model.title)
        tv_order_money!!.text = model.pickupCode
        // 去掉距离文本中的大括号
        var s = model.senderCity
        // Every brace is stripped whenever either "{" or "}" is present, so "{1.2}km" becomes
        // "1.2km"; text without braces is shown unchanged.
        if (!TextUtils.isEmpty(s)) {
            if (s.indexOf("{") == -1) {
                if (s.indexOf("}") != -1) {
                    s = s.replace("{", "").replace("}", "")
                }
            } else {
                s = s.replace("{", "").replace("}", "")
            }
        }
        tv_order_distance!!.text = s
        val isAppointment: Boolean = OrderTypeJudge.isOneFlag(model.hint)
        if (isAppointment) {
            tv_get_time!!.text = model.pickupAddress
            tv_get_type!!.text = "预约取货"
        } else {
            tv_get_time!!.text = "请尽快前往"
            tv_get_type!!.text = "实时取货"
        }
        // Cancels the previous binding's countdown first, so rebinding never leaves two loops
        // updating the same views.
        handler.removeCallbacksAndMessages(null)
        // A score of 0 shows the static latest-delivery time; any other value starts the
        // per-second countdown.
        if (model.score == 0) {
            tv_send_time!!.text = sendTime
            tv_send_time!!.setTextColor(ColorUtil.getColor(context, R.color.text_Color_333333))
            tv_send_time_desc!!.text = "最晚送达时间"
            tv_send_time_desc!!.setTextColor(ColorUtil.getColor(context, R.color.text_Color_666666))
        } else {
            updateCountdown()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so the Handler no longer posts work against a detached view.
        handler.removeCallbacksAndMessages(null)
    }
}
