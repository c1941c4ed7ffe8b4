/*
 * Sends a red packet and then runs its payment. requestSendRedPacket stores the RedPackageReq,
 * encodes it with RedPacketSendBean and dispatches it. postProcess parses the reply into packetId,
 * packetCode, tOrder, payType and payUrl. pay() must be called after that reply is processed,
 * because it chooses Alipay, WeChat or no payment from payType. Some pay failures call
 * submitPayResult, which sends a RedPacketNotifyRequest. Both the SDK success path and the notify
 * success path end in onPaySuccess. onPrepare releases the PayManager and forwards the call to the
 * notify request.
 */
package com.dradevio.chatredbag.net

import android.app.Activity
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.req.RedPackageReq
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.pay.utils.PayManager
import com.dradevio.system.app.BaseUserInfoAccessor
import dialog.DialogBuilder
import app.listener.ValueChangeListener
import org.json.JSONObject

class RedPacketSendRequest (private val mActivity: Activity, listener: NetCallback?) :
        NetConnection(mActivity, true, false, "正在提交，请稍候...", listener){

    /**
     * Click handler for the message dialog. It returns true for every button and does nothing
     * else.
     */
    class RedPacketSendDialogListener : BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>?, Any?> {
        override fun onButtonClick(e: TitleDialogProcess<Any>?, responseCode: Int, param: Any?): Boolean {
            return true
        }
    }

    /**
     * Holds the last submitted request. parsePayInfo reads its discount and maxAmount to choose
     * the payment channel.
     */
    var redPackageReq : RedPackageReq? = null
    
    //此次发红包类型
    var packetType = 0
        private set

    //服务器返回的红包id
    var packetId: String? = null
        private set
    //服务器返回的红包code
    var packetCode: String? = null
        private set
    //服务器返回的订单信息，提交支付结果时使用
    var tOrder: String? = null
        private set
    
    /**
     * Created on demand in pay(). onPrepare releases it and sets it to null, so the next pay()
     * builds a new one.
     */
    var payUtils : PayManager? = null

    /**
     * Kept so that onPrepare can forward the call to the last notify request.
     */
    var notifyRequest: RedPacketNotifyRequest? = null

    //支付方式，1:支付宝，2：微信，其他：无需支付
    var payType = -1
        private set
    /**
     * Passed to payAlipay or payWechat. It is empty when no payment is needed.
     */
    private var payUrl = ""

    /**
     * A missing PacketID or PacketCode becomes "0", and a missing TOrder becomes "". For example,
     * discount 5 with maxAmount 10 still selects payType 1, because discount is checked first.
     */
    private fun parsePayInfo(`object`: JSONObject) {
        packetId = `object`.optString("PacketID","0")
        packetCode = `object`.optString("PacketCode","0")
        tOrder = `object`.optString("TOrder", "")
        // Relies on requestSendRedPacket having set redPackageReq before dispatch. discount > 0
        // selects Alipay with RedPacketUrl, otherwise maxAmount > 0 selects WeChat with WzfPara;
        // if neither holds, payType is reset to -1 and payUrl is cleared.
        if (redPackageReq!!.discount > 0) {
            payType = 1
            payUrl = `object`.optString("RedPacketUrl", "")
        } else if (redPackageReq!!.maxAmount > 0) {
            payType = 2
            payUrl = `object`.optString("WzfPara")
        } else {
            payType = -1
            payUrl = ""
        }
    }

    /**
     * Shows a toast first. The activity is notified only if it is not finishing and implements
     * ValueChangeListener, and it receives packetId, packetCode and packetType.
     */
    private fun onPaySuccess(payType: Int) {
        // 支付成功，通知页面
        AppUtils.showToast(context,"支付成功")
        if(mActivity != null && !mActivity.isFinishing) {
            if (mActivity is ValueChangeListener) {
                val listener: ValueChangeListener = mActivity
                listener.onValueChanged(
                    packetId,
                    packetCode,
                    packetType
                )
            }
        }
    }
    
    /**
     * 提交支付结果
     */
    private fun submitPayResult(url: String?, type: Int, message: String?) {
        // Each call creates a new RedPacketNotifyRequest and replaces the stored reference.
        // Success runs onPaySuccess, failure shows the stored message in a dialog, and cancel does
        // nothing.
        notifyRequest = RedPacketNotifyRequest(context,object : NetCallback {
            override fun onSuccess(from: Any, result: NetResult) {
                onPaySuccess(payType)
            }

            override fun onFailure(from: Any, result: NetResult) {
                if (from is RedPacketNotifyRequest) {
                    val req = from
                    // This is the message argument given to submitPayResult, which is the pay
                    // SDK's failure text.
                    val msg: String? = req.result
                    showMessageDialog(msg, mActivity, "提示")
                }
            }

            override fun onCancel(from: Any) {
            }
        })
        notifyRequest?.requestNotify(url, type, message)
    }

    /**
     * Does nothing if the activity is finishing. The dialog uses button type 0 and the title and
     * message passed in.
     */
    private fun showMessageDialog(msg: String?, context: Activity?, title: String?) {
        if (context!!.isFinishing) {
            return
        }
        val builder = DialogBuilder<Any>(context)
        val dialog = builder.titleProcess
        dialog.buttonType = 0
        dialog.title = title
        dialog.subTitle = msg
        dialog.clickListener = RedPacketSendDialogListener()

        builder.show()
    }

    /**
     * 发起请求
     */
    fun requestSendRedPacket(redPackageReq: RedPackageReq){
        // Must be set before dispatch, because parsePayInfo reads it when the reply arrives.
        this.redPackageReq = redPackageReq
        packetType = redPackageReq.status
        // The bean's arguments are positional: its password, title, groupId and payPassword slots
        // receive title, content, extra and remark, in that order.
        val code =  RedPacketSendBean(
            redPackageReq.type,
            redPackageReq.amount,
            redPackageReq.count,
            redPackageReq.price,
            redPackageReq.title,
            redPackageReq.content,
            redPackageReq.extra,
            redPackageReq.remark,
            packetType,
            BaseUserInfoAccessor.getUserId()
        ).toString()
        super.resetRequest()
        val params = buildParams(code, 1)
        if (params != null) {
            super.dispatchResult(mApp.getUrlConfig().driverUrl,1,params)
        } else {
            if (this.mCallback != null) {
                this.mCallback.onFailure(this, NetResult.paramError())
            }
        }
    }
    
    /**
     * 拉起支付
     */
    fun pay(){
        // The PayManager is created only the first time, or after onPrepare has cleared it.
        if(payUtils == null){
            payUtils = PayManager(mActivity)
        }
        if (payType == 1) {
            payUtils!!.setCallback(object : PayManager.PayCallback {
                override fun onSuccess() {
                    onPaySuccess(payType)
                }

                override fun onFail(code: Int, msg: String) {
                    // Only codes 6004 and 8000 send tOrder to the notify request. Any other code
                    // shows the SDK message in a dialog titled for Alipay.
                    if (code == 6004 || code == 8000) {
                        // 此种情况走更新接口
                        submitPayResult(tOrder, payType, msg)
                    } else {
                        // 其他错误，弹框显示
                        showMessageDialog(msg, mActivity, "支付宝提示")
                    }
                }
            })
            payUtils!!.payAlipay(payUrl)
        } else if (payType == 2) {
            payUtils!!.setCallback(object : PayManager.PayCallback {
                override fun onSuccess() {
                    onPaySuccess(payType)
                }

                override fun onFail(code: Int, msg: String) {
                    // Only codes -1 and -3 send tOrder to the notify request. Any other code shows
                    // the SDK message in a dialog titled for WeChat.
                    if (code == -1 || code == -3) {
                        // 此种情况走更新接口
                        submitPayResult(tOrder, payType, msg)
                    } else {
                        // 其他错误，弹框显示
                        showMessageDialog(msg, mActivity, "微信提示")
                    }
                }
            })
            payUtils!!.payWechat(payUrl)
        } else {
            // When payType is -1, no SDK is called and the send is treated as paid straight away.
            onPaySuccess(payType)
        }
    }

    @Throws(Exception::class)
    override fun postProcess(mCode: NetResult): NetResult {
        val body = mCode.json
        // A reply with no Body skips parsePayInfo, so payType and payUrl keep their earlier
        // values.
        if (body == null || body.isNull("Body")) {
            return super.postProcess(mCode)
        }
        val infoObj = body.optJSONObject("Body")
        parsePayInfo(infoObj)
        return super.postProcess(mCode)
    }

    override fun onPrepare() {
        // Releases any PayManager from the previous run before the base preparation. The notify
        // request is prepared as well.
        if (payUtils != null) {
            payUtils!!.release()
            payUtils = null
        }
        if (notifyRequest != null) {
            notifyRequest!!.onPrepare()
        }
        super.onPrepare()
    }
}
