/*
 * Holds the JSON key names that the message factories pass to optString and optInt. Several values
 * equal the beans' @SerializedName names, so a parsed field and its toString output use the same
 * key.
 */
package com.dradevio.push.bean

/**
 * The values are compile-time constants inlined at each use. Changing a value changes which
 * payload field every factory reads, while renaming a constant alone does not.
 */
object PushKeys {
    /**
     * 基础键，InfoType
     */
    const val INFO_TYPE_KEY = "InfoType"

    /**
     * 基础键，OrderID
     */
    const val ORDER_ID_KEY = "OrderID"

    /**
     * 基础键，NotifyID
     */
    const val NOTIFY_ID_KEY = "NotifyID"

    /**
     * 基础键，NotifyBody
     */
    const val NOTIFY_BODY_KEY = "NotifyBody"

    /**
     * 基础键，MsgTitle
     */
    const val MSG_TITLE_KEY = "MsgTitle"

    /**
    * 基础键，MsgContent
    */
    const val MSG_CONTENT_KEY = "MsgContent"

    /**
     * 基础键，推送类型
     */
    const val SEND_TYPE_KEY = "SendType"

    /**
     * 基础键，服务器时间
     */
    const val SYS_TIME_KEY = "SysTime"

    /**
     * 基础键，服务类型
     */
    const val SERVICE_TYPE_KEY = "ServiceType"

    /**
     * 基础键，推送时间
     */
    const val PUSH_TIME_KEY = "PushTime"

    /**
     * 基础键，AssignType
     */
    const val ASSIGN_TYPE_KEY = "AssignType"

    /**
     * 基础键，子订单Id
     */
    const val SUB_ORDER_IDS_KEY = "SubOrderIds"

    /**
     * 基础键，业务类型
     */
    const val BUSINESS_CODE_TYPE_KEY = "BusinessCodeType"

    /**
     * 基础键，倒计时
     */
    const val COUNT_DOWN_KEY = "CountDown"

    /**
     * 基础键，UuMessageId
     */
    const val UU_MESSAGE_ID_KEY = "UuMessageId"
}
