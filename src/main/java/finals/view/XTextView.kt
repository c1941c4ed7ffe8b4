/*
 * Text view that paints a filled rounded bar along its bottom edge while it is selected, and can
 * take its selected and unselected text colors as color strings. The bar's color, thickness,
 * corner radius and side margins are read from the XTextView styleable attributes, with resource
 * defaults, only in the two-argument constructor. The one-argument constructor only creates the
 * paint and leaves those values at zero.
 */
package finals.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R
import com.dradevio.util.AnalyticsUtil

class XTextView : AppCompatTextView {
    /**
     * 线条画笔
     */
    var mPaint: Paint? = null

    /**
     * 线条颜色
     */
    private var lineColor: Int = 0

    /**
     * 线条宽度
     */
    private var lineHeight = 0f

    /**
     * 线条圆角
     */
    private var lineRadius = 0f

    /**
     * 线条左边距
     */
    private var leftMargin = 0f

    /**
     * 线条右边距
     */
    private var rightMargin = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
        if (attrs != null) {
            // The TypedArray has to be recycled once all values are read, which is done below.
            val a = context.obtainStyledAttributes(attrs, R.styleable.XTextView)
            lineColor = a.getColor(R.styleable.XTextView_lineColor, ColorUtil.getColor(getContext(), R.color.color_FF8B03))
            lineHeight = a.getDimension(R.styleable.XTextView_lineHeight, resources.getDimension(R.dimen.order_line_height))
            lineRadius = a.getDimension(R.styleable.XTextView_lineRadius, 0f)
            leftMargin = a.getDimension(R.styleable.XTextView_leftMargin, resources.getDimension(R.dimen.order_line_margin))
            rightMargin = a.getDimension(R.styleable.XTextView_rightMargin, resources.getDimension(R.dimen.order_line_margin))
            a.recycle()
        }
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.style = Paint.Style.FILL
    }

    /**
     * If either string is null or cannot be parsed, the call throws and the error is printed and
     * reported. lineColor and the text color are then left unchanged, because both are assigned
     * only after both parses succeed.
     */
    fun setStateColors(enableColor: String?, disabledColor: String?) {
        try {
            val enableColor = Color.parseColor(enableColor)
            val disabledColor = Color.parseColor(disabledColor)

            //设置线条颜色
            lineColor = enableColor

            // 这个Matrix[][]是对应于状态选择器中的
            val colorStateList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(enableColor, disabledColor))
            // States are matched in order: the selected entry applies while the view is selected,
            // and otherwise the empty set matches any state and gives disabledColor. Example:
            // "#FF0000" and "#888888" give red text and a red bar while selected, and grey text
            // otherwise.
            super.setTextColor(colorStateList)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSelected) {
            mPaint!!.color = lineColor
            // The bar runs from leftMargin to width minus rightMargin and spans lineHeight up from
            // the bottom edge. It is drawn after the text, so it covers any text in that strip.
            canvas.drawRoundRect(leftMargin, height.toFloat() - lineHeight, (width.toFloat() - rightMargin), height.toFloat(), lineRadius, lineRadius, mPaint!!)
        }
    }

    constructor(context: Context) : super(context) {
        initPaint()
    }
}
