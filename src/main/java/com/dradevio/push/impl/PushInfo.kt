/*
 * Models one push message and builds it from the JSON text the push service delivers. parse
 * accepts two payload layouts: a "msginfo" object with capitalized keys, or flat keys on the top
 * object. Each field has a default for when its key is absent. A parse failure keeps whatever was
 * read before it, plus the initial defaults for everything else. All values are then copied into a
 * new PushInfo, so parse never returns null.
 */
package com.dradevio.push.impl

import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import org.json.JSONObject

/**
 * PushInfo
 * 极光推送信息
 */
// 定义一个超类BasePushInfo的子类PushInfo
class PushInfo : BasePushInfo() {
    //派单类型
    private var assignType: Int = 0

    //订单号
    private var orderID: String? = null

    //NotifyID
    private var notifyID: String? = null

    //NotifyBody
    private var notifyBody: String? = null

    //消息标题
    private var msgTitle: String? = null

    //消息内容
    private var msgContent: String? = null

    //推送的形式
    //sendtype
    private var sendType = 0

    //服务类型
    private var serviceType = 0

    //拆单推送字段
    private var subOrderIds: String? = null

    // msginfo数据
    private var msgInfo: JSONObject? = null

    /**
     * The type is nullable, but parse always assigns it from optInt, so after parse it holds a
     * number.
     */
    private var countDown: Int? = 0

    fun getAssignType(): Int {
        return assignType
    }

    fun getCountDown(): Int? {
        return countDown
    }

    fun getMsgInfo(): JSONObject? {
        return msgInfo
    }

    //获取消息内容
    fun getMsgContent(): String? {
        return msgContent
    }

    //获取消息头
    fun getMsgTitle(): String? {
        return msgTitle
    }

    fun getNotifyBody(): String? {
        return notifyBody
    }

    fun getNotifyID(): String? {
        return notifyID
    }

    //订单号
    fun getOrderID(): String? {
        return orderID
    }

    fun getSendType(): Int {
        return sendType
    }

    fun getServiceType(): Int {
        return serviceType
    }

    fun getSubOrderIds(): String? {
        return subOrderIds
    }

    /**
     * 设置派单类型
     */
    fun setAssignType(assignType: Int) {
        this.assignType = assignType
    }

    /**
     * 设置倒计时
     */
    fun setCountDown(countDown: Int?) {
        this.countDown = countDown
    }

    fun setMsgInfo(msgInfo: JSONObject?) {
        this.msgInfo = msgInfo
    }

    fun setMsgContent(msgContent: String?) {
        this.msgContent = msgContent
    }

    /**
     * 设置pushInfo的消息头
     */
    fun setMsgTitle(msgTitle: String?) {
        this.msgTitle = msgTitle
    }

    fun setNotifyBody(notifyBody: String?) {
        this.notifyBody = notifyBody
    }

    fun setNotifyID(notifyID: String?) {
        this.notifyID = notifyID
    }

    fun setOrderID(orderID: String?) {
        this.orderID = orderID
    }

    fun setSendType(sendType: Int) {
        this.sendType = sendType
    }

    fun setServiceType(serviceType: Int) {
        this.serviceType = serviceType
    }

    fun setSubOrderIds(subOrderIds: String?) {
        this.subOrderIds = subOrderIds
    }

    /**
     * msgInfo, countDown and extraData are left out of this text.
     */
    override fun toString(): String {
        return "PushInfo(infoType=${getInfoType()}, assignType=$assignType, orderID=$orderID, notifyID=$notifyID, " +
                "notifyBody=$notifyBody, msgTitle=$msgTitle, msgContent=$msgContent, sysTime=${getSysTime()}, " +
                "jpushMessageID=${getJpushMessageID()}, sendType=$sendType, serviceType=$serviceType, " +
                "pushTime=${getPushTime()}, subOrderIds=$subOrderIds, bType=${getBType()})"
    }

