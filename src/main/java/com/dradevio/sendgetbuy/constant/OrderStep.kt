package com.dradevio.sendgetbuy.constant

/**
 * Reordering these constants changes their ordinal values and compareTo results.
 */
enum class OrderStep {
    CONTACT_SEND_USER, //提示前往取货点提货
    ALREADY_ARRIVED, // 已到达提货点
    TAKE_CHECK_CODE,    //核验提货码
    TAKE_PHOTO_GET,     //提货拍照
    CONTACT_RECEIVER_USER,   //联系收件人
    ALREADY_SEND,            //已送达
    COLLECTION_QR_CODE,      // 扫码收货款
    RETURN_TAKE_PHOTO,      // 还货拍照
    CONTACT_RETURN_USER,    // 联系归还商家
    RETURN_ALREADY_ARRIVED, // 已到达还货点
    COMPLETE_SIGN_PIC,     // 完成签收拍照
    COMPLETE_ORDER,   //  完成订单
    CONTINUE_GET_ORDER, //  继续抢单
    MSG_CLICK,
    WAIT_TIMER, // 计时等待
    ORDER_PROBLEM, // 订单问题
}
