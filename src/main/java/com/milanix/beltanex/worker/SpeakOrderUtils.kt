/*
 * Receives order-push broadcasts and queues the pushed orders in two synchronized lists, then
 * shows one order at a time. tryShowOrder takes the head of fourContentOrders before
 * speakContentOrders, requestOrderDetail loads its details, and showOrderDialog plays a ding,
 * speaks the order, starts a countdown and shows a floating dialog. A main-looper Handler runs a
 * one-second countdown tick, a 30-second result timeout and a 5-second poll that drops queued
 * orders already recorded in orderFlags. clearCurrentOrder resets the dialog state before the next
 * order can be shown. registerPushReceiver must run before any broadcast arrives, and release
 * stops the receiver, the request and every handler callback.
 */
package com.milanix.beltanex.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.lib.util.NotificationHelper
import com.milanix.beltanex.lib.util.TelePhoneListener
import com.milanix.beltanex.worker.bordcase.OrderProcessReceiver
import com.milanix.beltanex.worker.bordcase.PushOrder
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.activity.imp.ActivityMarker
import com.dradevio.net.freight.order.FreightOrderResponse
import com.dradevio.net.freight.order.OrderIdRequest
import com.dradevio.net.freight.order.OrderStatusTask2
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.orderspeak.utils.VoicePlayerManager
import com.dradevio.orderspeaker.view.SystemDialogNotification
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.system.app.AppForegroundTracker
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * app is resolved from this context in init, and most methods dereference app with !!, so they
 * require it to resolve to a non-null application.
 */
