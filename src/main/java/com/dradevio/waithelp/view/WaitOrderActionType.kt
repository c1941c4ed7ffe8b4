package com.dradevio.waithelp.view

/**
 * 订单操作类型
 */
enum class WaitOrderActionType {
    /** 有问题 */
    PROBLEM_CLICK,

    /** 导航 */
    NAVIGATION_CLICK,

    /** 点击消息 */
    MSG_CLICK,

    /** 联系服务人员 */
    CONTACT_SERVICE_USER_CLICK,

    /** 已出发 */
    ALREADY_DEPARTED,

    /** 已到达 */
    ALREADY_ARRIVED,

    /** 开始服务 */
    START_SERVICE,

    /** 完成订单 */
    COMPLETE_ORDER,

    /** 继续接单 */
    CONTINUE_TAKE_ORDERS

}
