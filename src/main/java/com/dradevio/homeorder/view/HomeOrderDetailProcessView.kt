/*
 * Shows a five-step progress strip for a home order and highlights the step that matches the
 * order's current state. The init block builds one ProcessItemBean per TaskState in declaration
 * order, hands the list to the inherited renderItems, then highlights the first step.
 * setCurrentTaskState rewrites the image level and text colour of every bean in the inherited
 * processItemBeans and renders again, so only beans matching the given state stay highlighted.
 * updateByOrder maps an order's type and the caller's flags to the step to highlight.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.homeorder.R
import com.dradevio.homeorder.view.HomeOrderProcessItemView.ProcessItemBean

class HomeOrderDetailProcessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HomeOrderProcessItemView<HomeOrderDetailProcessView.TaskState>(context, attrs) {

    /**
     * Declaration order matches the left-to-right order of the steps built in init; each bean
     * carries its constant as data so a drawn step can be matched back to a state.
     */
    enum class TaskState {
        STATE_CONTACT_USER,  //联系客户
        STATE_FORWARD_SERVER, //前往服务
        STATE_SURE_SERVER, //确认服务
        STATE_USER_CHECK, //客户核验
        STATE_COMPLETE_ORDER //完成订单
    }

    init {
        val processItems = ArrayList<ProcessItemBean<TaskState>>()
        // The first step starts at level 2 with the highlight colour and the rest at level 1 in
        // grey, the same split that setCurrentTaskState produces for STATE_CONTACT_USER.
        processItems.add(
            ProcessItemBean(
                imageResId = R.drawable.img_contact_user_lv,
                imageLevel = 2,
                bottomText = "联系客户",
                textColorRes = R.color.text_Color_FF8B03,
                data = TaskState.STATE_CONTACT_USER
            )
        )
        processItems.add(
            ProcessItemBean(
                imageResId = R.drawable.img_forward_server_lv,
                imageLevel = 1,
                bottomText = "前往服务",
                textColorRes = R.color.text_Color_999999,
                data = TaskState.STATE_FORWARD_SERVER
            )
        )
        processItems.add(
            ProcessItemBean(
                imageResId = R.drawable.img_sure_server_lv,
                imageLevel = 1,
                bottomText = "确认服务",
                textColorRes = R.color.text_Color_999999,
                data = TaskState.STATE_SURE_SERVER
            )
        )
        processItems.add(
            ProcessItemBean(
                imageResId = R.drawable.img_user_check_lv,
                imageLevel = 1,
                bottomText = "客户核验",
                textColorRes = R.color.text_Color_999999,
                data = TaskState.STATE_USER_CHECK
            )
        )
        processItems.add(
            ProcessItemBean(
                imageResId = R.drawable.img_complete_order_lv,
                imageLevel = 1,
                bottomText = "完成订单",
                textColorRes = R.color.text_Color_999999,
                data = TaskState.STATE_COMPLETE_ORDER
            ).apply {
                // The last step has no following step, so its arrow is hidden.
                isArrowVisible = false
            }
        )
        renderItems(processItems)
        // Re-applies the highlight through the same path later updates use, at the cost of a
        // second render.
        setCurrentTaskState(TaskState.STATE_CONTACT_USER)
    }

    private fun setCurrentTaskState(state: TaskState){
        for (item in processItemBeans){
            // Enum compareTo compares ordinals, so 0 means the same constant; a bean with null
            // data never matches and is drawn as normal. For example, passing STATE_SURE_SERVER
            // highlights only the third step.
            if (item.data?.compareTo(state) == 0){
                //高亮
                item.imageLevel = 2
                item.textColorRes = R.color.text_Color_FF8B03
            }else{
                //正常
                item.imageLevel = 1
                item.textColorRes = R.color.text_Color_999999
            }
        }
        // The beans are changed in place, so the list must be rendered again for the new levels
        // and colours to show.
        renderItems(processItemBeans)
    }

    fun updateByOrder(
        order: OrderModel?,
        isContact: Boolean,
        isShowBefore: Boolean,
        isShowAfter: Boolean
    ) {
        // A null order leaves the current highlight unchanged.
        order ?: return
        // Order types not listed here fall through with no change, keeping whatever step was last
        // shown.
        when (order.orderType){
            3 -> {
                // For type 3 the step depends on whether the customer has been contacted: false
                // keeps the first step, true moves to the second.
                if (!isContact){
                    setCurrentTaskState(TaskState.STATE_CONTACT_USER)
                }else{
                    setCurrentTaskState(TaskState.STATE_FORWARD_SERVER)
                }
            }
            4,5 -> {
                setCurrentTaskState(TaskState.STATE_FORWARD_SERVER)
            }
            6 -> {
                // Either photo flag keeps the confirm step highlighted; with both false the
                // customer check step is shown.
                if (isShowBefore || isShowAfter){
                    setCurrentTaskState(TaskState.STATE_SURE_SERVER)
                }else{
                    setCurrentTaskState(TaskState.STATE_USER_CHECK)
                }
            }
            10 -> {
                // Type 10 hides the whole strip instead of highlighting the last step.
                visibility = View.GONE
            }
        }
    }
}
