/*
 * Horizontal bar with two clickable children, contact and navigation, inflated from a layout, plus
 * a centred vertical divider and a top border line drawn by hand. bindData decides from orderType
 * and the caller's flag which children and whether the divider show. onDraw reads showDivider, so
 * that choice appears on the next draw. Clicks on either child become a
 * HomeOrderDetailBottomView.BottomAction, passed to whichever listener was set by
 * setViewItemClickListener or bottomClick.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.homeorder.R
import com.dradevio.support.lib.ColorUtil

class HomeOrderDetailBottomLeftView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // 外部需要的视图引用
    var contactUserView: View? = null
    var navigationView: View? = null

    // 分割线相关属性
    private var dividerPaint: Paint? = null
    /**
     * Pixel height of the centre divider; onDraw runs it from height/2 - dividerLength/2 for
     * dividerLength pixels.
     */
    private val dividerLength =
        resources.getDimensionPixelOffset(R.dimen.content_36dp)

    // 是否显示分割线
    private var showDivider = true

    interface ViewItemClickListener {
        fun onAction(action: HomeOrderDetailBottomView.BottomAction?)
    }

    /**
     * Public, and also set by setViewItemClickListener; HomeOrderDetailBottomView installs its
     * relay here in its initView.
     */
    var bottomClick: ViewItemClickListener? = null

    init {
        setBackgroundResource(R.color.bg_Color_FF_25)
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        initPaint()
        inflate(context, R.layout.item_home_order_bottom_left, this)

        // 初始化视图引用
        contactUserView = findViewById(R.id.ll_contact_user)
        navigationView = findViewById(R.id.ll_navigation)

        // 设置点击事件
        contactUserView?.setOnClickListener { onContactClick(it) }
        navigationView?.setOnClickListener { onNavigationClick(it) }
    }

    private fun initPaint() {
        dividerPaint = Paint().apply {
            color = ColorUtil.getColor(context, R.color.bg_Line_DDDDDD)
            style = Paint.Style.FILL
        }
    }

    /**
     * 绑定订单数据到视图
     * @param bean 订单数据模型
     * @param showDivider 是否显示分割线
     */
    fun bindData(bean: OrderModel?, showDivider: Boolean) {
        bean ?: return

        // Type 3 ties the contact child and the divider to the caller's flag; types 4, 5 and
        // unlisted types show both children and the divider; type 6 hides navigation and the
        // divider; type 10 hides the whole bar.
        when (bean.orderType) {
            3 -> {
                this.showDivider = showDivider
                contactUserView?.visibility = if (showDivider) VISIBLE else GONE
                navigationView?.visibility = VISIBLE
                visibility = VISIBLE
            }

            4,5 -> {
                this.showDivider = true
                contactUserView?.visibility = VISIBLE
                navigationView?.visibility = VISIBLE
                visibility = VISIBLE
            }

            // The bar's own visibility is not set here, so it keeps whatever the previous bind
            // left.
            6 -> {
                this.showDivider = false
                navigationView?.visibility = GONE
                contactUserView?.visibility = VISIBLE
            }

            10 -> {
                visibility = GONE
            }

            else -> {
                this.showDivider = true
                contactUserView!!.visibility = VISIBLE
                navigationView!!.visibility = VISIBLE
                visibility = VISIBLE
            }
        }
    }

    /**
     * 绘制中间分割线和顶部边框线
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.width

        // 绘制分割线
        if (showDivider) {
            // Worked example: a 720x144 px bar with a 72 px divider draws at x = 360 from y = 72 -
            // 36 = 36 to y = 108.
            val startX = width / 2
            val startY = (height / 2) - (dividerLength / 2)
            val stopY = startY + dividerLength

            canvas.drawLine(
                startX.toFloat(),
                startY.toFloat(),
                startX.toFloat(),
                stopY.toFloat(),
                dividerPaint!!
            )
        }

        // Sets the stroke on the shared paint from the content_1px dimension before drawing the
        // top edge from (0,0) to (width,0).
        dividerPaint!!.strokeWidth =
            resources.getDimensionPixelSize(R.dimen.content_1px).toFloat()

        // 绘制上边框
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, dividerPaint!!)
    }

    /**
     * 联系用户按钮点击事件
     */
    private fun onContactClick(view: View) {
        // Both click handlers ignore the clicked view and forward a fixed action; nothing happens
        // while no listener is set.
        bottomClick?.onAction(HomeOrderDetailBottomView.BottomAction.CONTACT_USER_CLICK)
    }

    /**
     * 导航按钮点击事件
     */
    private fun onNavigationClick(view: View) {
        bottomClick?.onAction(HomeOrderDetailBottomView.BottomAction.NAVIGATION_CLICK)
    }

    /**
     * 设置View点击监听器
     */
    fun setViewItemClickListener(listener: ViewItemClickListener?) {
        this.bottomClick = listener
    }
}
