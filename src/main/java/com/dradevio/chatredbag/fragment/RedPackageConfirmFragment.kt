/*
 * Confirmation screen for sending a red packet. It shows the amount of the RedPackageReq passed in
 * the arguments and loads the allowed payment methods into a PayTypeListView. When the pay button
 * is tapped, code 0 fills the request and opens a PayPasswordDialog, while codes 1 and 2 send it
 * through RedPacketSendRequest. On success the returned packet type decides whether the packet
 * data goes to FgbRedPackageConfirmActivity or pay is called on the connection. At most one
 * connection is held: starting a new request or destroying the fragment first calls cancelRequest,
 * and the activity can close or refresh the dialog through dismissDialog and refreshDialog.
 */
package com.dradevio.chatredbag.fragment

import com.dradevio.system.app.AppServices
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.chatredbag.activity.FgbRedPackageConfirmActivity
import com.dradevio.chatredbag.dialog.PayPasswordDialog
import com.dradevio.chatredbag.net.RedPacketSendRequest
import com.dradevio.chatredbag.req.RedPackageReq
import com.dradevio.system.app.UuApplication

/**
 * 红包发送确认Fragment
 *
 */
class RedPackageConfirmFragment : Fragment(), OnClickListener {

    var application: UuApplication? = null

    private var activity: FgbRedPackageConfirmActivity? = null
    private var rootView: View? = null
    private var payButton: TextView? = null
    private var moneyText: TextView? = null
    private var request: RedPackageReq? = null
    var payTypeList: PayTypeListView? = null

    // 请求类
    var connection: RedPacketSendRequest? = null

    // 密码输入框
    var payDialog: PayPasswordDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not a FgbRedPackageConfirmActivity.
        activity = getActivity() as FgbRedPackageConfirmActivity?
        application = AppUtils.getUuApplication(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Unlike FragmentBase, initView runs on every view creation, so the views and the click
        // listener are looked up again on the cached layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fgb_order_confirm_new, container, false)
        }
        initView()
        val parent = rootView!!.parent
        if (parent != null && parent is ViewGroup) {
            val viewGroup = parent as ViewGroup
            viewGroup.removeView(rootView)
        }
        initData()
        return rootView
    }

    private fun initView() {
        moneyText = rootView!!.findViewById<View>(R.id.red_money) as TextView
        payButton = rootView!!.findViewById<View>(R.id.sure_pay) as TextView
        payButton!!.setOnClickListener(this)
        payTypeList = rootView!!.findViewById<View>(R.id.pay_list_view) as PayTypeListView
    }

    private fun initData() {
        val bundle = arguments
        if (bundle != null) {
            // The key must match the one used by whoever built the bundle, because newInstance
            // stores the bundle unchanged.
            request = bundle.getParcelable("RedPackageReq")
            if (request != null) {
                if (moneyText != null) {
                    moneyText!!.text = "￥" + request!!.amount
                }
            }
        }
        if (request != null) {
            // Status starts at 4 here, and submitPay overwrites it for whichever method is chosen.
            request!!.status = 4
        }
        if (payTypeList != null) {
            // An empty config value makes the list fall back to codes 1 and 2.
            val payTypeStr: String = AppServices.getBaseUserInfoConfig().imRedPacketPayType
            payTypeList!!.loadPayTypes(payTypeStr)
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.sure_pay) {
            submitPay()
        }
    }

    private fun submitPay() {
        // A null list or -1 (nothing selected) matches no branch, so tapping pay then does
        // nothing.
        when (payTypeList?.selectedPayType) {
            0 -> {
                request?.discount = 0.0
                request?.maxAmount = 0.0
                request?.status = 1
                showPayDialog(activity)
            }
            2 -> {
                request?.discount = 0.0
                // Code 2 moves the whole amount into maxAmount with status 4, and code 1 below
                // moves it into discount with status 3. For example, an amount of 10.0 with code 1
                // gives discount 10.0, maxAmount 0.0 and status 3.
                request?.maxAmount = request!!.amount
                request?.status = 4
                startRequest()
            }
            1 -> {
                request?.discount = request!!.amount
                request?.maxAmount = 0.0
                request?.status = 3
                startRequest()
            }
        }
    }

    /**
     * 开始请求
     */
    private fun startRequest() {
        cancelRequest()
        connection = RedPacketSendRequest(
            activity!!,
            object : NetCallback {
                override fun onStart(connection: Any) {

                }

                override fun onSuccess(connection: Any, mCode: NetResult) {
                    if (connection is RedPacketSendRequest) {
                        // Types 1 and 2 pass packetId, packetCode and the type to the activity;
                        // any other type calls pay on the same connection.
                        val payType = connection.packetType
                        if (payType == 1 || payType == 2) {
                            val confirmActivity = activity
                            if (confirmActivity != null) {
                                confirmActivity.onValueChanged(
                                    connection.packetId,
                                    connection.packetCode,
                                    payType
                                )
                            }
                        } else {
                            connection.pay()
                        }
                    }
                }

                override fun onFail(connection: Any, mCode: NetResult) {
                    // On failure the message from the network result is shown as a toast.
                    AppUtils.showToast(activity, mCode.message)
                }
            }
        )
        // Throws if the arguments held no request.
        connection!!.requestSendRedPacket(request!!)
    }

    /**
     * 取消请求
     */
    private fun cancelRequest() {
        // The old connection gets onPrepare before its reference is dropped, so a new request
        // never runs alongside a held old one.
        if (connection != null) {
            connection!!.onPrepare()
        }
        connection = null
    }

    private fun showPayDialog(activity: FgbRedPackageConfirmActivity?) {
        // The dialog is built once and reused; each show binds the current request again.
        if (payDialog == null) {
            payDialog = PayPasswordDialog(activity!!)
        }
        if (payDialog != null) {
            payDialog!!.bindRequest(request!!)
        }
        payDialog!!.show()
    }

    fun dismissDialog() {
        if (payDialog != null) {
            // Only a showing dialog is dismissed and released, and a hidden one stays cached for
            // the next showPayDialog.
            if (payDialog!!.isShowing) {
                payDialog!!.dismiss()
                payDialog = null
            }
        }
    }

    fun refreshDialog() {
        payDialog?.updateSettingVisibility()
    }

    override fun onDestroy() {
        // Cancels before super so no request outlives the fragment.
        cancelRequest()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): RedPackageConfirmFragment {
            val fragment = RedPackageConfirmFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
