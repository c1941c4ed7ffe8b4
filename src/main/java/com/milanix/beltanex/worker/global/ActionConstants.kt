/*
 * Holds string keys shared across the app for broadcast intents and navigation actions, plus the
 * base server address list. Senders and receivers must use the same constant for a message to be
 * matched.
 */
package com.milanix.beltanex.worker.global

/**
 * 广播/跳转Action常量。
 */
object ActionConstants {
    const val SAVE_HOUSE_GRAB_TIME = "save_house_grab_time"
    /**
     * This value and APP_UPDATE_ACTION use a dotted package-style form, unlike the snake_case keys
     * around them.
     */
    const val THEME_UPDATE_ACTION = "com.alvirel.theme.update"
    const val UPDATE_USER_WEN_AN = "update_user_wen_an"
    const val DOWNLOAD_SUCCESS = "download_success"
    const val SAVE_PERMANENT_ADDRESS = "save_permanent_address"
    const val EMERGENCY_CONTACT_UPDATE = "emergency_Contact_Update"
    const val HEARTH_CERTIFICATE_AUDIT = "hearth_certificate_audit"
    const val HOME_ADDRESS_SCROLL_OPEN_MSG = "home_address_scroll_open_msg"
    const val SUBMIT_FEEDBACK = "submit_feedback"
    const val TRANSFER_ORDER_PAY_SUCCESS = "transfer_order_pay_success"
    const val TRANSFER_ORDER_TIME_END = "transfer_order_time_end"
    const val HOME_HALL_STOP_WORK = "home_hall_stop_work"
    const val ORDER_CLOSE_REFUSE_DIALOG = "order_close_refuse_dialog"
    const val REFRESH_MAIN_PUSH_STATE = "refresh_main_push_state"
    const val DISPATCH_STATE_CHANGE = "dispatch_state_change"
    /**
     * These two values are upper case and differ from their constant names, so a receiver must
     * match on the value, not on the name.
     */
    const val AD_SUCCESS_ACTION = "ACTION_AD_SUCCESS"
    const val GRAB_ORDER_SUCCESS_ACTION = "ACTION_GRAB_ORDER_SUCCESS"
    /**
     * This is a relative request path, not an action, and is meant to be joined to a base URL such
     * as those in BASE_URLS.
     */
    const val ROUTE_HANDLER_URL = "AshxHandler/RouteHandler.ashx"
    // 推送类消息
    const val PUSH_SERVER_MSG = "push_server_msg" // 服务器消息
    const val PUSH_QIYU_MSG = "push_qiyu_msg" // 客服消息
    const val PUSH_TURNORDER_MSG = "push_turnorder_msg" // 转单消息
    const val UPDATE_HOME_INFO = "update_home_info" // 更新首页数据
    const val PUSH_CLOSE_DIALOG = "push_close_dialog" // 根据推送关闭弹窗
    const val REQUEST_MAIN_INFO = "request_main_info" // 请求首页数据
    const val PUSH_ORDER_STATE_CHANGE = "push_order_state_change_action" //订单状态改变
    const val PUSH_MSG_CENTER = "push_msg_center_action"                 //消息中心更新
    const val PUSH_SPEAK_CONTENT = "push_speak_content_action"           //更新语音内容
    const val PUSH_LOCATION_ORDER = "push_location_order_action"         // 定位单
    const val PUSH_FOUR_CONTENT = "push_four_content_action"
    const val PUSH_RECEIVE = "push_receive_push"                         // 推送消息
    const val FINISH_FEEDBACK = "finish_feedback" //关闭反馈页面
    const val PUSH_UPDATE_THIRD_MAP = "push_update_third_map" //三方地图
    const val APP_UPDATE_ACTION = "com.alvirel.app.update"
    const val UPDATE_REAL_TIME_DIALOG = "update_real_time_dialog"
    const val UPDATE_SELF_INFO = "update_self_info" // 当前内容个人中心数据
    const val UPDATE_MY_ORDER = "update_my_order" // 更新我的订单数据
    const val UPDATE_MAIN_PANEL = "update_main_panel" // 更新主页面
    const val UPDATE_BROAD_STATE = "update_broad_state" // 更新听单状态
    const val UPDATE_AUTO_GRAB_STATE = "update_auto_grab_state"
    const val STOP_COUNT_DOWN = "stop_count_down" // 停止倒计时
    @JvmField
    val BASE_URLS = arrayOf(System.getProperty("backend.url") ?: "https://driver-api.example/")
}