    companion object Companion {
        /**
         * 解析极光消息推送内容
         */
        fun parse(
            message: String,
            defaultMsgTitle: String?,
            defaultMsgContent: String?,
            jpushMessageId: String?
        ): PushInfo {
            // Locals hold the values so that the setters below still run when parsing throws. The
            // initial values are exactly what a malformed message produces.
            var extraData = ""

            // infoType
            var infoType = 0

            // 订单号
            var orderID = ""
            // The caller's defaults survive only if parsing fails before these keys are read. Once
            // either branch runs, optString returns an empty string for a missing key instead.
            var msgContent: String? = defaultMsgContent
            var msgTitle: String? = defaultMsgTitle

            // NotifyID
            var notifyID = ""

            // NotifyBody
            var notifyBody = ""
            var sendType = 0

            // 系统时间
            var sysTime = ""
            var serviceType = 2

            // 推送时间
            var pushTime = ""

            var assignType = 0
            var subOrderIds = ""

            var bType = 0
            // This is 0 only on failure. A parsed payload without CountDown gets 30.
            var countDown: Int? = 0
            val info = PushInfo()
            try {
                // Throws if message is not a JSON object, which jumps to the catch with every
                // default intact.
                val attachInfo = JSONObject(message)
                if (attachInfo.has("msginfo")) {
                    // msginfo is read as a string and parsed a second time. If it is an invalid
                    // string, this throws before setMsgInfo, so msgInfo stays null, just as it
                    // always does in the flat layout.
                    val msginfo = JSONObject(attachInfo.optString("msginfo"))
                    info.setMsgInfo(msginfo)
                    // The branches differ only in key names, for example InfoType against
                    // infotype, OrderID against ordercode, and BusinessCodeType against bct.
                    infoType = msginfo.optInt("InfoType", 0)
                    orderID = msginfo.optString("OrderID", "")
                    notifyID = msginfo.optString("NotifyID")
                    notifyBody = msginfo.optString("NotifyBody")
                    msgTitle = msginfo.optString("MsgTitle")
                    msgContent = msginfo.optString("MsgContent")
                    sendType = msginfo.optInt("SendType", 0)
                    sysTime = msginfo.optString("SysTime", "")
                    serviceType = msginfo.optInt("ServiceType", 2)
                    // A missing PushTime becomes the current formatted server time. That default
                    // is computed before the call, whether or not the key exists.
                    pushTime = msginfo.optString(
                        "PushTime",
                        AppUtils.getFormattedServerTime(AppServices.getInstance())
                    )
                    // Falls back to the infoType just read, so infoType must be read first. For
                    // example, InfoType 3 with no AssignType gives assignType 3.
                    assignType = msginfo.optInt("AssignType", infoType)
                    subOrderIds = msginfo.optString("SubOrderIds", "")
                    // A missing key gives 10, unlike the 0 left when parsing fails.
                    bType = msginfo.optInt("BusinessCodeType", 10)
                    countDown = msginfo.optInt("CountDown", 30)
                    // This becomes extraData, the key PushDeduplicator compares across channels.
                    // If it is absent, the message is never deduplicated.
                    extraData = msginfo.optString("UuMessageId", "")
                } else {
                    infoType = attachInfo.optInt("infotype", 0)
                    orderID = attachInfo.optString("ordercode", "")
                    notifyID = attachInfo.optString("NotifyId")
                    notifyBody = attachInfo.optString("NotifyBody")
                    msgTitle = attachInfo.optString("MsgTitle")
                    msgContent = attachInfo.optString("MsgContent")
                    sendType = attachInfo.optInt("sendType", 0)
                    sysTime = attachInfo.optString("SysTime", "")
                    serviceType = attachInfo.optInt("ServiceType", 2)
                    pushTime = attachInfo.optString(
                        "PushTime",
                        AppUtils.getFormattedServerTime(AppServices.getInstance())
                    )
                    assignType = attachInfo.optInt("AssignType", infoType)
                    subOrderIds = attachInfo.optString("SubOrderIds", "")
                    // bct is the flat-layout key for the business code type, and it also defaults
                    // to 10.
                    bType = attachInfo.optInt("bct", 10)
                    countDown = attachInfo.optInt("CountDown", 30)
                    extraData = attachInfo.optString("UuMessageId", "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            info.setInfoType(infoType)
            info.setOrderID(orderID)
            info.setMsgTitle(msgTitle)

            info.setMsgContent(msgContent)
            info.setNotifyID(notifyID)
            info.setNotifyBody(notifyBody)
            info.setSendType(sendType)
            // The push-service message ID comes from the caller and is never read from the
            // payload.
            info.setJpushMessageID(jpushMessageId)
            info.setSysTime(sysTime)
            info.setServiceType(serviceType)
            info.setPushTime(pushTime)
            info.setAssignType(assignType)
            info.setSubOrderIds(subOrderIds)
            info.setBType(bType)
            info.setCountDown(countDown)
            info.setExtraData(extraData)
            return info
        }
    }

}
