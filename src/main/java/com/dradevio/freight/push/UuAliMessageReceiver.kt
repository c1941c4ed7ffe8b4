package com.dradevio.freight.push

import android.content.Context
import android.text.TextUtils
import com.alvirel.push.impl.PushDispatcher
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.alipush.reciver.UuAliParentMessageReceiver
import com.dradevio.push.impl.PushInfo
import com.dradevio.system.app.BaseUserInfoAccessor
import org.json.JSONObject

/**
 *    desc   : 阿里推送
 */
class UuAliMessageReceiver : UuAliParentMessageReceiver() {


    /**
     * Returns extra unchanged when it has no usable msginfoV2 or is not valid JSON.
     */
    private fun adaptMsgInfo(extra: String): String {
        return try {
            val jsonObj = JSONObject(extra)
            // 存在msginfoV2时，用它覆盖msginfo
            if (jsonObj.has("msginfoV2") && !jsonObj.isNull("msginfoV2")) {
                jsonObj.put("msginfo", jsonObj.optString("msginfoV2"))
                jsonObj.toString()
            } else {
                extra
            }
        } catch (e: java.lang.Exception) {
            // Malformed JSON falls back to the raw extra.
            e.printStackTrace()
            extra
        }
    }

    /**
     * @param context 上下文
     * @param title 推送的标题
     * @param content 推送的内容
     * @param extra 推送的额外字段
     * @param messageId 推送消息id
     */
    override fun onMessageReceived(
        context: Context,
        title: String,
        content: String,
        extra: String,
        messageId: String,
    ) {
        val pushInfo = PushInfo.parse(adaptMsgInfo(extra), title, content, messageId)
        // Special types skip both checks and are always dispatched.
        if (PushDispatcher.isNotSpecialType(pushInfo.getInfoType())) {
                val application = AppUtils.getUuApplication(context)
            if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
                //未登录不接受推送
                return
            }
            // Only a driver at work (work state 1) drops the push. Other values fall through to dispatch.
            if (AppUtils.isWorking(application)) {
                //登录状态下在线接单状态时不接受除特殊推送以外的推送
                return
            }
        }
        PushDispatcher.dispatchPush(context, pushInfo, 1)
    }


}
