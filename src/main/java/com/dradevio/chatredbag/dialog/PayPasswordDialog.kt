/*
 * Runs a bottom dialog where the user types a six-digit pay password on an on-screen number pad.
 * When the sixth digit is entered, the password is written into the bound request's remark and
 * sent through RedPacketSendRequest. bindRequest must be called before that point: with no
 * request, submitPayment does nothing and the close button throws. On success for packet types 1
 * or 2, the host activity is told through finishWithPacketResult and ValueChangeListener, as it
 * implements them. On error, the digits are cleared and the server message is toasted.
 */
package com.dradevio.chatredbag.dialog

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import app.listener.ValueChangeListener
import com.alvirel.dialog.BaseAppDialog
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.chatredbag.activity.RedPackageActivity
import com.dradevio.chatredbag.net.RedPacketSendRequest
import com.dradevio.chatredbag.req.RedPackageReq
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.view.common.PasswordView

class PayPasswordDialog(var activity: Activity) : BaseAppDialog(activity),
    View.OnClickListener {

    var closeView: View? = null
    var leftBackView: View? = null
    var passwordView: PasswordView? = null

    /**
     * Slot i holds the key for digit i, and indexOfNumberView turns a clicked key back into its
     * digit through that order.
     */
    var numberViews: Array<View?>? = null
    var packetDescView: TextView? = null
    var deleteView: View? = null
    var settingPwdLayout: View? = null
    var moneyView: TextView? = null
    /**
     * Set by bindRequest; submitPayment overwrites its remark with the typed password before
     * sending.
     */
    var request: RedPackageReq? = null

    //支付密码
    var forgetPwdView: TextView? = null
    var settingPwdView: TextView? = null

    //去支付任务
    var payTask: RedPacketSendRequest? = null

    /**
     * Called from init after setContentView; each `as` cast throws if the layout lacks a view of
     * that type.
     */
    private fun bindViews() {
        closeView = findViewById(R.id.appheader_close)
        closeView?.setOnClickListener(this)
        leftBackView = findViewById(R.id.appheader_btn_left)
        leftBackView?.setOnClickListener(this)
        passwordView = findViewById<View>(R.id.passview) as PasswordView
        // onClick compares the typed count against this length to decide when to submit.
        passwordView!!.passTextLength = 6
        // Position in this array is the digit the key enters, e.g. R.id.num7 sits at index 7, so
        // clicking it adds "7".
        val numberRes = intArrayOf(
            R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9
        )
        numberViews = arrayOfNulls(10)
        for (i in 0 until 10) {
            numberViews!![i] = findViewById(numberRes[i])
            numberViews!![i]?.setOnClickListener(this)
        }
        deleteView = findViewById(R.id.del)
        deleteView?.setOnClickListener(this)
        forgetPwdView = findViewById<View>(R.id.txt_forget_password) as TextView
        forgetPwdView!!.setOnClickListener(this)
        settingPwdLayout = findViewById(R.id.ll_setting_password)
        settingPwdView = findViewById<View>(R.id.txt_setting_password) as TextView
        settingPwdView!!.setOnClickListener(this)
        moneyView = findViewById<View>(R.id.red_money) as TextView
        packetDescView = findViewById<View>(R.id.red_packet_desc) as TextView
        // Runs last because it dereferences forgetPwdView and settingPwdLayout, which must already
        // be bound.
        updateSettingVisibility()
    }

    /**
     * Cancels the running send, if any, and clears the field so a second call does nothing.
     */
    private fun cancelPayTask() {
        if (payTask != null) {
            payTask!!.cancelRequest()
            payTask = null
        }
    }

    /**
     * 去支付
     */
    private fun submitPayment() {
        // With no bound request, the block is skipped and the typed digits stay in the view.
        request?.run {
            remark = passwordView!!.passText
            // Any earlier send is cancelled first, so the dialog holds at most one send task.
            cancelPayTask()
            payTask = RedPacketSendRequest(activity, object : NetConnectionHelper.NetCallback {

                override fun onStart(taskObj: Any) {

                }

                override fun onSuccess(
                    taskObj: Any,
                    result: BaseNetConnection.NetResult
                ) {
                    if (taskObj is RedPacketSendRequest) {
                        val sendTask: RedPacketSendRequest = taskObj
                        val pointType: Int = sendTask.packetType
                        // Only packet types 1 and 2 are reported to the host; any other type
                        // succeeds silently and the dialog stays as it is.
                        if (pointType == 1 || pointType == 2) {
                            val packetId: String? = sendTask.packetId
                            val packetCode: String? = sendTask.packetCode
                            if (activity is RedPackageActivity) {
                                val sendInfoActivity: RedPackageActivity =
                                    activity as RedPackageActivity
                                sendInfoActivity.finishWithPacketResult(packetId, packetCode, pointType)
                            }
                            // This check is separate from the one above, so an activity that is
                            // both types gets both calls.
                            if (activity is ValueChangeListener) {
                                (activity as ValueChangeListener).onValueChanged(packetId, packetCode, pointType)
                            }
                        }
                    }
                }

                override fun onError(
                    taskObj: Any,
                    result: BaseNetConnection.NetResult
                ) {
                    // Clearing the digits lets the user retype from an empty field after a failed
                    // send.
                    clearPassword()
                    AppUtils.showToast(activity, result.getMessage())
                }
            })
            // The send starts only after the callback object has been built and stored in payTask.
            payTask!!.requestSendRedPacket(request!!)
        }
    }

    /**
     * Status 2 shows the amount with its "U币" suffix styled. For example, amount 50 gives "50U币",
     * and characters 2 to 4 get size 36 in grey. Any other status hides both views but still
     * stores "￥" plus the amount as the money text.
     */
    fun bindRequest(req: RedPackageReq) {
        this.request = req
        if (req.status == 2) {
            moneyView!!.visibility = View.VISIBLE
            packetDescView!!.visibility = View.VISIBLE
            val lmoneystr: String = "${req.amount}U币"
            val rp_color: Int = ColorUtil.getColor(activity, R.color.text_Color_999999)
            AppUtils.setSizedColorText(
                moneyView,
                lmoneystr,
                lmoneystr.length - 2,
                lmoneystr.length,
                36,
                rp_color
            )
        } else {
            moneyView!!.visibility = View.GONE
            packetDescView!!.visibility = View.GONE
            moneyView!!.text = "￥" + req.amount
        }
    }

    /**
     * Public entry to cancel and drop the current send task.
     */
    fun resetPayTask() {
        cancelPayTask()
    }

    fun clearPassword() {
        passwordView?.clearPassText()
    }

    /**
     * Rank 1 users see the forget-password link and everyone else sees the set-password row;
     * onClick sends both to the same screen.
     */
    fun updateSettingVisibility() {
        if (BaseUserInfoAccessor.getUserRank() == 1) {
            forgetPwdView!!.visibility = View.VISIBLE
            settingPwdLayout!!.visibility = View.GONE
        } else {
            forgetPwdView!!.visibility = View.GONE
            settingPwdLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Anchors the dialog to the screen bottom with the bottom dialog animation.
     */
    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        with(window) {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottom_dialog_style)
        }
    }

    /**
     * Linear search over the ten keys; any view that is not a digit key returns -1.
     */
    fun indexOfNumberView(view: View): Int {
        for (i in numberViews!!.indices) {
            if (view == numberViews!![i]) {
                return i
            }
        }
        return -1
    }

    override fun onClick(v: View) {
        val index: Int = indexOfNumberView(v)
        // Digit keys return early, so only other views reach the id switch below.
        if (index != -1) {
            passwordView!!.addPassText(Integer.toString(index))
            val textCount: Int = passwordView!!.passTextCount
            // The check runs after every digit, so the press that brings the count to 6 submits
            // the payment.
            if (textCount >= passwordView!!.passTextLength) {
                submitPayment()
            }
            return
        }
        when (v.id) {
            R.id.appheader_close -> {
                dismiss()
                // For status 2 the host activity stays open; for any other status, closing also
                // finishes it. This throws if no request was bound.
                if (request!!.status != 2) {
                    activity.finish()
                }
            }
            //退出支付弹窗,停留在该页面
            R.id.appheader_btn_left -> dismiss()
            R.id.del -> passwordView!!.deletePassText()
            R.id.txt_forget_password, R.id.txt_setting_password -> {
                // Both links open the pay-password setup screen with argument 0 under request code
                // 2, so the result comes back to the host activity.
                val intent: Intent = IntentRouter.createSetPayPwdOne(context, 0)
                ActivityLauncher.startActivityForResult(activity, intent, 2)
            }
        }
    }

    /**
     * The content view is set first because bindViews looks up views in it.
     */
    init {
        setContentView(R.layout.dialog_pay_password)
        initWindow()
        bindViews()
    }
}
