/*
 * Collects the result of finishing an order and renders it as the comma-delimited 3007 command.
 * The constructor fills the order id, state, identity code and action count, and the setters fill
 * the optional fields. toString reads every field at the moment it is called, so all setters must
 * run before it.
 */
package com.milanix.beltanex.worker.req

import com.alvirel.common.CommonUtils
import com.google.gson.annotations.SerializedName

class OrderFinishReq(
        order: String, kind: Int, state: Int, code: String,
        extraFlag: Int, actionTimes: Int) {

    //订单编号
    @SerializedName("orderID")
    var orderId: String = order
    var kind: Int = kind
    @SerializedName("state")
    var state: Int = state
    @SerializedName("identiCode")
    val identiCode: String = code
    @SerializedName("note")
    private var note: String = ""
    @SerializedName("actionTimes")
    private val actionTimes: Int = actionTimes
    @SerializedName("isOK")
    private var isOk: Int = 0
    @SerializedName("distance")
    private var distance: Int = 0
    @SerializedName("endAddress")
    private var endAddress: String? = null
    @SerializedName("directFinishOperation")
    private var directFinishOperation: Int = 0
    //记录直接完成订单的原因
    @SerializedName("directFinishOrderReason")
    private var directFinishOrderReason: String = ""
    @SerializedName("goodsMoneyPayOperation")
    private var goodsMoneyPayOperation: String = "0"
    @JvmField
    var extraFlag: Int = extraFlag

    fun setGoodsMoneyPayOperation(buyOrderType: String) {
        goodsMoneyPayOperation = buyOrderType
    }

    fun setDirectFinishOperation(directFinishOperation: Int) {
        this.directFinishOperation = directFinishOperation
    }

    fun setDirectFinishOrderReason(directFinishOrderReason: String) {
        this.directFinishOrderReason = directFinishOrderReason
    }

    fun setDistance(distance: Int) {
        this.distance = distance
    }

    fun setEndAddress(endAddress: String?) {
        this.endAddress = endAddress
    }

    fun setIsOk(isOk: Int) {
        this.isOk = isOk
    }

    fun setNote(note: String) {
        this.note = note
    }


    /**
     * note, identiCode, endAddress and directFinishOrderReason go through CommonUtils.encode;
     * the numbers do not. Unset fields go out as their defaults: "" for note, 0 for the ints, "0"
     * for goodsMoneyPayOperation.
     */
    override fun toString(): String {
        // After 3007 the fields are orderId (not encoded), state, identiCode, note, isOk,
        // actionTimes, distance, endAddress, directFinishOperation, directFinishOrderReason and
        // goodsMoneyPayOperation. For order A1 with state 2, one action and nothing else set, the
        // plain values read A1, 2, then 0, 1, 0, then 0 and 0, with the encoded texts in between.
        return "3007,"+orderId+"," + state + "," + CommonUtils.encode(identiCode) + ","+
         CommonUtils.encode(note) + "," + isOk + "," + actionTimes + "," +
                distance + "," + CommonUtils.encode(endAddress) + "," +
                directFinishOperation + "," + CommonUtils.encode(directFinishOrderReason) + "," +
                goodsMoneyPayOperation
    }


}
