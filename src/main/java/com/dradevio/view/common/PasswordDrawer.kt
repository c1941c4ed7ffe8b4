/*
 * Keeps a list of entered characters, capped at textLength, and draws them into a host view. The
 * drawing is a bordered box split into textLength cells, with one filled dot per entry. Each
 * mutator calls postInvalidate on the host given to the constructor, so the next draw reflects the
 * list. applyAttributes sets colors, sizes and the cell count from XML before first use.
 */
package com.dradevio.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.ui.R

@StabilityInferred(parameters = 0)
class PasswordDrawer(mView: View) {

    /**
     * Host invalidated after each change; drawPassView draws into the view it is passed instead.
     */
    var view: View = mView
    // 画笔
    var linePaint: Paint? = null
    // 线色
    var passLineColor = 0
    // 线宽
    var passLineWidth = 1f
    // 文字颜色
    var passTextColor = 0
    // 文字大小
    var textSize = 12f
    // 密码位数
    var textLength = 4

    var passTexts: MutableList<String>? = null

    fun addPassText(string: String) {
        if (passTexts != null) {
            val count = passTexts!!.size
            // Once textLength entries exist, further input is dropped and no redraw is requested.
            if (count < textLength) {
                passTexts!!.add(string)
                view!!.postInvalidate()
            }
        }
    }

    fun clearPassText() {
        passTexts?.clear()
        view!!.postInvalidate()
    }

    fun deletePassText() {
        if (passTexts != null) {
            val count = passTexts!!.size
            if (count > 0) {
                // Removes the most recent entry; a redraw is requested even when the list was
                // empty.
                passTexts!!.removeAt(count - 1)
            }
        }
        view!!.postInvalidate()
    }

    fun drawPassView(view: View, canvas: Canvas) {
        if (linePaint != null) {
            // The single paint is reset on every call because it switches between stroke for the
            // lines and fill for the dots.
            linePaint!!.color = passLineColor
            linePaint!!.strokeWidth = passLineWidth
            linePaint!!.style = Paint.Style.STROKE
            // Half the stroke width, so the border and dividers are shifted to stay within the
            // view.
            val strokeInset = strokeInset(passLineWidth)
            canvas.drawRect(
                0f, 0f,
                view.width - strokeInset,
                view.height - strokeInset, linePaint!!
            )
            var n = 0
            // Example: width 200 and textLength 4 give cells of 50, dividers at x 0, 50, 100 and
            // 150 plus the inset, and dot centers at 25, 75, 125 and 175 plus the inset.
            val colWidht = view.width / textLength
            while (n < textLength) {
                canvas.drawLine(
                    colWidht * n.toFloat() + strokeInset, 0f,
                    colWidht * n.toFloat() + strokeInset,
                    view.height.toFloat(), linePaint!!
                )
                n++
            }
            if (passTexts != null) {
                linePaint!!.color = passTextColor
                linePaint!!.style = Paint.Style.FILL
                // Entries are capped at textLength by addPassText, so, for example, 3 entries with
                // length 4 give 3 % 5 = 3 dots.
                val count = passTexts!!.size % (textLength + 1)
                n = 0
                while (n < count) {
                    canvas.drawCircle(
                        (n * colWidht + colWidht / 2) + strokeInset,
                        (view.height / 2).toFloat(), textSize, linePaint!!
                    )
                    n++
                }
            }
        }
    }

    /**
     * 获取输入个数
     */
    fun passTextCount(): Int {
        return passTexts?.size ?: 0
    }

    /**
     * 获取密码内容
     */
    fun passText(): String {
        // Entries are joined in the order they were added.
        val pass = StringBuffer()
        if (passTexts != null) {
            for (n in passTexts!!.indices) {
                pass.append(passTexts!![n])
            }
        }
        return pass.toString()
    }

    /**
     * 获取密码位数
     */
    fun passTextLength(): Int {
        return textLength
    }

    fun updateTextLength(value: Int) {
        // Existing entries are kept; only the cell count and the redraw change.
        textLength = value
        view!!.postInvalidate()
    }

    /**
     * 初始化属性
     */
    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.PasswordView
            )
            passLineColor = ta.getColor(
                R.styleable.PasswordView_PassLineColor,
                context.resources.getColor(R.color.bg_Line_DDDDDD)
            )
            // Each attribute falls back to a resource or fixed default, and textLength falls back
            // to 4.
            passLineWidth = ta.getDimension(
                R.styleable.PasswordView_PassLineWidth,
                context.resources.getDimensionPixelSize(R.dimen.content_1dp).toFloat()
            )
            passTextColor = ta.getColor(
                R.styleable.PasswordView_PassTextColor,
                context.resources.getColor(R.color.bg_Line_DDDDDD)
            )
            textSize = ta.getDimension(
                R.styleable.PasswordView_textSize,
                context.resources.getDimensionPixelSize(
                    R.dimen.content_6sp
                ).toFloat()
            )
            textLength = ta.getInt(R.styleable.PasswordView_textLength, 4)
            ta.recycle()
        }
    }

    private fun strokeInset(value: Float): Float {
        val result = value / 2
        // Example: a width of 2 gives 1, and a width of 0 or less also gives 1.
        return if (result <= 0f) 1f else result
    }

    init {
        linePaint = Paint()
        passTexts = ArrayList()
    }
}
