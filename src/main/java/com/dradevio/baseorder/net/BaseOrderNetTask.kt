/*
 * Base for order network tasks: a caller passes paging and message arguments through setup(),
 * which stores them and then starts the subclass's execute(). The last OrderFinishReq handed in is
 * kept so its state can be read back.
 */
package com.dradevio.baseorder.net

import android.content.Context
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq

abstract class BaseOrderNetTask(
    var context: Context,
    var listener: NetCallback?
) {
    companion object {
        //确认送达
        const val TYPE_CONFIRM_DELIVERY = 0

        //确认取件
        const val TYPE_CONFIRM_PICKUP = 1
    }

    //当前使用状态类型   0 确认送达   1确认取件
    var type = 0

    //请求参数
    var pageIndex = 0
    var stringList: List<String>? = null
    var message: String? = null
    var count = 0

    //订单数据
    var orderModel: OrderModel? = null

    //请求数据
    var request: OrderFinishReq? = null

    //是否启用
    var enabled = true

    fun setup(pageIndex: Int, message: String?, stringList: List<String>?, count: Int) {
        // Null message or list are replaced with empty values before execute() runs, so subclasses
        // reading them after setup() see non-null values.
        this.pageIndex = pageIndex
        this.stringList = stringList ?: emptyList()
        this.message = message ?: ""
        this.count = count
        execute()
    }

    /**
     * 获取请求返回码
     */
    fun getRequestCode(): Int {
        // Returns 0 when no request has been set.
        return request?.state ?: 0
    }

    /**
     * 执行请求
     */
    abstract fun execute()

    open fun disable() {
        this.enabled = false
    }

    fun setRequestDup(request: OrderFinishReq?) {
        this.request = request
    }
}
