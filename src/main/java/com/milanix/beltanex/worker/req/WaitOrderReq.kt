/*
 * Describes one page of a waiting-order list request. The factories fix the command type and page
 * number, and createWithOrders also supplies the order ids. When ids are present, toString sends
 * only the requested page of them; otherwise it sends the type, the page number and a page size of
 * 10. Building the string sets isFinished, so that flag should be read after toString.
 */
package com.milanix.beltanex.worker.req

import com.alvirel.common.CommonUtils
import com.milanix.beltanex.worker.utils.UserStatusChecker
import kotlin.math.max
import kotlin.math.min

class WaitOrderReq {
    var pageNo = 0
    var type: String? = null
    var orders: ArrayList<String>? = null

    // 是否加载完成
    var isFinished = false

    /**
     * Pages start at 1 and hold 10 ids each, and page 0 counts as page 1. With 23 ids and pageNo
     * 3, start is 20, end is 23 and count is 3, so isFinished becomes true and ids 20 to 22 are
     * returned comma-joined. Past the last page, for example pageNo 5, end is below start and the
     * result is an empty string.
     */
    fun joinOrdersPage(): String? {
        val orders = this.orders ?: return null
        val size = orders.size
        val result = StringBuilder()
        var count = 0
        val page = max(pageNo - 1, 0)
        val start = page * 10
        val end = min(size, start + 10)
        count = end - start
        if (count < 10 ||
                end == size) {
            // Nothing here sets this back to false, so a request stays finished once any page
            // reaches the end.
            isFinished = true
        }
        for (i in start until end) {
            result.append(orders[i])
            if (i < end - 1) {
                result.append(",")
            }
        }
        return result.toString()
    }

    override fun toString(): String {
        val orderPage = joinOrdersPage()
        orderPage?. let {
            return type + "," + CommonUtils.encode(it)
        } ?: kotlin.run {
            return type + "," + pageNo + "," + 10
        }
    }

    companion object Factory{

        @JvmStatic
        fun createDelivery(pageNo: Int): WaitOrderReq {
            val builder = WaitOrderReq()
            // The type is picked from UserStatusChecker when the request is created, not when it
            // is sent.
            builder.type = if (UserStatusChecker.isStatusTwo) "13013" else "13007"
            builder.pageNo = pageNo
            return builder
        }

        @JvmStatic
        fun createNormal(pageNo: Int): WaitOrderReq {
            val builder = WaitOrderReq()
            builder.type = "13008"
            builder.pageNo = pageNo
            return builder
        }

        @JvmStatic
        fun createSpecial(pageNo: Int): WaitOrderReq {
            val builder = WaitOrderReq()
            builder.type = "13006"
            builder.pageNo = pageNo
            return builder
        }

        @JvmStatic
        fun createWithOrders(pageNo: Int, orders: ArrayList<String>): WaitOrderReq {
            val type = if (UserStatusChecker.isStatusTwo) "13012" else "13010"
            val builder = WaitOrderReq()
            builder.type = type
            builder.pageNo = pageNo
            builder.orders = orders
            return builder
        }

        @JvmStatic
        fun createFreight(pageNo: Int): WaitOrderReq {
            val builder = WaitOrderReq()
            builder.type = "uu_freight_wait"
            builder.pageNo = pageNo
            return builder
        }


        @JvmStatic
        fun createCommunity(pageNo: Int): WaitOrderReq {
            val builder = WaitOrderReq()
            builder.type = "uu_community_wait"
            builder.pageNo = pageNo
            return builder
        }
    }
}
