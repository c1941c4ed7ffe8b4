/*
 * Chooses the label, step and status of the right-hand action button from an order's orderType.
 * Where a type has two actions, viewType picks between contact (false) and arrival (true). Each
 * branch returns directly. The status comes from two user slide-button settings read on every
 * call: operate-order for progress actions and call-phone for contact actions.
 */
package com.dradevio.sendgetbuy.view

import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.sendgetbuy.constant.OrderStep
import com.dradevio.system.app.UserLocalConfigAccessor

class OrderRightButtonBuilder {

    /**
     * A new instance is returned on every call, so callers may change its fields without affecting
     * later results.
     */
    class RightButtonInfo(
        var rightButtonText: String,
        var clickType: OrderStep,
        var color: Int
    )

    /**
     * For types 3, 5 and 12, viewType false gives the contact action with the call-phone slide
     * setting, and true gives the arrival action with the operate-order slide setting. Unlisted types fall back to contacting
     * the sender.
     */
    fun buildRightButton(mOrderModel: OrderModel, viewType: Boolean): RightButtonInfo {
        // The button's status is the user's slide-button setting: 1 shows the slider, 0 a plain button.
        val mainColor: Int = UserLocalConfigAccessor.getSlideButtonOperateOrder()
        val subColor: Int = UserLocalConfigAccessor.getSlideButtonCallPhone()
        when (mOrderModel.orderType) {
            3 -> {
                val isType15 = OrderTypeJudge.isType1Or5(mOrderModel.payStatus)
                if (!viewType) {
                    if (isType15) {
                        // A count of 1 labels the merchant and any other count labels the orderer;
                        // both share the CONTACT_SEND_USER step.
                        return if (1 == mOrderModel.count) {
                            RightButtonInfo("联系商家", OrderStep.CONTACT_SEND_USER, subColor)
                        } else {
                            RightButtonInfo("联系下单人", OrderStep.CONTACT_SEND_USER, subColor)
                        }
                    } else {
                        return RightButtonInfo("联系发货人", OrderStep.CONTACT_SEND_USER, subColor)
                    }
                } else {
                    // The arrival label names the purchase place when isType1Or5 holds and the
                    // pickup place otherwise, with the same ALREADY_ARRIVED step.
                    return if (isType15) {
                        RightButtonInfo("到达购买地", OrderStep.ALREADY_ARRIVED, mainColor)
                    } else {
                        RightButtonInfo("到达取货地", OrderStep.ALREADY_ARRIVED, mainColor)
                    }
                }
            }
            5 -> {
                if (!viewType) {
                    return RightButtonInfo("联系收货人", OrderStep.CONTACT_RECEIVER_USER, subColor)
                } else {
                    // Arriving at the delivery place maps to ALREADY_SEND, not ALREADY_ARRIVED.
                    return RightButtonInfo("到达收货地", OrderStep.ALREADY_SEND, mainColor)
                }
            }
            10 -> {
                // This branch passes status 0 (a plain button), while every other branch uses a
                // slide-button setting.
                return RightButtonInfo("继续接单", OrderStep.CONTINUE_GET_ORDER, 0)
            }
            12 -> {
                if (!viewType) {
                    return RightButtonInfo("联系返程人", OrderStep.CONTACT_RETURN_USER, subColor)
                } else {
                    return RightButtonInfo("到达返程地", OrderStep.RETURN_ALREADY_ARRIVED, mainColor)
                }
            }
            13 -> {
                // cancelStatus 1 asks for a signing photo; any other value completes the order
                // directly.
                return if (mOrderModel.cancelStatus == 1)
                    RightButtonInfo("拍照签收", OrderStep.COMPLETE_SIGN_PIC, mainColor)
                else
                    RightButtonInfo("完成订单", OrderStep.COMPLETE_ORDER, mainColor)
            }
            6, 61, 62 -> {
                // Completion actions, or the collection QR code otherwise
                return if (!(mOrderModel.totalPrice > 0) && mOrderModel.deliveryRemark != "1" || (mOrderModel.payFlag != 0 || mOrderModel.totalPrice == 0.0) && mOrderModel.sendMode == 1) {
                    // Within completion, an isType18Alt payStatus takes priority over
                    // cancelStatus.
                    if (OrderTypeJudge.isType18Alt(mOrderModel.payStatus))
                        RightButtonInfo("拍照返程", OrderStep.RETURN_TAKE_PHOTO, mainColor)
                    else
                        if (mOrderModel.cancelStatus == 1)
                            RightButtonInfo("拍照签收", OrderStep.COMPLETE_SIGN_PIC, mainColor)
                        else RightButtonInfo("完成订单", OrderStep.COMPLETE_ORDER, mainColor)
                } else {
                    RightButtonInfo("收款二维码", OrderStep.COLLECTION_QR_CODE, mainColor)
                }
            }

            4, 41, 42 -> {
                // Only remainCount 1 asks for a pickup code; 0, 2 or any other value asks for a
                // pickup photo.
                return if (mOrderModel.remainCount != 1)
                    RightButtonInfo("拍照取货", OrderStep.TAKE_PHOTO_GET, mainColor)
                else RightButtonInfo("输入取货码", OrderStep.TAKE_CHECK_CODE, mainColor)
            }
            else -> {
                return RightButtonInfo("联系发货人", OrderStep.CONTACT_SEND_USER, subColor)
            }
        }
    }

}
