/*
 * TextView that spreads single-line text evenly across its full width. When the layout has exactly
 * one line, the normal drawing is clipped away, and each character is then drawn separately at
 * evenly spaced x positions. Text that wraps onto more lines is drawn normally.
 */
package com.alnodor.ui.text

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UuSplitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    public override fun draw(canvas: Canvas?) {
        val layout = getLayout()
        val lineCount = layout != null && layout.getLineCount() == 1
        canvas?.save()
        if (lineCount && canvas != null) {
            // An empty clip rectangle hides everything super.draw paints, background included;
            // save and restore limit the clip to that call.
            canvas.clipRect(0, 0, 0, 0)
        }
        super.draw(canvas)
        canvas?.restore()
        if (lineCount) {
            try {
                val txt = text?.toString() ?: ""
                val length = txt.length
                val lastChar = txt.substring(length - 1)
                val lastCharWidth = getPaint()?.measureText(lastChar) ?: 0f
                // Step between character starts so the last character ends at the right edge, e.g.
                // width 200, last character 20 px wide, 10 characters gives (200 - 20) / 9 = 20
                // px, placing the last one at x = 180.
                val rem = if (length > 1) (getWidth() - lastCharWidth) / (length - 1) else 0f
                val fontMetricsInt = getPaint()?.getFontMetricsInt()
                // Integer arithmetic that centres the line vertically: half the height, minus
                // descent, plus half the full font height.
                val baseLine = if (fontMetricsInt == null) 0f else ((getHeight() / 2 - fontMetricsInt.descent + (fontMetricsInt.bottom - fontMetricsInt.top) / 2).toFloat())

                for (i in 0..<length) {
                    val paint = getPaint() ?: continue
                    canvas?.drawText(txt, i, i + 1, i * rem, baseLine, paint)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
