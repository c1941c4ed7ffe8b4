/*
 * Takes one incoming push, drops it if it was already seen, and otherwise sends it to a single
 * handler chosen by its info type. Most types follow the same path: the JSON in getMsgInfo() is
 * parsed into a message bean together with the info type and service type, and that bean is passed
 * to a handler, usually with a flag saying whether the app is in the foreground. A few types act
 * directly instead: chat messages (45), smart-assign orders (46), warning tips (47) and dispatch
 * tasks (48) read their own fields or JSON and update application state themselves. The only state
 * kept across calls is the cached delay limit used to report late type-24 pushes.
 */
package com.alvirel.push.impl

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veltavia.beltanex.worker.smartAssign.SmartAssignManager
import com.veltavia.beltanex.worker.smartAssign.SmartAssignOrderBean
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.worker.BaseApplication
import com.milanix.beltanex.worker.OrderFilter
import com.milanix.beltanex.worker.global.TypeCodes
import com.milanix.beltanex.worker.push.AdPushHandler
import com.milanix.beltanex.worker.push.FeedbackPushHandler
import com.milanix.beltanex.worker.push.ForwardPushHandler
import com.milanix.beltanex.worker.push.LocationSyncPush
import com.milanix.beltanex.worker.push.MessageNoticePush
import com.milanix.beltanex.worker.push.NotifyPushHandler
import com.milanix.beltanex.worker.push.OrderChangePush
import com.milanix.beltanex.worker.push.OrderCountPush
import com.milanix.beltanex.worker.push.OrderIdPushHandler
import com.milanix.beltanex.worker.push.OrderStatePush
import com.milanix.beltanex.worker.push.OrderStatePushHandler
import com.milanix.beltanex.worker.push.PriceUpdatePushHandler
import com.milanix.beltanex.worker.push.ReceivePushHandler
import com.milanix.beltanex.worker.push.RecommendOrderPushHandler
import com.milanix.beltanex.worker.push.RedBagPush
import com.milanix.beltanex.worker.push.ServiceStartPush
import com.milanix.beltanex.worker.push.SpeakContentPush
import com.milanix.beltanex.worker.push.SpeakPushHandler
import com.milanix.beltanex.worker.push.SpeakTipsPush
import com.milanix.beltanex.worker.push.ToggleConfigPushHandler
import com.milanix.beltanex.worker.push.TurnOrderPush
import com.milanix.beltanex.worker.req.CityAreaReq
import com.dradevio.ChatHelper
import com.dradevio.ConversationInfo
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.easeim.ChatFacade
import com.dradevio.huanxin.HuanxinManager
import com.dradevio.order.speak.bean.SpeakTipsBean
import com.dradevio.push.bean.ActivityMsgBean
import com.dradevio.push.bean.AssignBean
import com.dradevio.push.bean.BroadcastMessage
import com.dradevio.push.bean.BusinessPushMessage
import com.dradevio.push.bean.NoticeCenterMessage
import com.dradevio.push.bean.NotifyBodyMessage
import com.dradevio.push.bean.NotifyIdMessage
import com.dradevio.push.bean.NotifyMessage
import com.dradevio.push.bean.NotifyMsgBean
import com.dradevio.push.bean.NotifyOrderMessage
import com.dradevio.push.bean.OrderIdMessage
import com.dradevio.push.bean.OrderMessage
import com.dradevio.push.bean.OrderPushMessage
import com.dradevio.push.bean.PlainMessage
import com.dradevio.push.bean.PromptMessage
import com.dradevio.push.bean.SimpleMessage
import com.dradevio.push.bean.SplitContentMessage
import com.dradevio.push.bean.SystemMessage
import com.dradevio.push.bean.TextPushMessage
import com.dradevio.push.impl.PushDeduplicator
import com.dradevio.push.impl.PushInfo
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.milanix.beltanex.worker.utils.AppUtils
import org.json.JSONObject
import kotlin.math.abs

/**
 * A singleton, so the cached delay limit is shared by every push handled in the process.
 */
