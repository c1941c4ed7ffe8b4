/*
 * Joins a HomeOrderDetailBottomLeftView with one right-hand action button, and funnels clicks from
 * both into a single BottomClickListener as BottomAction values. bindData first lets the left view
 * bind itself, then picks the right button's label, arrow and action from orderType and the two
 * photo flags. The chosen action is stored as a tag on the button layout. The click handler reads
 * that tag back, so the button fires whatever the latest bindData set.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.homeorder.R

class HomeOrderDetailBottomView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // 联系用户
    var leftView: HomeOrderDetailBottomLeftView? = null
    var tvRightButtonText: TextView? = null
    var imgRightArrow: ImageView? = null
    var rightButtonLayout: View? = null
    var bottomClick: BottomClickListener? = null

    /**
     * Shared action set: the left view emits the first two, the right button any of them.
     */
    enum class BottomAction {
        NAVIGATION_CLICK,
        CONTACT_USER_CLICK,
        ALREADY_DEPARTED,
        ALREADY_ARRIVED,
        START_SERVICE,
        TAKE_PICTURES_BEFORE_SERVICE,
        TAKE_PICTURES_AFTER_SERVICE,
        COMPLETE_ORDER,
        CONTINUE_TAKE_ORDERS,
    }

    interface BottomClickListener {
        fun onAction(action: BottomAction?)
    }

    init {
        orientation = HORIZONTAL
        initView()
    }

    private fun initView() {
        val view = inflate(context, R.layout.item_home_order_detail_bottom, this)
        this.leftView = view.findViewById(R.id.hpbl_view)
        this.tvRightButtonText = view.findViewById(R.id.tv_right)
        this.imgRightArrow = view.findViewById(R.id.img_right_arrow)
        this.rightButtonLayout = view.findViewById(R.id.ll_right_button)

        // Relays left-view clicks to bottomClick; null actions are dropped here.
        this.leftView?.setViewItemClickListener(object :
            HomeOrderDetailBottomLeftView.ViewItemClickListener {
            override fun onAction(action: BottomAction?) {
                if (action != null) {
                    dispatchAction(action)
                }
            }
        })

        // 右侧操作按钮点击
        rightButtonLayout?.setOnClickListener { v ->
            handleRightClick(v)
        }
    }

    fun bindData(
        bean: OrderModel?,
        showDivider: Boolean,
        beforePhotoRequired: Boolean,
        afterPhotoRequired: Boolean
    ) {
        bean ?: return
        // 联系用户、导航
        leftView?.bindData(bean, showDivider)
        // 右侧操作
        when (bean.orderType) {
            3 -> {
                // With the flag off the left view hides its contact child, so for type 3 the right
                // button takes over the contact action and shows the arrow.
                if (!showDivider) {
                    setRightButton("联系客户", true, BottomAction.CONTACT_USER_CLICK)
                } else {
                    setRightButton("我已出发", false, BottomAction.ALREADY_DEPARTED)
                }
            }

            4 -> setRightButton("我已到达", false, BottomAction.ALREADY_ARRIVED)

            5 -> setRightButton("开始服务", false, BottomAction.START_SERVICE)

            6 -> {
                // Checked in order: a required before-service photo wins over the after-service
                // one, and only with neither required does the button complete the order.
                when {
                    beforePhotoRequired -> {
                        setRightButton(
                            "服务前拍照",
                            false,
                            BottomAction.TAKE_PICTURES_BEFORE_SERVICE
                        )
                    }

                    afterPhotoRequired -> {
                        setRightButton(
                            "服务后拍照",
                            false,
                            BottomAction.TAKE_PICTURES_AFTER_SERVICE
                        )
                    }

                    else -> {
                        setRightButton("完成订单", false, BottomAction.COMPLETE_ORDER)
                    }
                }
            }

            // Type 10 is the only other case that shows the arrow, while the left view hides
            // itself for this type.
            10 -> setRightButton("继续接单", true, BottomAction.CONTINUE_TAKE_ORDERS)
        }
    }


    /**
     * 设置右侧按钮的文本、箭头显示和tag
     * @param text 按钮文本
     * @param showArrow 是否显示右箭头
     * @param tag 按钮的tag对象
     */
    private fun setRightButton(text: String, showArrow: Boolean, tag: BottomAction) {
        tvRightButtonText?.text = text
        imgRightArrow?.visibility = if (showArrow) View.VISIBLE else View.GONE
        // Keyed tag under R.id.click_tag, read back with the same key in handleRightClick.
        rightButtonLayout?.setTag(R.id.click_tag, tag)
    }

    private fun handleRightClick(view: View?) {
        // Returns early with no listener; a missing tag or one that is not a BottomAction is
        // ignored.
        if (bottomClick == null) return
        if (view != null) {
            val tag = view.getTag(R.id.click_tag)
            if (tag is BottomAction) {
                bottomClick?.onAction(tag)
            }
        }
    }

    /**
     * Used only for actions from the left view; the right button goes through handleRightClick.
     */
    private fun dispatchAction(action: BottomAction) {
        bottomClick?.onAction(action)
    }

}
