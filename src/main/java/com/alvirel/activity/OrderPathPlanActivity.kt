package com.alvirel.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.view.OrderPathPlanItemView
import com.dradevio.net.driver.OrderListResponse

/**
 * 路径规划: the driver's current orders as the planned stops, one OrderPathPlanItemView each. The process
 * reloads them when an order changes; a change seen while in the background reloads on return.
 */
class OrderPathPlanActivity : BaseActivity(), OrderPathPlanProcess.RoutePlanListener {
    private lateinit var process: OrderPathPlanProcess
    private lateinit var container: LinearLayout
    private var paths: List<OrderListResponse.OrderPlanPath> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(container) })
        process = OrderPathPlanProcess(this)
        process.callback = this
        process.requestPlan()
    }

    override fun onResume() {
        super.onResume()
        if (process.planning) {
            process.requestPlan()
        }
    }

    override fun onDestroy() {
        process.release()
        super.onDestroy()
    }

    /** Opens navigation to the stop an item view hands in. */
    fun applyOrderPlan(plan: OrderListResponse.OrderPlanPath) {
        process.showPlanRoute(plan)
    }

    override fun onPlanReady(paths: List<OrderListResponse.OrderPlanPath>, message: String) {
        this.paths = paths
        container.removeAllViews()
        paths.forEachIndexed { index, path ->
            container.addView(OrderPathPlanItemView(this).apply { bind(path, index) })
        }
    }

    /** The item distances are measured from the stored location, so a new fix rebinds them. */
    override fun onLocationChanged() {
        for (index in 0 until container.childCount) {
            (container.getChildAt(index) as OrderPathPlanItemView).bind(paths[index], index)
        }
    }
}
