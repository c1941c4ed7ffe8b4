/*
 * Draws an order's progress as a horizontal, scrollable strip of step items and marks the step the
 * order has reached. bindSteps rebuilds the strip on every call and appends steps in a fixed
 * order, skipping some based on payStatus, remainCount, price and isType18Alt. After each append,
 * it checks the order's state, the call records from PhoneCallHelper and the payment flags to
 * decide whether that step is the current one. Steps before the current one are disabled, the
 * current one is selected, and a posted task scrolls it into view once layout has given the views
 * their sizes.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R

class OrderDetailStepView(private val mContext: Context, attrs: AttributeSet?) :
    HorizontalScrollView(
        mContext, attrs
    ) {
    private var stepContainer: LinearLayout? = null
    /**
     * Index into stepContainer's children; it stays 0 when no condition matches, which marks the
     * first step as current.
     */
    private var currentStepIndex = 0

    init {
        initContainer(context)
    }

    private fun createStepView(leftLine: Boolean, stepName: String, rightLine: Boolean): View {
        // Inflated without a parent, so the container gives the item default layout params instead
        // of the ones on the item's root.
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_step, null)
        // Lines are hidden with INVISIBLE rather than GONE, so every item keeps the same width
        // whether or not it draws a connector.
        view.findViewById<View>(R.id.line_left).visibility = if (leftLine) {
            VISIBLE
        } else {
            INVISIBLE
        }
        view.findViewById<View>(R.id.line_right).visibility = if (rightLine) {
            VISIBLE
        } else {
            INVISIBLE
        }
        view.findViewById<TextView>(R.id.tv_step_name).text = stepName
        return view
    }

    private fun initContainer(context: Context) {
        // A new LinearLayout is horizontal by default, so the steps line up left to right inside
        // the scroll view.
        stepContainer = LinearLayout(context)
        val layParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        stepContainer!!.layoutParams = layParams
        addView(stepContainer)
    }

    fun bindSteps(orderModel: OrderModel) {
        stepContainer!!.removeAllViews()
        // Reset before rebuilding; each later match assigns the index of the step just added, so
        // when several conditions hold, the last one wins.
        currentStepIndex = 0
        if (OrderTypeJudge.isType1Or5(orderModel.payStatus)) {
            stepContainer!!.addView(createStepView(false, "联系下单人", true))
        } else {
            stepContainer!!.addView(createStepView(false, "联系发货人", true))
        }
        // The two state-3 checks read the same call record with opposite results, so in state 3
        // exactly one of the first two steps becomes current.
        if (orderModel.state == 3) {
            val type = if (OrderTypeJudge.isType1Or5(orderModel.payStatus)) 1 else 2
            if (!PhoneCallHelper.isAlreadyCalled(
                    mContext,
                    type,
                    orderModel.orderId
                )
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
        }
        if (OrderTypeJudge.isType1Or5(orderModel.payStatus)) {
            stepContainer!!.addView(createStepView(true, "到达购买地", true))
        } else {
            stepContainer!!.addView(createStepView(true, "到达取货地", true))
        }
        if (orderModel.state == 3) {
            val type = if (OrderTypeJudge.isType1Or5(orderModel.payStatus)) 1 else 2
            if (PhoneCallHelper.isAlreadyCalled(
                    mContext,
                    type,
                    orderModel.orderId
                )
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
        }
        // This step is added only when remainCount is non-zero; in states 4, 41 or 42 it is
        // current when remainCount is 1, and otherwise the next step is current. Example:
        // remainCount 1 with state 4 gives index 2, while remainCount 0 with state 4 skips this
        // step, and the next step lands at index 2.
        if (orderModel.remainCount != 0) {
            stepContainer!!.addView(createStepView(true, "输入取货码", true))
            if ((orderModel.state == 4
                        || orderModel.state == 41
                        || orderModel.state == 42) && orderModel.remainCount == 1
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
        }
        stepContainer!!.addView(createStepView(true, "拍照取货", true))
        if ((orderModel.state == 4
                    || orderModel.state == 41
                    || orderModel.state == 42) && orderModel.remainCount != 1
        ) {
            currentStepIndex = stepContainer!!.childCount - 1
        }
        stepContainer!!.addView(createStepView(true, "联系收货人", true))
        // Same pattern as state 3: in state 5, the call record decides whether this step or the
        // next one is current.
        if (orderModel.state == 5
            && !PhoneCallHelper.isAlreadyCalled(
                mContext,
                3,
                orderModel.orderId
            )
        ) {
            currentStepIndex = stepContainer!!.childCount - 1
        }
        stepContainer!!.addView(createStepView(true, "到达收货地", true))
        if (orderModel.state == 5
            && PhoneCallHelper.isAlreadyCalled(
                mContext,
                3,
                orderModel.orderId
            )
        ) {
            currentStepIndex = stepContainer!!.childCount - 1
        }
        // Added when totalPrice is positive or deliveryRemark equals "1"; in states 6, 61 or 62 it
        // is current when payFlag or sendMode is 0.
        if (orderModel.totalPrice > 0.0 || orderModel.deliveryRemark == "1") {
            stepContainer!!.addView(createStepView(true, "收款二维码", true))
            if ((orderModel.state == 6
                        || orderModel.state == 61
                        || orderModel.state == 62) && (orderModel.payFlag == 0 || orderModel.sendMode == 0)
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
        }
        val is18 = OrderTypeJudge.isType18Alt(orderModel.payStatus)
        // For isType18Alt orders, three more steps come before the final one. In that case, the
        // state 6, 61 or 62 match with payFlag non-zero and sendMode 1 selects the first of those
        // three instead of the final step.
        if (is18) {
            stepContainer!!.addView(createStepView(true, "拍照返程", true))
            if ((orderModel.state == 6
                        || orderModel.state == 61
                        || orderModel.state == 62) && orderModel.payFlag != 0 && orderModel.sendMode == 1
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
            stepContainer!!.addView(createStepView(true, "联系返程人", true))
            if (orderModel.state == 12 && !PhoneCallHelper.isAlreadyCalled(
                    mContext,
                    5,
                    orderModel.orderId
                )
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
            stepContainer!!.addView(createStepView(true, "到达返程地", true))
            if (orderModel.state == 12 && PhoneCallHelper.isAlreadyCalled(
                    mContext,
                    5,
                    orderModel.orderId
                )
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
            // The final step in both branches is created without a right line, just as the first
            // step has no left line.
            stepContainer!!.addView(createStepView(true, "完成订单", false))
            if (orderModel.state == 13) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
        } else {
            stepContainer!!.addView(createStepView(true, "完成订单", false))
            // Same state and flag test as in the isType18Alt branch, but here that case marks the
            // final step.
            if ((orderModel.state == 6
                        || orderModel.state == 61
                        || orderModel.state == 62) && orderModel.payFlag != 0 && orderModel.sendMode == 1
            ) {
                currentStepIndex = stepContainer!!.childCount - 1
            }
        }
        // Runs after every step exists, so the comparison with the final index covers all items.
        for (i in 0 until stepContainer!!.childCount) {
            val child = stepContainer!!.getChildAt(i)
            if (i < currentStepIndex) {
                child.findViewById<View>(R.id.view_point).isEnabled = false
                child.findViewById<View>(R.id.tv_step_name).isEnabled = false
            } else if (i == currentStepIndex) {
                child.isSelected = true
                // Posted so the scroll runs after layout, once the widths and positions read by
                // scrollToStep are set; before layout they are zero.
                stepContainer!!.post(object : Runnable {
                    override fun run() {
                        scrollToStep(this@OrderDetailStepView, child)
                    }
                })
            }
        }
    }

    companion object {
        // Scrolls so that the current step is centred, or as far right as possible near the end
        private fun scrollToStep(stepView: OrderDetailStepView, step: View) {
            val scrollWidth = stepView.getWidth()
            val containerWidth = stepView.stepContainer!!.getWidth()
            val positionLeft = step.left
            val positionRight = step.right
            val stepViewWidth = step.width
            // A step whose centre lies left of the viewport's centre needs no scroll.
            if ((positionLeft + stepViewWidth / 2 >= scrollWidth / 2)) {
                // The left side is the distance from the step's centre to the container's right
                // end. If it is less than half the viewport, centring would go past the end, so
                // the code scrolls to the step's left edge and HorizontalScrollView clamps that to
                // the furthest scroll.
                if (containerWidth - positionRight + stepViewWidth / 2 < scrollWidth / 2) {
                    stepView.scrollTo(positionLeft, 0)
                } else {
                    // Centres the step. Example: with a viewport of 400, a container of 1000 and a
                    // step from 500 to 600, the centre is at 550 and the space to the right is
                    // 450, so it scrolls to 350 and the centre shows at 200.
                    stepView.scrollTo(positionLeft + stepViewWidth / 2 - scrollWidth / 2, 0)
                }
            }
        }
    }
}
