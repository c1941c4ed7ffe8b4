/*
 * Opens an online customer-service chat for the current account, optionally tied to an order.
 * show() cancels any earlier profile refresh, stores the dialog, order id and params, then either
 * refreshes the user profile first (when the cached account state name is empty) or goes straight
 * to the chat request. The chat request packs account, profile and order details into a JSON array
 * of key/value/label items, sends it through UnicornRequest, and reports each outcome to the
 * NetCallback with this helper as the source. reset() cancels pending work, drops the callback and
 * dismisses the dialog.
 */
package com.dradevio.feedback.utils

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import callback.UnicornCallback
import com.alvirel.dialog.MessageDialog
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess.SelfInfoCallBack
import com.milanix.beltanex.worker.bean.OnlineServiceParams
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.unicorn.UnicornRequest
import com.dradevio.unicorn.bean.UnicornRequestParams
import org.json.JSONArray
import org.json.JSONObject
import app.profile.UserProfile

/**
 * 联系在线客服助手
 */
class OnlineServiceHelper(
    var context: AppCompatActivity,
    var callback: NetConnectionHelper.NetCallback?
) {
    /**
     * Profile refresh task, created lazily in fetchServiceInfo; cancelRequest cancels and clears
     * it so each show() starts without a leftover task.
     */
    var requestTask: NetSlideMenuProcess? = null

    /**
     * Stored by show() and read later by the async profile callbacks, so the dialog and order id
     * in use are the ones from the latest show() call.
     */
    var dialog: MessageDialog? = null

    var orderId: String? = null

    /**
     * When non-null, an order type item is placed first in the chat extras; when null, that item
     * is left out.
     */
    var params: OnlineServiceParams? = null

    /**
     * Resolved once at construction; its fragmentCache supplies the account state name and the
     * balance.
     */
    var application: UuApplication = AppUtils.getBaseApplication(context)

    @JvmOverloads
    fun show(dialog: MessageDialog?, orderId: String?, params: OnlineServiceParams? = null) {
        // Cancels a refresh still running from an earlier call before the fields are overwritten.
        cancelRequest()
        this.dialog = dialog
        this.orderId = orderId
        this.params = params
        // An empty cached account state means the profile has not been loaded yet, so it is
        // refreshed before the chat opens.
        if (needsLogin()) {
            fetchServiceInfo()
        } else {
            requestOnlineService(dialog, orderId)
        }
    }

    fun fetchServiceInfo() {
        try {
            // Errors from showing the dialog are printed and ignored so the profile request still
            // goes out.
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (requestTask == null) {
            requestTask = NetSlideMenuProcess(context)
        }

        // On success the chat request reads dialog and orderId from the fields; on error the
        // dialog is dismissed and the error code and message are forwarded as a failed NetResult.
        requestTask!!.updateSlideMenuInfo(object : SelfInfoCallBack {
            override fun onSuccess(userProfile: UserProfile?) {
                requestOnlineService(dialog, orderId)
            }

            override fun onError(msg: String, errorCode: Int) {
                dismissDialog()
                callback?.onFailure(this@OnlineServiceHelper, NetResult(errorCode, msg))
            }
        })
    }


    private fun requestOnlineService(dialog: MessageDialog?, orderId: String?) {
        UnicornRequest(null).execute(buildRequest(orderId), dialog, object : UnicornCallback {
            override fun onException(e: Throwable) {
                val result = NetResult.UnKnownError()
                result.message = "异常信息" + e.message
                callback?.onFailure(this@OnlineServiceHelper, result)
            }

            override fun onFailed(code: Int) {
                val result = NetResult.UnKnownError()
                // Code -1 gets a retry-later message; any other code is shown in the text, e.g. 5
                // gives "打开失败，错误码(5)".
                result.message = if (code == -1) {
                    "请稍后重新联系客服"
                } else {
                    "打开失败，错误码($code)"
                }
                callback?.onFailure(this@OnlineServiceHelper, result)
            }

            override fun onSuccess() {
                callback?.onSuccess(
                    this@OnlineServiceHelper, NetResult.success()
                )
            }
        })
    }

    private fun buildRequest(orderId: String?): UnicornRequestParams {
        val requestParams = UnicornRequestParams()
        // The key is the literal "8" followed by the user extra value.
        requestParams.key = "8" + BaseUserInfoAccessor.getUserExtra()
        val array = buildChatParams(orderId)
        requestParams.content = array.toString()
        return requestParams
    }

    /**
     * 设置扩展参数
     */
    private fun buildChatParams(orderId: String?): JSONArray {
        val uuApplication = application
        val profile = uuApplication.fragmentCache
        // The same userExtra value also feeds the request key and the UserMobile, Mobile and
        // hidden mobile_phone items.
        val userExtra = BaseUserInfoAccessor.getUserExtra()
        val jsonArray = JSONArray()
        var item: JSONObject
        // 有订单参数时才添加订单类型
        val p = params
        if (p != null) {
            // Each item is filled in its own try block: if a put fails, the partly filled object
            // is still appended and the remaining items are still built.
            item = JSONObject()
            try {
                item.put("key", "order_type")
                // The value is "加急" when OrderTypeJudge.isTypeOne accepts especialType, otherwise
                // "普通".
                item.put("value", if (OrderTypeJudge.isTypeOne(p.especialType)) "加急" else "普通")
                item.put("label", "订单类型")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            jsonArray.put(item)
        }

        // 跑男姓名
        val name = BaseUserInfoAccessor.getDriverName()
        item = JSONObject()
        try {
            item.put("key", "real_name")
            item.put("value", name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 跑男城市
        item = JSONObject()
        try {
            val cityName = BaseUserInfoAccessor.getCityName()
            item.put("key", "CityName")
            item.put("value", cityName)
            item.put("label", "城市")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 跑男ID
        item = JSONObject()
        try {
            item.put("key", "UserId")
            item.put("value", BaseUserInfoAccessor.getUserId())
            item.put("label", "跑男ID")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 跑男电话
        item = JSONObject()
        try {
            item.put("key", "UserMobile")
            item.put("value", userExtra)
            item.put("label", "跑男电话")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 用户手机
        item = JSONObject()
        try {
            item.put("key", "Mobile")
            item.put("value", userExtra)
            item.put("type", "crm_param")
            item.put("label", "用户电话")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 账号身份
        item = JSONObject()
        try {
            item.put("key", "UserType")
            item.put("value", 2)
            item.put("type", "crm_param")
            item.put("label", "账号身份")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 平台
        item = JSONObject()
        try {
            item.put("key", "Plat")
            item.put("value", 4)
            item.put("type", "crm_param")
            item.put("label", "平台")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 跑男状态
        item = JSONObject()
        try {
            val accountState = profile.accountStateName
            item.put("key", "AccountStateName")
            item.put("value", accountState)
            item.put("label", "跑男状态")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 注册时间
        item = JSONObject()
        try {
            val registrationTime = BaseUserInfoAccessor.getRegistrationTime()
            item.put("key", "RegisterTime")
            item.put("value", registrationTime)
            item.put("label", "注册时间")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        // 账户余额
        item = JSONObject()
        try {
            var money = profile.money
            item.put("key", "AccountMoney")
            item.put("value", money)
            item.put("label", "账户余额")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        //订单ID
        if (!TextUtils.equals("0", orderId)) {
            item = JSONObject()
            try {
                item.put("key", "order_id")
                item.put("value", orderId)
                item.put("label", "订单ID")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            jsonArray.put(item)
        }

        // 隐藏邮箱和手机号
        item = JSONObject()
        try {
            item.put("key", "mobile_phone")
            item.put("value", userExtra)
            item.put("hidden", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)
        item = JSONObject()
        try {
            item.put("key", "email")
            item.put("hidden", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(item)

        return jsonArray
    }

    private fun dismissDialog() {
        if (dialog != null) {
            try {
                dialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * cancelJobs runs before the reference is dropped, and the field is nulled even when there was
     * no task, so the next fetchServiceInfo builds a fresh one.
     */
    private fun cancelRequest() {
        if (requestTask != null) {
            requestTask!!.cancelJobs()
        }
        requestTask = null

    }


    /**
     * 跑男状态为空时，需要先获取跑男信息再调取聊天界面
     */
    fun needsLogin(): Boolean {
        val profile = application.fragmentCache
        // Both null and empty state names count as missing.
        return TextUtils.isEmpty(profile.accountStateName)
    }

    fun reset() {
        cancelRequest()
        // Clearing the callback means any result arriving after reset is dropped by the null-safe
        // callback calls.
        callback = null
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
    }

}