class SpeakOrderUtils(var context:Context):
    BroadcastReceiver() {
    /**
     * The order whose dialog is showing. Its fromAddress serves as the order id in isOrderHandled,
     * suppressOrderBroadcast and reportOrderResult.
     */
    var currentOrder: FreightOrderModel? = null
    var app: BaseApplication?
    var isRegistered = false
    /**
     * Seeded from model.status3 by updateCountdown and decremented once per tick by
     * countdownRunnable, and kept at 0 or above by updateCountdown.
     */
    var remainingSeconds = 0

    //订单是否正在展示
    var isDialogShown = false
    /**
     * Non-null while a detail request is in flight. requestOrderDetail starts a request only when
     * it is null, and tryShowOrder and onReceive treat it as a busy flag.
     */
    private var orderLoader: OrderStatusTask2? = null
    /**
     * Delay before timeoutRunnable reports result 2, applied by scheduleTimeout.
     */
    private val timeoutMillis = 30000
    var handler = Handler(Looper.getMainLooper())
    /**
     * Set by schedulePoll. isIdleLongEnough needs 5000 ms since this time, so with schedulePoll at
     * elapsed 10000, tryShowOrder returns early at 13000 and proceeds at 15000.
     */
    var lastActionTime: Long = 0 //上次执行操作的时间
    /**
     * Filled by speak and location pushes. A speak push arriving while the list is non-empty is
     * inserted at index 0, so the newest waiting order is tried first. Loops over it also lock on
     * the list itself.
     */
    private val speakContentOrders: MutableList<PushOrder>? = Collections.synchronizedList(
        ArrayList<PushOrder>()
    ) //订单详情队列
    /**
     * tryShowOrder reads this queue before speakContentOrders, so its orders always take priority.
     */
    private val fourContentOrders: MutableList<PushOrder> =
        Collections.synchronizedList(
            ArrayList<PushOrder>()
        ) //推送队列

    /**
     * 已经播报过的订单
     */
    private val orderFlags: MutableMap<String?, Int>? = LinkedHashMap()
    /**
     * Created lazily on the first sendOrderNotification call.
     */
    var notifier: NotificationHelper? = null // 系统通知

    /**
     * Posts a system notification whose intent targets OrderProcessReceiver with the order id and
     * the three type values. An empty id posts nothing. The notification id is the numeric order
     * id plus 69, so "1200" gives 1269.
     */
    private fun sendOrderNotification(
        orderId: String?,
        i: Int,
        protectType: Int,
        orderFlag: Int
    ) {
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        if (notifier == null) {
            notifier = NotificationHelper(app)
        }
        val intent = Intent(app, OrderProcessReceiver::class.java)
        intent.setAction("com.dradevio.order.process")
        intent.putExtra("Type", 1)
        intent.putExtra("order", orderId)
        intent.putExtra("source", 0)
        intent.putExtra("isAssignment", i)
        intent.putExtra("assignType", protectType)
        intent.putExtra("serviceType", orderFlag)
        intent.setPackage(app!!.packageName)
        // Stays 0 when orderId does not parse as an Int (for example "9999999999"), so every such
        // order gets notification id 69.
        var snowflakeId = 0
        try {
            snowflakeId = orderId!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val type = app!!.systemConfig.isNotifySoundOn()
        notifier!!.notify(
            "UU跑腿有新的通知",
            "您有一个新的待抢订单，请点击查看", intent, snowflakeId + 69, 2, type
        )
    }

    //剩余时间
    var countdownRunnable: Runnable = object : Runnable {
        // Reposts itself every second until remainingSeconds reaches 0 and sends a dialog update
        // on every tick, including the last. With status3 = 3, updates show 3, then 2, 1 and 0,
        // and then the tick stops.
        override fun run() {
            remainingSeconds--
            if (remainingSeconds <= 0) {
                handler.removeCallbacks(this)
            } else {
                handler.postDelayed(this, 1000L)
            }
            sendDialogUpdate()
        }
    }

    //订单倒计时
    var timeoutRunnable: Runnable = Runnable { reportOrderResult(2) }

    /**
     * When false, showOrderDialog and tryShowOrder return early, so queued orders stay queued.
     */
    var detailEnabled = true // 是否启用订单详情显示
    private var dialogNotification: SystemDialogNotification? = null

    init{
        app = AppUtil.getBaseApplication(context)
    }

    /**
     * Removes any pending tick first so two countdowns never run at once. A status3 of 0 or below
     * is stored as 0 and sends a single update without scheduling a tick.
     */
    private fun updateCountdown(model: OrderModel) {
        remainingSeconds = model.status3
        handler.removeCallbacks(countdownRunnable)
        if (remainingSeconds <= 0) {
            remainingSeconds = 0
            sendDialogUpdate()
        } else {
            sendDialogUpdate()
            handler.postDelayed(countdownRunnable, 1000L)
        }
    }

    /**
     * Removing before posting means repeated calls restart the 30-second window instead of
     * stacking several timeouts.
     */
    private fun scheduleTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, timeoutMillis.toLong())
    }

    private fun cancelRequest() {
        if (orderLoader != null) {
            orderLoader!!.cancel()
        }
        orderLoader = null
    }

    private fun stopCountdown() {
        handler.removeCallbacks(countdownRunnable)
        handler.removeCallbacks(timeoutRunnable)
    }

    /**
     * One second per character, with 5000 ms for empty text, so "abc" gives 3000.
     */
    private fun calculateDurationMillis(text: String): Long {
        val duration = text.length * 1000L
        return if (duration <= 0L) 5000L else duration
    }

    /**
     * An exception while reading the order state counts as 0, which returns false.
     */
    private fun isSpeakAllowed(): Boolean {
        var isSingle = 0
        try {
            isSingle = AppServices.getCustomUserInfo2().getOrderState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSingle > 0
    }

    private fun isIdleLongEnough(): Boolean {
        return SystemClock.elapsedRealtime() - lastActionTime >= 5000L
    }

    var pollRunnable: Runnable = Runnable { removeInvalidOrders() }

    /**
     * Blocks tryShowOrder for 5 seconds. When the poll fires, removeInvalidOrders prunes the
     * queues and calls tryShowOrder, whose >= 5000 check then passes.
     */
    fun schedulePoll() {
        lastActionTime = SystemClock.elapsedRealtime()
        handler.removeCallbacks(pollRunnable)
        handler.postDelayed(pollRunnable, 5000L)
    }

    private fun getDialogNotification(): SystemDialogNotification {
        if (dialogNotification == null) {
            dialogNotification = SystemDialogNotification(context)
        }
        return dialogNotification!!
    }

    // 订单是否在订单列表中
    private fun isOrderHandled(orderId: String?): Boolean {
        // An id recorded in orderFlags always counts as handled. Otherwise the id counts only when
        // it equals the fromAddress of the order currently shown.
        return if (orderFlags != null && orderFlags.containsKey(orderId)) {
            true
        } else {
            val currentId: String?
            if (currentOrder != null) {
                currentId = currentOrder!!.fromAddress
            } else {
                currentId = ""
            }
            TextUtils.equals(currentId, orderId)
        }
    }

    /**
     * SubType 2 marks a countdown refresh, while showOrderDialog sends SubType 5 when it opens an
     * order.
     */
    private fun sendDialogUpdate() {
        val updateIntent = Intent("update_real_time_dialog")
        updateIntent.putExtra("SubType", 2)
        AppUtils.startIntent(context, updateIntent)
    }

    /**
     * 注册广播
     */
    fun registerPushReceiver() {
        // The isRegistered guard makes repeated calls register only once, and
        // unregisterPushReceiver clears it so a later call registers again.
        val filter = IntentFilter()
        filter.addAction("push_location_order_action")
        filter.addAction("push_speak_content_action")
        filter.addAction("push_four_content_action")
        if (!isRegistered) {
            isRegistered = true
            AppUtils.registerReceiver(context, this, filter)
        }
    }

    /**
     * 播报抢单
     */
    fun requestOrderDetail(mOrder: PushOrder, protectType: Int) {
        // Only one request runs at a time. A call made while orderLoader is set is dropped, and
        // the order stays at the head of its queue.
        if (orderLoader == null) {
            val loader = OrderStatusTask2(context, true)
            orderLoader = loader
            // A null orderNo is requested as an empty id.
            val orderIdRequest = OrderIdRequest(mOrder.orderNo ?: "")
            // On a valid result the order is removed with type 1 and shown. Otherwise it is
            // removed with type 0, which frees the loader and tries the next order. A failed
            // request also posts a system notification and reports event 902 with the user id.
            loader.execute(orderIdRequest) { task ->
                if (task.isValid) {
                    val dataResponse = task.data as FreightOrderResponse?
                    val model = dataResponse!!.orderModel
                    // Type 1 keeps orderLoader set and skips tryShowOrder, because the dialog
                    // about to open would block the next order anyway.
                    removeOrder(loader.orderId, 1)
                    showOrder(model)
                } else {
                    val orderId = loader.orderId
                    removeOrder(orderId, 0)
                    if (!task.isSuccess) {
                        sendOrderNotification(orderId, 0, 0, 0)
                        val maps: MutableMap<String, String> = HashMap()
                        maps["userid"] = BaseUserInfoAccessor.getUserId()
                        AnalyticsUtil.reportEventCodeWithParams(app, 902, maps)
                    }
                }
                // removeOrder with type 0 can null the loader and start a newer request through
                // tryShowOrder. The identity check leaves that newer loader in place.
                if (orderLoader === loader) orderLoader = null
            }
        }
    }

    fun showDialogNotification() {
        getDialogNotification().addToWindow()
    }

    /**
     * 展示订单
     * @model 展示订单model
     * @display 是否指定展示
     */
    @JvmOverloads
    fun showOrderDialog(model: FreightOrderModel?, display: Boolean = false) {
        //如果不显示订单详情，直接返回
        if (!detailEnabled) {
            return
        }

        //应用在前台，不显示播报抢单
        if (AppForegroundTracker.isForeground()) {
            //播报订单需要活动存在，界面处于活动中不播报订单任务
            val pushService = app!!.pushService

            // With the app in the foreground, the dialog is skipped only while the resumed
            // activity is an ActivityMarker. A null pushService lets it continue.
            if (pushService != null) {
                val isActivity = pushService.resumedActivity is ActivityMarker

                if (isActivity) {
                    return
                }
            }
        }

        isDialogShown = true
        val updateIntent = Intent("update_real_time_dialog")
        updateIntent.putExtra("SubType", 5)
        AppUtils.startIntent(context, updateIntent)
        currentOrder = model

        if (model != null && app != null) {
            //非举手播报订单显示展示播报弹框和播报
            if (!OrderTypeJudge.isTypeMinus1(model.sortOrder)) {
                // The spoken text is the order's delivery address.
                val speakText = model.getDeliveryAddr()
                //停止当前主播报
                app!!.appFunction.stopPlaybackLegacy()
                //播放叮声
                AppServices.playDingSound()
                //震动提醒
                app!!.appFunction.vibrate(1)

                //播报订单内容
                VoicePlayerManager.Companion.speakText(app!!, speakText)

                //非四类型订单需要定时设置播报，到点后播报下一个
                if (!OrderTypeJudge.isTypeFour(model.sortOrder)) {

                    // Only orders that isTypeFour rejects get a countdown, which starts from
                    // status3.
                    updateCountdown(model)
                    //每次显示订单，需要重新展示界面信息
                }
                showOrderNotification(model)
                //展示播报弹框
                showDialogNotification()
            }
        } else {
            isDialogShown = false
        }
    }

    /**
     * The model must be non-null here because of the !!.
     */
    fun showOrderNotification(model: FreightOrderModel?) {
        val notification = getDialogNotification()
        notification.bindOrder(model!!)
    }

    /**
     * 停止播报
     */
    fun stopSpeaking() {
        VoicePlayerManager.Companion.stopSpeaking(app)
    }

    /**
     * 解注册
     */
    fun unregisterPushReceiver() {
        if (isRegistered) {
            AppUtils.unregisterReceiver(context, this)
            isRegistered = false
        }
    }

    /**
     * 关闭弹框
     */
    fun hideNotification() {
        // Calls updateWindowType rather than removing the window. removeDialogNotification and
        // hideDialogWindow do the removal.
        getDialogNotification().updateWindowType()
    }

    fun removeDialogNotification() {
        getDialogNotification().removeFromWindow()
    }

    fun showDialogWindow() {
        getDialogNotification().addToWindow()
    }

    fun hideDialogWindow() {
        getDialogNotification().removeFromWindow()
    }

    fun cancelPoll() {
        handler.removeCallbacks(pollRunnable)
    }

    /**
     * 清楚当前状态;
     */
    fun clearCurrentOrder() {
        // Clears state first, then stops the tick, timeout and speech, hides the dialog and
        // broadcasts a close. The next order is pulled here only when the app is not exiting and 5
        // seconds have passed since schedulePoll. Otherwise the pending poll advances the queue.
        currentOrder = null
        stopCountdown()
        stopSpeaking()

        //关闭弹框
        this.hideNotification()
        //关闭播报窗口
        AppUtils.startIntent(context, Intent("push_close_dialog"))
        isDialogShown = false
        if (!app!!.isExiting() && isIdleLongEnough()) {
            removeInvalidOrders()
        }
    }

    /**
     * 记录订单当前操作
     *
     * @param mOrderId 订单号
     * @param type     记录类型（0 或 1）
     */
    fun recordOrderFlag(mOrderId: String?, type: Int) {
        // Nothing is recorded without a current order, so callers must record before
        // clearCurrentOrder.
        if (currentOrder == null) return

        if (orderFlags != null) {
            // Evicts the oldest key by insertion order before inserting. Once full, the map holds
            // at most 51 entries: it drops to 50, then the new id brings it back to 51.
            if (orderFlags.size > 50) { // 不能超过 50 条记录
                try {
                    val k = orderFlags.keys.iterator().next()
                    orderFlags.remove(k)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Type 0 sets bit 0, and type 1 sets bit 0 and then shifts left. From 1, type 1 gives
            // 2. From 2, type 0 gives 3, and a further type 1 gives 6. Any other type leaves an
            // existing value unchanged and adds no new entry.
            if (orderFlags.containsKey(mOrderId)) {
                var rec = orderFlags[mOrderId]!!
                when (type) {
                    0 -> rec = rec or 1
                    1 -> rec = (rec or 1) shl 1
                }
                orderFlags[mOrderId] = rec
            } else {
                when (type) {
                    0 -> orderFlags[mOrderId] = 1
                    1 -> orderFlags[mOrderId] = 2
                }
            }
        }
    }

    //判断订单是否已经执行过指定命令
    fun isOrderFlagged(orderId: String?): Boolean {
        return if (orderFlags != null && orderFlags.containsKey(orderId)) {
            val flag = orderFlags.get(orderId)
            // Parses as ((flag shr 1) and 1) == 1, so 2, 3 and 6 are flagged and 1 is not.
            flag!! shr 1 and 1 == 1
        } else false
    }

    @JvmOverloads
    fun suppressOrderBroadcast(prompt: Boolean = false) {
        // Only acts when autoMode is 1. Both prompts record a type 0 flag for the current order,
        // which makes isOrderHandled true for it and lets removeInvalidOrders drop it from the
        // queues.
        val autoMode = app!!.dataCache.getAutoMode()
        if (autoMode == 1) {
            AppUtils.showToast(context, if (prompt) "暂停播报5秒钟" else "此订单将不再播报。")
            currentOrder?.let {
                recordOrderFlag(it.fromAddress, 0)
            }
        }
    }

    /**
     * 清除还有所有记录订单状态
     */
    fun clearOrderFlags() {
        orderFlags?.clear();
    }

    /**
     * 重置订单队列
     */
    fun clearPushOrders() {
        // Empties both queues but leaves orderLoader and orderFlags as they are.
        if (speakContentOrders != null) {
            try {
                fourContentOrders.clear()
                speakContentOrders.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //删除订单
    fun removeOrder(mOrderId: String?, type: Int) {
        // A null or empty id clears both queues and the loader without trying another order. For a
        // real id, each loop removes every match and steps i back to recheck the shifted slot. For
        // example, [A,B,A] minus A becomes [B].
        if (TextUtils.isEmpty(mOrderId)) {
            fourContentOrders.clear()
            speakContentOrders!!.clear()
            orderLoader = null
        } else if (speakContentOrders != null) {
            synchronized(fourContentOrders) {
                try {
                    var i = 0
                    while (i < fourContentOrders.size) {
                        if (fourContentOrders[i].orderNo == mOrderId) {
                            fourContentOrders.removeAt(i)
                            i--
                        }
                        i++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            synchronized(speakContentOrders) {
                try {
                    var i = 0
                    while (i < speakContentOrders.size) {
                        if (speakContentOrders[i].orderNo == mOrderId) {
                            speakContentOrders.removeAt(i)
                            i--
                        }
                        i++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Any type other than 1 frees the loader and tries the next order even if a request is
            // still marked as running.
            if (type != 1) {
                orderLoader = null
                tryShowOrder(false, true)
            }
        } else {
            orderLoader = null
        }
    }

    /**
     * Goes through the empty-id branch of removeOrder.
     */
    fun clearAllOrders() {
        removeOrder(null, 0);
    }

    /**
     * removeCallbacksAndMessages(null) drops the countdown, timeout and poll together. The
     * floating window is not removed here.
     */
    fun release() {
        unregisterPushReceiver()
        cancelRequest()
        isDialogShown = false
        handler.removeCallbacksAndMessages(null)
    }

    fun showOrder(model: FreightOrderModel?) {
        showOrderDialog(model)
    }

    /**
     * For types that OrderTypeJudge.isType4Or17Or49 accepts, a timeout reports 2 and any other
     * call reports 1, which also suppresses the order. Other types are only cleared, with no
     * report.
     */
    fun checkOrderState(isTimeout: Boolean) {
        if (currentOrder == null) {
            clearCurrentOrder()
            return
        }
        if (OrderTypeJudge.isType4Or17Or49(currentOrder!!.sortOrder)) {
            if (isTimeout) {
                reportOrderResult(2)
            } else {
                reportOrderResult(1)
            }
        } else {
            clearCurrentOrder()
        }
    }

    /**
     * Only types that isType4Or17Or49 accepts wait for the 30-second timeout. Other types, or a
     * missing order, are cleared at once.
     */
    fun scheduleOrderTimeout() {
        if (currentOrder == null) {
            clearCurrentOrder()
            return
        }
        if (OrderTypeJudge.isType4Or17Or49(currentOrder!!.sortOrder)) {
            scheduleTimeout()
        } else {
            clearCurrentOrder()
        }
    }

    fun reportOrderResult(mResult: Int) {
        //如果是忽略订单，不进行后续播报
        if (mResult == 1) {
            // This must run before clearCurrentOrder, because recordOrderFlag returns early once
            // currentOrder is null.
            suppressOrderBroadcast(false)
        }
        if (currentOrder != null) {
            NormalJobLauncher.startOrderAction(
                app,
                mResult,
                OrderTypeJudge.toCategoryCode(currentOrder!!.sortOrder),
                currentOrder!!.fromAddress
            )
        }
        // Clearing comes last because the report above reads currentOrder.
        clearCurrentOrder()
    }

    //接收订单推送广播
    override fun onReceive(context: Context?, intent: Intent?){
        // The order is ignored without a context, an intent, a login token or an action.
        if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        //非登录情况下不接受播报订单
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
            return;
        }
        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("push_speak_content_action" == action) {
            val orderId = intent.getStringExtra("order")
            // serviceType defaults to 2 and assignType to 0 when the extras are absent.
            val orderFlag = intent.getIntExtra("serviceType", 2)
            val protectType = intent.getIntExtra("assignType", 0)
            if (isOrderHandled(orderId)) {
                return
            }
            // With orders already waiting, the current head may be shown first. The new id is then
            // inserted at the front only if the queue is below maxOrderCache and the id is not
            // already present. At the cap the push is dropped.
            if (speakContentOrders!!.size > 0) {
                if (!isDialogShown && orderLoader == null && this.isIdleLongEnough()) {
                    this.tryShowOrder(false)
                }
                if (speakContentOrders.size < app!!.baseSystemConfig.maxOrderCache) {
                    synchronized(speakContentOrders) {
                        var i = 0
                        val num = speakContentOrders.size
                        while (i < num) {
                            var o: PushOrder? = null
                            try {
                                o = speakContentOrders[i]
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (o != null) {
                                // This return exits onReceive entirely, so a duplicate id is never
                                // added.
                                if (orderId == o.orderNo) return
                            }
                            i++
                        }
                    }
                    val order =
                        PushOrder(orderId, protectType, orderFlag)
                    speakContentOrders.add(0, order)
                }
            } else {
                // The empty-queue path appends without a cap or duplicate check, pauses navigation
                // and lets tryShowOrder apply its usual checks.
                val order = PushOrder(orderId, protectType, orderFlag)
                speakContentOrders.add(order)
                app!!.appFunction.pauseNavigation()
                this.tryShowOrder()
            }
        } else if ("push_four_content_action" == action) {

            val orderId = intent.getStringExtra("order")
            val protectType = intent.getIntExtra("assignType", 0)
            val orderFlag = intent.getIntExtra("serviceType", 2)

            // The handled check applies only when OrderTypeJudge.isType17 accepts protectType.
            // Other handled orders are queued and are dropped later by removeInvalidOrders.
            if (OrderTypeJudge.isType17(protectType) && isOrderHandled(orderId)){
                return
            }
            if (fourContentOrders.size > 0) {
                if (!isDialogShown && orderLoader == null && this.isIdleLongEnough()) {
                    this.tryShowOrder(false)
                }
                if (fourContentOrders.size < app!!.baseSystemConfig.maxOrderCache) {
                    synchronized(fourContentOrders) {
                        var i = 0
                        val num = fourContentOrders.size
                        while (i < num) {
                            var o: PushOrder? = null
                            try {
                                o = fourContentOrders[i]
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (o != null) {
                                if (orderId == o.orderNo) return
                            }
                            i++
                        }
                    }
                    val order = PushOrder(
                        orderId,
                        protectType,
                        orderFlag
                    )
                    fourContentOrders.add(0, order)
                }
            } else {
                val order = PushOrder(
                    orderId,
                    protectType,
                    orderFlag
                )
                fourContentOrders.add(order)
                app!!.appFunction.pauseNavigation()
                this.tryShowOrder()
            }
        } else if ("push_location_order_action" == action) {
            // Batches are ignored unless AppUtils.isWorking.
            if (!AppUtils.isWorking(app)) {
                return;
            }
            val orders = intent.getParcelableArrayListExtra<PushOrder>("Orders")
            if (orders != null && orders.size > 0) {
                var i = 0
                val size = orders.size
                while (i < size) {
                    // Appends every unhandled order to the speak queue with no cap or duplicate
                    // check. Navigation is paused and a show is attempted even when the batch is
                    // empty.
                    if (!isOrderHandled(orders[i].orderNo)) {
                        speakContentOrders!!.add(orders[i])
                    }
                    i++
                }
            }
            app?.appFunction?.pauseNavigation()
            this.tryShowOrder()
        }
    }

    /**
     * 尝试显示订单（播报 + 弹框）
     * @param forced 是否强制开启
     * @param ignoreLoader 订单请求进行中时是否仍然展示
     */
    @JvmOverloads
    fun tryShowOrder(forced: Boolean = false, ignoreLoader: Boolean = false) {
        // The 5-second idle check applies even when forced is true.
        if (!isIdleLongEnough()) {
            return
        }
        if (!detailEnabled) {
            Log.e("Finals", "禁用了订单详情，不显示");
            return;
        }
        var order: PushOrder? = null

        if (fourContentOrders.size > 0) {
            try {
                order = fourContentOrders.get(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (order == null && speakContentOrders!!.size > 0) {
            try {
                order = speakContentOrders.get(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (order == null) {
            return
        }
        //开启强制展示，不做其他业务检查
        if (!forced) {
            if (isDialogShown) {
                // 弹框激活后不允许操作
                return
            }
            if (orderLoader != null && !ignoreLoader) {
                return
            }

            // 通话时不展示订单详情
            if (TelePhoneListener.inCall) {
                return
            }
        }
        // The order's orderType, mapped by OrderTypeJudge.toCategoryCode, is passed as
        // protectType.
        requestOrderDetail(order, OrderTypeJudge.toCategoryCode(order.orderType))
    }

        //删除无效订单
        fun removeInvalidOrders() {
            //已记录的订单不再播报
            if (fourContentOrders.size > 0) {
                // Removes queued orders whose id has any flag in orderFlags, then tries to show
                // the new head. This runs from pollRunnable and from clearCurrentOrder.
                synchronized(fourContentOrders) {
                    try {
                        var i = 0
                        while (i < fourContentOrders.size) {
                            val o = fourContentOrders[i]
                            if (orderFlags!!.containsKey(o.orderNo)) {
                                fourContentOrders.removeAt(i)
                                i--
                            }
                            i++
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            if (speakContentOrders!!.size > 0) {
                synchronized(speakContentOrders) {
                    try {
                        var i = 0
                        while (i < speakContentOrders.size) {
                            val o = speakContentOrders[i]
                            if (orderFlags!!.containsKey(o.orderNo)) {
                                speakContentOrders.removeAt(i)
                                i--
                            }
                            i++
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            tryShowOrder(false)
        }

        //打开订单详情界面
        @JvmOverloads
        fun openOrderDetail(model: OrderModel?, forced: Boolean = false) {
            if (!forced && model != null) {
                if (app!!.systemConfig.getOrderDetailMode() == 1) {
                    OrderTypeJudge.isType17(model.sortOrder)
                }
            }

            // A plain order model (a hall list's detail) hands the page only its id; the page loads it.
            val intent = IntentRouter.createSpeakOrder(
                context,
                model as? FreightOrderModel,
                model?.fromAddress
            )
            // NEW_TASK lets the page start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If the page fails to open, the dialog flag and current order are reset so
            // tryShowOrder can move on.
            if (!ActivityLauncher.startContextActivity(context, intent)) {
                isDialogShown = false
                currentOrder = null
                AppUtils.showToast(context, "打开失败")
            }
        }

    /**
     * Always returns false.
     */
    fun isMuted(): Boolean = false

    /** Switches the order push receiver on or off. */
    fun setListening(listening: Boolean) {
        // Registration goes through the isRegistered guard in both directions.
        if (listening) registerPushReceiver() else unregisterPushReceiver()
    }
}
