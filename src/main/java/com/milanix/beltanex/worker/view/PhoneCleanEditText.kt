/*
 * An edit text that formats a phone number as space-separated groups of 3, 4 and 4 characters
 * while typing, shows a clear icon at its right edge while it has focus and text, and empties
 * itself when that icon is tapped. The two-argument constructor loads the icon and installs the
 * focus listener and the text watcher. The watcher's afterTextChanged calls formatPhone, with
 * isFormatting set so the setText inside it does not re-enter. It then passes the space-free
 * number to the registered PhoneChangedListener. The one-argument constructor sets up none of
 * this, so views built through it neither format nor show the icon.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.dradevio.ui.R

class PhoneCleanEditText : AppCompatEditText {

    // 电话号码变化监听接口
    interface PhoneChangedListener {
        fun onPhoneChanged(phone: String?)
    }

    private var phoneChangedListener: PhoneChangedListener? = null// 电话变化监听器
    var clearDrawable // 清除按钮图标
            : Drawable? = null
    /**
     * Side length in pixels, used both for the drawable bounds and for the touch hit box in
     * onTouchEvent; it stays 0 under the one-argument constructor.
     */
    var CLEAR_ICON = 0 // 清除图标大小
    /**
     * Snapshot taken in beforeTextChanged; afterTextChanged skips its work when the new text
     * equals it.
     */
    var beforeStr: String? = null // 文本变化前的值
    /**
     * True only while formatPhone runs, so the watcher ignores the change caused by its own
     * setText.
     */
    private var isFormatting = false // 正在格式化

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        // 初始化清除图标
        CLEAR_ICON = resources.getDimension(R.dimen.content_22dp).toInt()
        clearDrawable = ContextCompat.getDrawable(this.context, R.drawable.icon_del_pwd)
        clearDrawable?.setBounds(0, 0, CLEAR_ICON, CLEAR_ICON)

        // 设置焦点变化监听
        setupFocusListener()

        // 设置文本变化监听
        addPhoneTextWatcher()
    }

    /**
     * Net change in spaces between [before] and [after] at the positions before [cursorPos]:
     * +1 where a space was added, -1 where a space was removed.
     */
    private fun countSpaceShift(before: CharSequence, after: CharSequence, cursorPos: Int): Int {
        var shift = 0
        val maxLen = minOf(before.length, after.length)
        for (i in 0 until maxLen) {
            // Only spaces to the left of the cursor move it, so the scan stops at the cursor
            // position.
            if (i >= cursorPos) break
            val bc = before[i]
            val ac = after[i]
            if (bc == ' ' && ac != ' ') shift--
            else if (bc != ' ' && ac == ' ') shift++
        }
        return shift
    }

    /**
     * Formats the number as 3-4-4 groups separated by spaces and keeps the cursor
     * at the matching position using the space shift against [editable].
     */
    private fun formatPhone(editable: Editable) {
        var phone = this.phone
        // Four to seven characters get one space, e.g. "13812" becomes "138 12".
        if (phone.length > 3 && phone.length <= 7) {
            phone = phone.substring(0, 3) + " " + phone.substring(3)
        } else if (phone.length > 7) {
            phone = (phone.substring(0, 3) + " "
                    + phone.substring(3, 7) + " "
                    + phone.substring(7, Math.min(phone.length, 11)))
        }
        val cursorPosition = selectionStart
        // Worked case: typing the fourth digit turns "1381" into "138 1" with the cursor at 4;
        // index 3 goes from '1' to ' ', so the shift is +1 and the cursor lands at 5, after the
        // new space.
        val spaceShift = countSpaceShift(editable, phone, cursorPosition)
        // This setText fires the watcher again, which returns early because isFormatting is true.
        setText(phone)
        // 按空格变化量调整光标
        val newCursor = cursorPosition + spaceShift
        try {
            // A cursor outside the new text falls back to the end of the text.
            setSelection(if (newCursor < 0 || newCursor > phone.length) phone.length else newCursor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 更新清除图标显示状态
    private fun updateClearIcon() {
        // Runs on every focus change and on each text change the watcher handles.
        val isEmpty = text.toString().isEmpty()
        if (hasFocus() && !isEmpty) {
            // 有焦点且有内容，显示清除图标
            setCompoundDrawables(null, null, clearDrawable, null)
        } else {
            // 无焦点或无内容，隐藏清除图标
            setCompoundDrawables(null, null, null, null)
        }
    }

    // 设置焦点变化监听
    private fun setupFocusListener() {
        onFocusChangeListener = OnFocusChangeListener { _, _ -> updateClearIcon() }
    }

    // 添加电话文本监听器
    private fun addPhoneTextWatcher() {
        super.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeStr = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Skips null, the re-entrant call from formatPhone, and changes that leave the
                // text as it was.
                if (s == null || isFormatting || s.toString() == beforeStr) return
                updateClearIcon()
                isFormatting = true
                try {
                    formatPhone(s)
                } finally {
                    // Reset in finally so an exception inside formatPhone cannot leave formatting
                    // blocked for good.
                    isFormatting = false
                }
                // 通知电话变化
                if (phoneChangedListener != null) {
                    // Reads the number after formatting, with the spaces stripped.
                    phoneChangedListener!!.onPhoneChanged(this@PhoneCleanEditText.phone)
                }
            }
        })
    }

    // 获取电话号码
    val phone: String
        get() = text.toString().replace(" ", "")

    // 设置电话变化监听器
    fun setPhoneChangedListener(listener: PhoneChangedListener?) {
        phoneChangedListener = listener
    }

    // 处理触摸事件
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            // 检查是否点击了清除图标
            val iconRight = width - paddingRight
            val iconLeft = iconRight - CLEAR_ICON
            val iconTop = (height - CLEAR_ICON) / 2
            val iconBottom = iconTop + CLEAR_ICON

            // Index 2 is the right compound drawable, which updateClearIcon sets only while the
            // icon is shown.
            if (compoundDrawables[2] != null && x >= iconLeft && x <= iconRight && y >= iconTop && y <= iconBottom) {
                // Clearing goes through the watcher, which hides the icon and reports an empty
                // number to the listener.
                setText("")
            }
        }
        // The event still reaches the superclass, so cursor placement and focus work as usual.
        return super.onTouchEvent(event)
    }
}
