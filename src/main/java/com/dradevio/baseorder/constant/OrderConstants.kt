/*
 * Nine order status codes, held as the strings "0" through "8" rather than as integers.
 */
package com.dradevio.baseorder.constant

/**
 * 订单的一些常量
 */
object OrderConstants {

    const val STATUS_0 = "0"

    const val STATUS_1 = "1"

    const val STATUS_2 = "2"

    const val STATUS_3 = "3"

    const val STATUS_4 = "4"

    const val STATUS_5 = "5"

    const val STATUS_6 = "6"

    const val STATUS_7 = "7"

    const val STATUS_8 = "8"


}
