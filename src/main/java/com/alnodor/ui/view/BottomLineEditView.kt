/*
 * EditText that draws a one-pixel line along its bottom edge and, once installTextWatcher has been
 * called, regroups typed characters into a 3-4-rest pattern separated by spaces. The watcher
 * records the text before each change, strips spaces, regroups, writes the result back with
 * setText, moves the cursor to the end and reports the text without spaces to the
 * OnContentChangeListener.
 */
package com.alnodor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 底部线条 EditText 输入框 电话输入框
 */
class BottomLineEditView : AppCompatEditText {
    var mPaint: Paint = Paint()
    /**
     * Text captured just before each change; afterTextChanged compares against it to end its own
     * recursion.
     */
    var beforeStr: String? = null
    private var contentChangeListener: OnContentChangeListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        mPaint.setColor(-0x313132)
        mPaint.setStyle(Paint.Style.FILL)
    }

    /** 分割数字符串  若需分割则调用 **/
    fun installTextWatcher() {
        super.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null) {
                    return
                }
                // setText below re-enters this watcher; the recursion stops once a pass finds the
                // text equal to beforeStr, which happens when the same formatted string is set a
                // second time.
                if (editable.toString().equals(beforeStr)) {
                    return
                }
                val txtFinal = editable.toString().replace(" ", "")
                var afterStr: String = txtFinal
                // Example: "13812" becomes "138 12" and "13812345678" becomes "138 1234 5678";
                // three or fewer characters stay unchanged.
                if (afterStr.length > 3 && afterStr.length <= 7) {
                    afterStr = (afterStr.substring(0, 3) + " "
                            + afterStr.substring(3))
                } else if (afterStr.length > 7) {
                    afterStr = (afterStr.substring(0, 3) + " "
                            + afterStr.substring(3, 7) + " "
                            + afterStr.substring(7))
                }
                setText(afterStr)
                requestLayout()
                try {
                    // The cursor is always put at the end after a reformat, even when the edit was
                    // made in the middle.
                    setSelection(afterStr.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The listener receives the text without spaces, e.g. "13812345678".
                contentChangeListener?.onContentChanged(txtFinal)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Runs before every change, including the ones caused by this watcher's own
                // setText.
                beforeStr = s.toString()
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // height - 1 keeps the full-width line on the view's last pixel row, drawn over whatever
        // super.onDraw painted.
        val lineY: Float = (height - 1).toFloat()
        canvas.drawLine(0f, lineY, width.toFloat(), lineY, mPaint)
    }

    fun setOnContentChangeListener(l: OnContentChangeListener?) {
        contentChangeListener = l
    }

    /**
     * 内容变化监听
     */
    interface OnContentChangeListener {
        fun onContentChanged(s: String?)
    }
}
