/*
 * Draws text one character at a time so that a range set by setHighlight can have its own color
 * and size, and treats taps on that range as clicks. onDraw takes the view's paint and computes
 * the line height and content width. drawHighlightedText then places the characters left to right,
 * wrapping by its own rule instead of the TextView layout. onTouchEvent reuses the fields set
 * during drawing to test where a tap landed.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class CustomTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs) {
    private var highlightEnabled: Boolean = false // 是否高亮显示
    private var highlightStart: Int = 0 // 高亮部分起始位置
    private var highlightEnd: Int = 0
    private var highlightTextSize: Int = 0 // 高亮部分字体大小
    private var highlightColor: Int = 0 // 高亮字体颜色
    private var lineHeight: Int = 0 // 字体行高

    // 内容布局宽度
    private var contentWidth: Int = 0

    // 原字体大小
    private var originalTextSize = 0f

    private lateinit var textPaint : TextPaint

    fun setHighlight(startIndex: Int, endIndex: Int, textSize: Int, color: Int) {
        highlightEnabled = true
        highlightStart = startIndex
        highlightEnd = endIndex
        highlightTextSize = textSize
        highlightColor = color
    }

    override fun onDraw(canvas: Canvas) {
        textPaint = this.paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState
        val text = text.toString()

        val layout = this.layout
        // Until a layout exists, the normal TextView drawing is used.
        if (layout == null) {
            super.onDraw(canvas)
            return
        }

        val fm = textPaint.fontMetrics
        // The line height is the font's ascent-to-descent span rounded up, plus lineSpacingExtra,
        // then scaled by the layout multiplier and add. For example, a span of 18.3 with an extra
        // of 2 gives 19 + 2 = 21, and a multiplier of 1.0 with an add of 2 gives 23.
        lineHeight = (Math.ceil((fm.descent - fm.ascent).toDouble()) + lineSpacingExtra).toInt()
        lineHeight = (lineHeight * layout.spacingMultiplier + layout.spacingAdd).toInt()

        contentWidth = measuredWidth - paddingLeft - paddingRight

        originalTextSize = textSize

        drawHighlightedText(canvas, text)
    }

    private fun drawHighlightedText(canvas: Canvas, text: String) {
        var xPos = paddingLeft.toFloat()
        var yPos = paddingTop + originalTextSize

        for (i in text.indices) {
            val character: String = text[i].toString()
            // Spaces are skipped without advancing xPos, so they take up no width.
            if (character == " ") {
                continue
            }

            val textSize: Float

            // The range is inclusive at both ends: a start of 2 and an end of 4 style indices 2, 3
            // and 4.
            if (highlightEnabled && i >= highlightStart && i <= highlightEnd) {
                textPaint.color = highlightColor
                textSize = highlightTextSize.toFloat()
                textPaint.textSize = textSize
            } else {
                textPaint.color = currentTextColor
                textSize = originalTextSize
                textPaint.textSize = textSize
            }

            val wordWidth = StaticLayout.getDesiredWidth(character, textPaint)

            canvas.drawText(character, xPos, yPos, textPaint)

            xPos += wordWidth
            // Wraps when one more character of the same width would pass the right content edge,
            // or after a newline character, which is still drawn first.
            if (xPos + wordWidth > contentWidth + paddingLeft || "\n" == character) {
                xPos = paddingLeft.toFloat()
                yPos += lineHeight.toFloat()
            }
        }
        // Restores the size because textPaint is the TextView's own paint.
        textPaint.textSize = originalTextSize
    }

    fun setOnTextClickListener(listener: OnTextClickListener?) {
        this.onTextClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (highlightEnabled && onTextClickListener != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                val x = event.x
                val y = event.y
                // On the first line, a tap hits when x lies between originalTextSize × start and
                // highlightTextSize × end. On later lines, x must lie left of highlightTextSize ×
                // end minus the view width. For example, with a size of 40, start 2, end 5 and a
                // highlight size of 50, first-line hits fall between x 80 and x 250.
                if (y <= lineHeight) {
                    if (x > originalTextSize * highlightStart && x < highlightTextSize * highlightEnd) {
                        onTextClickListener?.onClick()
                    }
                } else {
                    if (x < highlightTextSize * highlightEnd - width) {
                        onTextClickListener?.onClick()
                    }
                }
            }
            // While a highlight and a listener are both set, every touch event is consumed, so the
            // normal TextView touch handling never runs.
            return true
        }
        return super.onTouchEvent(event)
    }

    private var onTextClickListener: OnTextClickListener? = null

    interface OnTextClickListener {
        fun onClick()
    }
}