object PushDispatcher {
    /**
     * Delay limit in milliseconds for type-24 pushes; 0 means it has not been read yet. It is
     * loaded from config on the first qualifying push and then kept. If the config value is 0 it
     * stays 0, so it is read again each time, and any non-zero delay is reported.
     */
    private var timeoutMs: Int = 0

    /**
     * Shows a chat push in one of two ways. For a one-to-one chat (type 1) it opens the chat with
     * the sender, shows an in-app message with that conversation's unread count, and then posts a
     * notification. For any other type it uses the group id and only posts the notification when
     * ChatHelper reports that the user is offline. Any exception, including one from the non-null
     * assertion on userName, is logged and reported rather than passed up to dispatchPush.
     */
    private fun notifyChatMessage(application: BaseApplication, pushInfo: PushInfo) {
        val conversation = parseChatMessage(application, pushInfo.getMsgContent() ?: "") ?: return
        try {
            val conversationId: String
            val title: String
            if (conversation.type == 1) {
                title = "下单人"
                conversationId = conversation.userName!!
                HuanxinManager.startChat(application, conversationId)
                val count =
                    HuanxinManager.getConversationUnreadCount(application, conversationId)
                ChatHelper.showActivityMessage(application, conversationId, count)
            } else {
                title = "战队聊天"
                conversationId = conversation.groupId
                HuanxinManager.init(application)
                // This return is inside the try block, so an online user gets no system
                // notification for a group message.
                if (ChatHelper.isOnline(application)) return
            }
            ChatHelper.showNotification(
                application,
                conversation.type,
                conversationId,
                title,
                conversation.extra
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(application, e)
        }
    }

    /**
     * Fills a ConversationInfo from the chat JSON. The object is created before parsing starts, so
     * a parse failure does not give null. The exception is reported, and the object is returned
     * with whatever fields were set before the failure. For example, an empty content string makes
     * the JSONObject constructor throw, and the caller gets the object exactly as constructed with
     * its default arguments.
     */
    private fun parseChatMessage(
        context: Context,
        content: String
    ): ConversationInfo? {
        var conversation: ConversationInfo? = null
        try {
            conversation = ConversationInfo("", "", 1, "", "")
            val jsonObj = JSONObject(content)
            conversation.userName = jsonObj.optString("from")
            // The "to" value is stored as conversationId, but notifyChatMessage uses userName or
            // groupId as the conversation id.
            conversation.conversationId = jsonObj.optString("to")
            val chattype =
                jsonObj.optString("chat_type")
            // Only the exact value "chat" means a one-to-one chat. A missing chat_type reads as an
            // empty string, so it falls to the group branch, as does any other value.
            if (TextUtils.equals(chattype, "chat")) {
                conversation.type = 1
            } else {
                conversation.type = 2
                val groupId =
                    jsonObj.optString("group_id")
                conversation.groupId = groupId
            }

            // 解析 payload 中的第一条消息体
            val payload =
                jsonObj.optJSONObject("payload")
            if (payload != null) {
                val bodies =
                    payload.optJSONArray("bodies")
                if (bodies != null) {
                    // Only the first body is read. If the array is empty, body is null, the next
                    // call throws, and the catch below returns the conversation without extra.
                    val body = bodies.optJSONObject(0)
                    val strType =
                        body.optString("type")
                    val msg = body.optString("msg")
                    val customEvent =
                        body.optString("customEvent")
                    conversation.extra =
                        ChatFacade.formatMessage(strType, msg, customEvent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
        return conversation
    }

    /**
     * Entry point for every push. The duplicate check runs before anything else, so a repeated
     * push has no effect at all, not even the delay report. After that, context must be non-null
     * or the assertion throws. source goes to the duplicate check and to the handlers for types 41
     * and 24. Exceptions raised directly in the type 46, 47 and 48 branches are not caught here.
     */
    fun dispatchPush(context: Context?, mPushInfo: PushInfo, source: Int) {

        if (PushDeduplicator.checkDuplicate(mPushInfo, source)) return

        val application: BaseApplication =
            AppUtil.getBaseApplication(context!!)
        NotificationHelper(context)
        // The delay check runs only for type 24, and only when both a send time and a message id
        // are present.
        if (!TextUtils.isEmpty(mPushInfo.getPushTime())
            && 24 == mPushInfo.getInfoType()
            && !TextUtils.isEmpty(mPushInfo.getJpushMessageID())
        ) {
            // 发送时间
            val zeroTime: Long =
                DateUtil.parseDate(
                    0,
                    mPushInfo.getPushTime(), context
                )!!.time
            // The absolute difference flags both late delivery and a send time ahead of the device
            // clock. With pushCheckWaitTime 30 the limit is 30000 ms, so a push sent 45 s ago
            // gives 45000 > 30000 and is reported.
            val time = abs(zeroTime - System.currentTimeMillis())
            // The limit is read lazily, so config loaded after startup is used the first time a
            // qualifying push arrives.
            if (timeoutMs == 0) {
                timeoutMs =
                    AppServices.getBaseSystemConfigAlt().pushCheckWaitTime * 1000
            }
            // The comparison is strict, so a delay exactly equal to the limit is not reported.
            if (time > timeoutMs) {
                // 统计消息id
                val mapParams: MutableMap<String, String> = HashMap()
                mapParams["jpushMessageID"] = mPushInfo.getJpushMessageID() ?: ""
                AnalyticsUtil.reportEventWithParams(context, "pushTestTimeout", mapParams)
            }
        }

        // 实际消息体，json格式
        val jsonMsg = mPushInfo.getMsgInfo()
        // Read once per push and passed to most handlers, so every handler sees the same
        // foreground state for this push.
        val isHomeForeground =
            !application.isInBackground
        val messageType: Int = mPushInfo.getInfoType()
        // Each branch handles one or more info types. Several types share one bean and handler
        // (3/4/17, 33/25, 14/49, 21/20). The same bean type can also feed different handlers:
        // OrderIdMessage for 15 and 26, SplitContentMessage for 41 and 20/21. Types not listed
        // fall to else and are ignored.
        when (messageType) {

            0 -> {
                val pushMessage =
                    OrderPushMessage.parse(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                OrderStatePush.handleOrderStateMessage(
                    context, application, pushMessage,
                    isHomeForeground
                )
            }

            1 -> {
                val msgContent =
                    NoticeCenterMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                MessageNoticePush.sendMessageNotice(
                    context, msgContent,
                    isHomeForeground
                )
            }

            2 -> {
                val message =
                    PromptMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                NotifyPushHandler.handle(context, message,
                    isHomeForeground)
            }

            5 -> {
                val bodyMsg =
                    NotifyBodyMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                OrderStatePushHandler.handle(
                    application, bodyMsg,
                    isHomeForeground
                )
            }

            3, 4, 17 -> {
                val assignMessage = AssignBean.parse(
                    jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                )
                SpeakContentPush.handleSpeakContentPush(
                    context, application,
                    assignMessage, isHomeForeground
                )
            }

            32 -> {
                val orderMessage =
                    OrderMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                RecommendOrderPushHandler.handle(
                    context, application, orderMessage,
                    isHomeForeground
                )
            }

            38 -> {
                val countDown =
                    NotifyMsgBean.parse(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                RedBagPush.handleCountDownPush(
                    application,
                    countDown,
                    isHomeForeground
                )
            }

            41 -> {
                val splitMessage =
                    SplitContentMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                // The price update handler receives the delivery source instead of the foreground
                // flag.
                PriceUpdatePushHandler.handle(application, splitMessage, source)
            }

            43 -> {
                val adMessage = ActivityMsgBean.parse(
                    jsonMsg,
                    mPushInfo.getInfoType(), mPushInfo.getServiceType()
                )
                AdPushHandler.handle(
                    application, adMessage,
                    isHomeForeground
                )
            }

            110 -> {
                val infoClass = TextPushMessage.parse(
                    jsonMsg,
                    mPushInfo.getInfoType(), mPushInfo.getServiceType()
                )
                ToggleConfigPushHandler.handle(
                    context,
                    application, infoClass
                )
            }

            8 -> {
                val plain =
                    PlainMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                ServiceStartPush.startService(
                    application, plain,
                    isHomeForeground
                )
            }

            9 -> {
                val notifyMessage =
                    NotifyOrderMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                FeedbackPushHandler.handle(
                    context, notifyMessage,
                    isHomeForeground
                )
            }

            // Type 10 has no payload to parse. It only triggers a refresh.
            10 -> application.appFunction.refresh(0)

            33, 25 -> {
                val message = NotifyMessage.create(
                    jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                )
                ForwardPushHandler.handle(
                    context, application, message,
                    isHomeForeground
                )
            }

            // Type 16 ignores the payload. It queues a fixed reservation-order speech tip and then
            // clears the order filter so the full order list is shown.
            16 -> {
                application.addSpeakTips(
                    SpeakTipsBean(
                        "预约订单提醒",
                        "您有一笔预约订单需要去完成", "", true
                    )
                )
                application.appFunction.applyFilter(OrderFilter.ofUnset())
            }

            15 -> {
                val sendMessage102 =
                    OrderIdMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                TurnOrderPush.sendTurnOrderBroadcast(
                    context, sendMessage102,
                    isHomeForeground
                )
            }

            14, 49 -> {
                val speakMessage =
                    SimpleMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                SpeakPushHandler.handle(
                    application, speakMessage, isHomeForeground
                )
            }

            13 -> {
                val speakMsg =
                    SystemMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                SpeakTipsPush.showSpeakTips(
                    application, speakMsg,
                    isHomeForeground
                )
            }

            23 -> {
                // Same request as at login: city id, city name, no county, local config version.
                val configVer = application.orderCache.getCurrentItemRules().configVer
                // The city id comes from getUserStatus, so this request uses whatever that
                // accessor returns together with the current city name.
                val cityId = BaseUserInfoAccessor.getUserStatus()
                val cityName = BaseUserInfoAccessor.getCityName()
                NormalJobLauncher.startConfigUpdate(
                    application,
                    CityAreaReq(cityId, cityName, "", configVer)
                )
            }

            24 -> {
                val notifyId =
                    NotifyIdMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                // Like type 41, this handler receives the delivery source instead of the
                // foreground flag.
                ReceivePushHandler.handle(application, notifyId, source)
            }

            26 -> {
                val orderIdMessage =
                    OrderIdMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                OrderIdPushHandler.handle(
                    application, orderIdMessage,
                    isHomeForeground
                )
            }

            27 -> {
                val broadcast =
                    BroadcastMessage.create(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                LocationSyncPush.handleSyncMessage(
                    context, application, broadcast,
                    isHomeForeground
                )
            }

            21, 20 -> {
                val speakMsg =
                    SplitContentMessage.create(
                        jsonMsg,
                        mPushInfo.getInfoType(), mPushInfo.getServiceType()
                    )
                OrderCountPush.handleOrderCountPush(
                    application, speakMsg,
                    isHomeForeground
                )
            }

            // Type 19 ignores the payload and starts a source refresh with argument 0.
            19 -> NormalJobLauncher.startSourceRefresh(context, 0)

            // Type 45 reads the chat JSON from getMsgContent(), not from getMsgInfo(), and is
            // handled entirely inside this object.
            45 -> notifyChatMessage(application, mPushInfo)

            // Type 46 builds its bean from the PushInfo fields, not from the JSON body. The
            // non-null assertions on order id, push time and count-down throw out of dispatchPush
            // if any of them is missing, before the order is saved.
            46 -> {
                val assignBean = SmartAssignOrderBean(
                    mPushInfo.getServiceType(),
                    mPushInfo.getNotifyBody(),
                    mPushInfo.getOrderID()!!,
                    mPushInfo.getSubOrderIds(),
                    null,
                    mPushInfo.getPushTime()!!,
                    mPushInfo.getCountDown()!!
                )
                // The order is saved before the level check, so it is stored even when the user is
                // only told to switch service.
                SmartAssignManager.saveOrder(application, assignBean)
                // When the push's bType equals the user's current level, the order status is
                // fetched at once. Otherwise a speech tip names the other service, chosen by
                // TypeCodes.isType10, and carries the "##gotoUserInfo" action so the user can
                // switch.
                if (mPushInfo.getBType() == BaseUserInfoAccessor.getUserLevel()) {
                    application.smartAssignManager.fetchOrderStatus(
                        assignBean
                    )
                } else {
                    val shopLevelStr: String =
                        if (TypeCodes.isType10(mPushInfo.getBType())) "跑腿服务" else "家政服务"
                    val msgTipsDetail: String = ("您有一笔" + shopLevelStr
                            + "推荐订单，请切换到" + shopLevelStr + "进行处理")
                    application.addSpeakTips(
                        SpeakTipsBean(
                            "您有一笔推送订单",
                            msgTipsDetail, "##gotoUserInfo", true
                        )
                    )
                }
            }

            // Type 47 does nothing without a notify body. A malformed body makes the JSONObject
            // constructor throw, and nothing here catches it.
            47 -> {
                if (mPushInfo.getNotifyBody() == null) return
                val jsonObject =
                    JSONObject(mPushInfo.getNotifyBody()!!)
                // Each of the eight keys is always present in the map. Any key missing from the
                // JSON is stored as an empty string, because optString is used.
                val dataMap: HashMap<String, String> = hashMapOf()
                dataMap["LeftButtonName"] =
                    jsonObject.optString("LeftButtonName")
                dataMap["RightButtonName"] =
                    jsonObject.optString("RightButtonName")
                dataMap["WarnType"] = jsonObject.optString("WarnType")
                dataMap["WarnId"] = jsonObject.optString("WarnId")
                dataMap["Content"] = jsonObject.optString("Content")
                dataMap["OrderId"] = jsonObject.optString("OrderId")
                dataMap["JumpUrl"] = jsonObject.optString("JumpUrl")
                dataMap["OrderCode"] = jsonObject.optString("OrderCode")
                val title = mPushInfo.getMsgContent()
                // The tip's title comes from getMsgContent(), while the button, warning and order
                // fields come from the notify body.
                application.addSpeakTips(SpeakTipsBean(3, "", title, "", true, dataMap))
            }

            // Type 48 updates the current dispatch task. Without a notify body, or with an empty
            // taskNum, nothing changes. taskStatus defaults to 0 and notifyMsg to a default prompt
            // when they are absent.
            48 -> {
                if (mPushInfo.getNotifyBody() == null) return
                val jsonObject =
                    JSONObject(mPushInfo.getNotifyBody()!!)
                val taskNum = jsonObject.optString("taskNum")
                val taskStatus = jsonObject.optInt("taskStatus", 0)
                val notifyMsg =
                    jsonObject.optString(
                        "notifyMsg",
                        "您有一个新调度任务待接收"
                    )
                if (!TextUtils.isEmpty(taskNum)) {
                    // The stored deadline is cleared every time a task number arrives, even if the
                    // task has not changed.
                    AppServices.getBaseDispatchConfig().requestDispatchDeadline =
                        ""
                    AppServices.getBaseDispatchConfig().apply {
                        val oldTaskNum = this.taskId
                        this.taskId = taskNum
                        val oldTaskStatus = this.taskState
                        this.taskState = taskStatus
                        this.taskTitle = notifyMsg
                        // The state-change intent is sent before the change check, so listeners
                        // are told even when the task and state are the same as before.
                        AppUtils.startIntent(context, Intent(
                            "dispatch_state_change"
                        ))

                        // 判断任务发生变化
                        if (oldTaskStatus == taskStatus
                            && TextUtils.equals(
                                oldTaskNum, taskNum
                            )
                        ) return

                        // While the dispatch map screen is alive, no background task check is
                        // started.
                        if (DriverDispatchMapActivity.getAlive()) return

                        NormalJobLauncher.startTaskCheck(application, taskNum)
                    }
                }
            }

            50 -> {
                val data =
                    BusinessPushMessage.parse(
                        jsonMsg, mPushInfo.getInfoType(), mPushInfo.getServiceType(), mPushInfo.getSendType()
                    )
                OrderChangePush.handleOrderChange(
                    context, application, data,
                    isHomeForeground
                )
            }

            else -> {}
        }
    }

    /**
     * Returns false only for 110, the type that the dispatcher sends to the config-toggle handler,
     * and true for every other value, including types the dispatcher ignores.
     */
    fun isNotSpecialType(pushType: Int): Boolean {
        return pushType != 110
    }
}
