/*
 * A keypad dialog anchored to the bottom of the window with its own animation style. Ten digit
 * views and one delete view all use this dialog as their click listener. onClick maps the clicked
 * view back to its array position to call KeyboardListener.onDigitInput with that digit as a
 * string, or onDelete for the delete view.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.baseorder.R

class NumberKeyboardDialog(private val listener: KeyboardListener?, context: Context?) :
    BaseAppDialog(context, R.style.FDialog_NoMask), View.OnClickListener {
    var numberViews: Array<View?>? = null
    var deleteView: View? = null

    init {
        setContentView(R.layout.dialog_keyboard)
        initWindow()
        setCanceledOnTouchOutside(true)
        initKeys()
    }

    private fun initKeys() {
        // Array position is the digit, so the ids must stay in 0 to 9 order. A view missing from
        // the layout stays null and gets no listener.
        val ids =
            intArrayOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9)
        numberViews = arrayOfNulls(10)
        for (i in numberViews!!.indices) {
            numberViews!![i] = findViewById(ids[i])
            numberViews!![i]?.setOnClickListener(this)
        }
        deleteView = findViewById(R.id.del)
        if (deleteView != null) {
            deleteView!!.setOnClickListener(this)
        }
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    /**
     * Identity search over the digit views: the view found for R.id.num7 returns 7. The delete
     * view or any unknown view returns -1.
     */
    fun indexOfKey(view: View): Int {
        var index = -1
        if (numberViews != null) {
            for (i in numberViews!!.indices) {
                if (view == numberViews!![i]) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    /**
     * Digit keys are checked before delete. With a null listener, every click is ignored.
     */
    override fun onClick(view: View) {
        val index = indexOfKey(view)
        if (index != -1) {
            if (listener != null) {
                listener.onDigitInput("" + index)
            }
        } else if (view == deleteView) {
            if (listener != null) {
                listener.onDelete()
            }
        }
    }

    interface KeyboardListener {
        fun onDigitInput(digit: String?)
        fun onDelete()
    }
}
