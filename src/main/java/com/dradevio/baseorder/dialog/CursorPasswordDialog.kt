/*
 * Base class for dialogs that collect a fixed-length digit code. Each CursorTextView in
 * cursorViews shows one entered digit, and a NumberKeyboardDialog feeds digits and deletes through
 * the KeyboardListener callbacks. A subclass must call initCursorViews before any input or
 * dismiss, because both dereference cursorViews. When the digit count reaches the view count,
 * onInputComplete fires and the subclass reads inputText.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.util.Log
import android.view.View
import com.milanix.beltanex.worker.view.CursorTextView

abstract class CursorPasswordDialog(context: Context?, theme: Int) : BaseDialog(context, theme),
    NumberKeyboardDialog.KeyboardListener {

    private var keyboardDialog:NumberKeyboardDialog?=null
    /**
     * 输入布局
     */
    var cursorViews: Array<CursorTextView?>? = null

    /**
     * Digits in entry order. The size is also the index of the cell that gets the cursor.
     */
    var inputList: MutableList<String?> = ArrayList()

    override fun onDigitInput(digit: String?) {
        // Digits beyond the number of cells are ignored.
        if (inputList.size == cursorViews!!.size) {
            Log.e("Finals", "已经最大了")
            return
        }
        inputList.add(digit)
        refreshCursors()
        // With six cells, the sixth digit triggers onInputComplete once, and later digits are
        // dropped by the check above.
        if (inputList.size == cursorViews!!.size) {
            // 输入满了
            onInputComplete()
        }
    }

    /**
     * 输入完成
     */
    protected abstract fun onInputComplete()

    override fun onDelete() {
        // Deleting from an empty list changes nothing, but the cells are still redrawn.
        if (inputList.size > 0) {
            inputList.removeAt(inputList.size - 1)
        }
        refreshCursors()
    }

    /**
     * Closes the keyboard if it is showing and stops every cell's cursor before the dialog itself
     * is dismissed.
     */
    override fun dismiss() {
        keyboardDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        cursorViews!!.forEach {
            it?.stopCursor()
        }
        super.dismiss()
    }

    /**
     * 清理输入的密码
     */
    fun clearInput(){
        inputList.clear()
        refreshCursors()
    }

    protected val inputText: String
        get() {
            // Joins the digits in order. A null entry would be appended as the text "null".
            val stringBuffer = StringBuffer()
            for (i in inputList.indices) {
                stringBuffer.append(inputList[i])
            }
            return stringBuffer.toString()
        }


    /**
     * 刷新光标
     */
    fun refreshCursors() {
        // Returns early until initCursorViews has built the cell array.
        cursorViews?:return
        // Filled cells show their digit with the cursor off.
        for (i in inputList.indices) {
            if (i < cursorViews!!.size) {
                cursorViews!![i]?.text = "" + inputList[i]
                setCursorActive(cursorViews!![i], false)
            } else {
                Log.e("Finals", "越界了")
            }
        }
        // Empty cells are cleared, and only the first empty one gets the cursor. For example, with
        // 2 digits in 4 cells, cells 0 and 1 show digits, cell 2 blinks and cell 3 stays idle.
        // When all cells are filled, this loop does not run and no cursor shows.
        for (i in inputList.size until cursorViews!!.size) {
            cursorViews!![i]?.text = ""
            if (i == inputList.size) {
                setCursorActive(cursorViews!![i], true)
                cursorViews!![i]?.isSelected = true
            } else {
                setCursorActive(cursorViews!![i], false)
                cursorViews!![i]?.isSelected = false
            }
        }
    }

    /**
     * 设置光标状态
     */
    private fun setCursorActive(cursorTextView: CursorTextView?, showCursor: Boolean) {
        if (cursorTextView != null) {
            if (showCursor) {
                cursorTextView.isSelected = true
                cursorTextView.startCursor()
            } else {
                cursorTextView.isSelected = false
                cursorTextView.stopCursor()
            }
        }
    }


    /**
     * 初始化光标控件
     *
     */
    protected fun initCursorViews(itemIds: IntArray) {
        // The array is sized to the id list. A cell whose lookup returns null stays null, and
        // later code skips it through the safe calls.
        cursorViews = arrayOfNulls(itemIds.size)
        for (i in itemIds.indices) {
            cursorViews!![i] = findViewById(itemIds[i])
            if (i == 0) {
                setCursorActive(cursorViews!![i], true)
                cursorViews!![i]?.isSelected = true
            }
        }

        // With no input yet, this pass activates cell 0 again and turns the cursor off in every
        // other cell.
        for (i in inputList.size until cursorViews!!.size) {
            cursorViews!![i]?.text = ""
            if (i == inputList.size) {
                setCursorActive(cursorViews!![i], true)
                cursorViews!![i]?.isSelected = true
            } else {
                setCursorActive(cursorViews!![i], false)
                cursorViews!![i]?.isSelected = false
            }
        }
    }

    /**
     * 显示键盘
     */
    fun showKeyboard(view: View?){
        // The keyboard is created once, with this dialog as its listener, and is reused on later
        // calls.
        if (keyboardDialog==null){
            keyboardDialog = NumberKeyboardDialog(this,context)
        }
        keyboardDialog!!.show()
    }
}
