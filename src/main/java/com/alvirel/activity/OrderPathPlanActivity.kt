package com.alvirel.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.view.OrderPathPlanItemView
import com.dradevio.net.driver.OrderListResponse
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 订单路径规划：按规划顺序列出待办节点，点击节点时为它打开导航。
 */
@Route(path = "/worker/order_path_plan")
class OrderPathPlanActivity : BaseActivity(), OrderPathPlanProcess.RoutePlanListener {

    private lateinit var process: OrderPathPlanProcess
    private lateinit var planContainer: LinearLayout
    private lateinit var tvPlanTip: TextView
    private var paths: List<OrderListResponse.OrderPlanPath> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_path_plan)
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle("路径规划")
        appBar.setOnHeadViewClickListener { index: Int, _: View? ->
            if (index == 0) {
                finish()
            }
        }
        planContainer = findViewById(R.id.ll_plan_container)
        tvPlanTip = findViewById(R.id.tv_plan_tip)
        process = OrderPathPlanProcess(this)
        process.callback = this
        process.requestPlan()
    }

    override fun onResume() {
        super.onResume()
        // A push that arrived while the screen was behind another one is reloaded now.
        if (process.planning) {
            process.requestPlan()
        }
    }

    override fun onDestroy() {
        process.release()
        super.onDestroy()
    }

    /** Called by an item view: opens navigation to the tapped node. */
    fun applyOrderPlan(plan: OrderListResponse.OrderPlanPath) {
        process.showPlanRoute(plan)
    }

    override fun onPlanReady(paths: List<OrderListResponse.OrderPlanPath>, message: String) {
        this.paths = paths
        tvPlanTip.text = message
        tvPlanTip.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        bindPaths()
    }

    override fun onLocationChanged() {
        // The distances shown on the items are measured from the current location.
        bindPaths()
    }

    private fun bindPaths() {
        // Reuses the item views already added; the list is trimmed or grown to the plan's size.
        while (planContainer.childCount > paths.size) {
            planContainer.removeViewAt(planContainer.childCount - 1)
        }
        paths.forEachIndexed { index, plan ->
            val item = planContainer.getChildAt(index) as? OrderPathPlanItemView
                ?: OrderPathPlanItemView(this).also { planContainer.addView(it) }
            item.bind(plan, index)
        }
    }
}
