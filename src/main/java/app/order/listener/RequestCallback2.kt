/*
 * Single callback that receives a nullable OrderFinishReq through onRequestSent.
 */
package app.order.listener

import com.milanix.beltanex.worker.req.OrderFinishReq

interface RequestCallback2 {
    fun onRequestSent(request: OrderFinishReq?)
}
