/*
 * Two compile-time path constants that share the /deliverorderapp/changeaddress/order prefix and
 * differ only in their last segment.
 */
package com.dradevio.net.utils

object ChangeAddressPaths {
    /** 改址订单详情 */
    const val changeAddressDetail = "/deliverorderapp/changeaddress/order/detail"

    /** 取消改址 */
    const val cancelChangeAddress = "/deliverorderapp/changeaddress/order/cancel"
}
