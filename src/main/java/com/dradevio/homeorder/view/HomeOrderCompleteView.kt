/*
 * Shows a centred two-line block only for orders whose orderType is 10, and plays a
 * MoneyBagSoundPlayer each time such an order is bound. The view starts hidden, and setViewData
 * switches it on or off per order. The player is created on first use, kept for later binds, and
 * released when the view leaves the window.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.MoneyBagSoundPlayer
import com.dradevio.homeorder.R

class HomeOrderCompleteView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Created lazily in setViewData and reused; nulled on detach so the next qualifying bind
     * builds a fresh player.
     */
    private var moneyAnimator: MoneyBagSoundPlayer? = null
    var tvOrderMoney: TextView? = null
    var tvServerTimeDesc: TextView? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_home_order_money, this)
        this.tvOrderMoney = findViewById(R.id.tv_order_money)
        this.tvServerTimeDesc = findViewById(R.id.tv_server_time_desc)
        // 初始状态隐藏
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        moneyAnimator?.release()
        moneyAnimator = null
    }

    fun setViewData(bean: OrderModel?) {
        bean ?: return
        // Any other orderType hides the view without touching the player or the texts.
        if (bean.orderType == 10) {
            visibility = VISIBLE
            if (moneyAnimator == null) {
                moneyAnimator = MoneyBagSoundPlayer(context)
            }
            moneyAnimator!!.play()
            // The field named for money shows the pickup code.
            tvOrderMoney?.text = bean.pickupCode
            tvServerTimeDesc?.text = bean.remarkInfo
        } else {
            visibility = GONE
        }
    }
}
