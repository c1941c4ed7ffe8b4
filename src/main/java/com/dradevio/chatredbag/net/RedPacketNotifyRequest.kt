/*
 * Reports a payment outcome for an order. requestNotify builds the command "3075,<formatted
 * order>,<type>", dispatches it to driverUrl and keeps the caller's message in result for whoever
 * handles the callback.
 */
package com.dradevio.chatredbag.net

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

class RedPacketNotifyRequest (context: Context?, callback: NetCallback?): NetConnection(context, true, false, "正在交互请稍后", callback) {
    
    //通知失败时展示的提示语
    var result: String? = null
    
    /**
     * 支付宝通知和微信通知
     */
    fun requestNotify(strTOrder: String?, type: Int, result: String?) {
        super.resetRequest()
        // result is stored before dispatch. RedPacketSendRequest's onFailure later reads it back
        // through from.result to show in a dialog.
        this.result = result
        val params: MutableList<NameValuePair>?
        params = try {
            buildParams("3075," + CommonUtils.formatGroupId(strTOrder) + "," + type, 1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
        if (params != null) {
            super.dispatchResult(mApp.getUrlConfig().driverUrl, 1, params)
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, NetResult.paramError())
            }
        }
    }
}
