/*
 * Builds one of two query strings, and the constructor used decides which. One is the 7003 search
 * by value, type and page; the other is the 7011 order-mode request for one order id. Both fix the
 * page size at 20.
 */
package com.milanix.beltanex.worker.req

class OrderQueryReq {

    private var queryValue: String? = null
    private var extraValue: String? = null
    private var pageIndex: String
    private var queryType: String? = null

    private var orderId: Long = 0

    var isOrderMode: Boolean

    constructor(queryValue: String?, pageIndex: String, queryType: String?) {
        this.queryValue = queryValue
        this.pageIndex = pageIndex
        this.queryType = queryType
        isOrderMode = false
    }

    constructor(pageIndex: String, extraValue: String?, orderId: Long) {
        this.pageIndex = pageIndex
        this.extraValue = extraValue
        this.orderId = orderId
        isOrderMode = true
    }

    override fun toString(): String {
        // For example, OrderQueryReq("1", "x", 5L) gives 7011,8,1,20,x,5, and any null value
        // prints as null.
        return if (isOrderMode) {
            "7011,8,$pageIndex,20,$extraValue,$orderId"
        } else "7003,$queryValue,$queryType,$pageIndex,20"
    }
}
