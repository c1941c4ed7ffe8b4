package com.dradevio.order.bean

//支付信息
class PayInfo {

    /**
     * The mode is a string code that defaults to "0". The amount stays empty until it is set.
     */
    var payMode="0"
    var payAmount=""// 应付金额
}
