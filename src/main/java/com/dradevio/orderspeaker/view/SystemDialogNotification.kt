/*
 * Shows a freight order as a full-width strip at the top of the screen, added straight to the
 * system WindowManager as an overlay. The init block inflates the child views and builds the
 * window layout params. bindOrder stores the order and picks how to fill the address lines, and
 * addToWindow shows the strip only after an order is bound. Close, mute and content clicks all
 * clear the app's showing flag and call resetOrder, which drops the order and removes the strip.
 * Exceptions from adding, removing, attaching or detaching are caught and logged, not rethrown.
 */
package com.dradevio.orderspeaker.view

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.orderspeak.utils.VoicePlayerManager
import com.dradevio.orderspeaker.R
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication

class SystemDialogNotification(var mContext: Context) : LinearLayout(mContext),
    View.OnClickListener {
    var mApp: UuApplication
    var mRootView: View? = null
    var mWindowManager: WindowManager
    /**
     * Built once in init and passed to every addToWindow call; its window type comes from
     * updateWindowType.
     */
    var mWindowManagerParams: WindowManager.LayoutParams? = null
    var closeView: View? = null
    var muteView: View? = null
    var starTextView: TextView? = null
    var endTextView: TextView? = null
    var returnTextView: TextView? = null
    var iconView: SpeakTopDialogIconView? = null

    /**
     * A null value means nothing is bound, and addToWindow then does nothing.
     */
    var mOrderModel: FreightOrderModel? = null
    private fun initViews(context: Context) {
        // The layout is inflated with attachToRoot false, so the returned root can be added by
        // hand and searched for the child views.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_order, this, false)
        addView(mRootView)
        starTextView = mRootView!!.findViewById(R.id.start_addr)
        endTextView = mRootView!!.findViewById(R.id.end_addr)
        returnTextView = mRootView!!.findViewById(R.id.return_addr)
        iconView = mRootView!!.findViewById(R.id.icon_view)
        closeView = mRootView!!.findViewById(R.id.close)
        closeView!!.setOnClickListener(this)
        muteView = mRootView!!.findViewById(R.id.view_speak_mute)
        muteView!!.setOnClickListener(this)
        // Clicks on this layout itself also reach onClick and fall through to the content branch.
        setOnClickListener(this)
    }

    private fun bindStartEndInfo(sendStr: String, acceptStr: String) {
        returnTextView?.visibility = GONE
        starTextView?.text = sendStr
        endTextView?.text = acceptStr
        endTextView?.setBackgroundResource(R.color.transparent)
    }

    private fun bindServiceInfo(addrStr: String, orderStr: String) {
        returnTextView?.visibility = GONE
        starTextView?.text = "服务时间：$addrStr"
        endTextView?.text = "服务地点：$orderStr"
        endTextView?.setBackgroundResource(R.color.transparent)
    }

    private fun bindHelpOrQueueInfo(addrStr: String, orderStr: String, status: Int) {
        returnTextView?.visibility = GONE
        if (OrderTypeJudge.isTypeSix(status)) {
            starTextView?.text = "帮帮时间：$addrStr"
        } else {
            starTextView?.text = "排队时间：$addrStr"
        }
        if (OrderTypeJudge.isTypeSix(status)) {
            endTextView?.text = "帮帮地点：$orderStr"
        } else {
            endTextView?.text = "排队地点：$orderStr"
        }
        endTextView?.setBackgroundResource(R.color.transparent)
    }

    private fun bindThreeFieldInfo(sendStr: String, acceptStr: String, starTime: String) {
        returnTextView?.visibility = VISIBLE
        starTextView?.text = sendStr
        endTextView?.text = acceptStr
        endTextView?.setBackgroundResource(R.color.transparent)
        returnTextView?.text = starTime
    }

    /* 设置 订单信息 */
    fun bindOrder(orderModel: FreightOrderModel) {
        mOrderModel = orderModel
        // payStatus selects the icons and most of the branches below, and level feeds the icons
        // and the group-five check.
        val payTypeStatus = orderModel.payStatus
        // 设置订单图标
        iconView?.updateIcons(payTypeStatus, orderModel.level)
        // Only the first matching branch binds text, so when isAvailable() is true the plain
        // start/destination form wins for every order type. If no branch matches, the text views
        // keep the previous order's text, although the icons are still updated.
        if (FeatureAvailability.isAvailable()) {
            bindStartEndInfo(orderModel.startAddress, orderModel.destination)
        } else if (TypeGroupChecker.isGroupFive(orderModel.level)) {
            // receiverAddr fills the time line, and startAddress followed directly by
            // receiverPhone, with no separator, fills the place line.
            bindServiceInfo(
                orderModel.receiverAddr,
                orderModel.startAddress + orderModel.receiverPhone
            )
        } else if (OrderTypeJudge.isType18Alt(payTypeStatus)) {
            bindThreeFieldInfo(
                orderModel.startAddress,
                orderModel.destination,
                orderModel.startAddress
            )
        } else if (OrderTypeJudge.isActiveStatus(payTypeStatus)) {
            bindStartEndInfo(orderModel.startAddress, orderModel.destination)
        } else if (OrderTypeJudge.isTypeFourAlt(payTypeStatus)
            || OrderTypeJudge.isTypeSix(payTypeStatus)
        ) {
            // The place text wraps the phone in parentheses; for example, startAddress "A" and
            // receiverPhone "123" give "A(123)".
            bindHelpOrQueueInfo(
                orderModel.receiverAddr, (orderModel.startAddress
                        + "(" + orderModel.receiverPhone + ")"), payTypeStatus
            )
        }
    }

    /* 设置播报窗口参数 */
    fun updateWindowType() {
        // Does nothing when the params are absent.
        if (mWindowManagerParams != null) {
            // Android 8.0 and later get TYPE_APPLICATION_OVERLAY. Android 7.x gets TYPE_PHONE.
            // Older versions use TYPE_TOAST only when getSystemDialogMode() returns 0, and
            // TYPE_PHONE otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWindowManagerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mWindowManagerParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
            } else {
                if (UserLocalConfigAccessor.getSystemDialogMode() == 0) {
                    mWindowManagerParams!!.type = WindowManager.LayoutParams.TYPE_TOAST
                } else {
                    mWindowManagerParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
                }
            }
        }
    }

    /* 重置订单 */
    fun resetOrder() {
        // The order is cleared first, so addToWindow stays a no-op until bindOrder is called
        // again.
        mOrderModel = null
        removeFromWindow()
    }

    fun handleContentClick() {
        // The order bound here is preferred, with the app's current order as a fallback. If both
        // are null nothing is opened, but the flag is still cleared and the strip removed.
        val currentOrder = mOrderModel
        if (currentOrder != null) {
            mApp.showFreightOrder(currentOrder)
        } else {
            val orderModel = mApp.currentFreightOrder
            if (orderModel != null) {
                mApp.showFreightOrder(orderModel)
            }
        }
        mApp.setNotificationShowing(false)
        resetOrder()
    }

    fun removeFromWindow() {
        try {
            // A null parent means the view was never added or was already removed, so removeView
            // is skipped.
            if (parent != null) {
                mWindowManager.removeView(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Finals", "关闭失败")
        }
    }

    fun addToWindow() {
        // The parent check stops the same view from being added to the window twice.
        if (mOrderModel != null && parent == null) {
            try {
                mWindowManager.addView(this, mWindowManagerParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onAttachedToWindow() {
        try {
            super.onAttachedToWindow()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Finals", "失败onAttachedToWindow")
        }
    }

    override fun onClick(v: View) {
        // Close hides the app notification. Mute stops speech and sets the muted state. Every
        // other view opens the order.
        if (v === closeView) {
            mApp.hideNotification()
            mApp.setNotificationShowing(false)
            resetOrder()
        } else if (v === muteView) {
            VoicePlayerManager.stopSpeaking(mApp)
            mApp.setSpeakerMuted(true)
            mApp.setNotificationShowing(false)
            resetOrder()
        } else {
            handleContentClick()
        }
    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Finals", "onDetachedFromWindow失败")
        }
    }

    init {
        mApp = AppUtils.getUuApplication(mContext)
        // The service is fetched from the application context, so the window manager is not tied
        // to the passed context.
        mWindowManager = mContext.applicationContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        initViews(mContext)
        if (mWindowManagerParams == null) {
            mWindowManagerParams = WindowManager.LayoutParams()
            mWindowManagerParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
            mWindowManagerParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
            // With NOT_FOCUSABLE the strip never takes input focus, and with NOT_TOUCH_MODAL,
            // touches outside it pass to the windows below.
            mWindowManagerParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            mWindowManagerParams!!.format = PixelFormat.TRANSLUCENT
            mWindowManagerParams!!.gravity = Gravity.TOP
            updateWindowType()
        }
    }
}
