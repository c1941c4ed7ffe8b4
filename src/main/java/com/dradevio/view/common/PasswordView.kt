/*
 * TextView whose password entry and drawing are handled by a PasswordDrawer created in init from
 * this view's attributes. draw runs the normal TextView pass, then paints the cell grid and dots
 * over it. The public methods and properties forward to the drawer, and its mutators schedule the
 * redraw.
 */
package com.dradevio.view.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred

@SuppressLint("AppCompatCustomView")
@StabilityInferred(parameters = 0)
class PasswordView(context: Context?, attrs: AttributeSet?) : TextView(context, attrs) {

    var impl: PasswordDrawer? = null

    fun addPassText(string: String?) {
        if (impl != null) {
            // A null string throws here instead of being ignored.
            impl!!.addPassText(string!!)
        }
    }

    fun clearPassText() {
        if (impl != null) {
            impl!!.clearPassText()
        }
    }

    fun deletePassText() {
        if (impl != null) {
            impl!!.deletePassText()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (impl != null) {
            impl!!.drawPassView(this, canvas)
        }
    }


    init {
        impl = PasswordDrawer(this)
        // Throws when the view is created with a null context.
        impl!!.applyAttributes(context!!, attrs)
    }

    /**
     * 获取密码内容
     */
    val passText: String
        get() = if (impl != null) {
            impl!!.passText()
        } else ""

    /**
     * 获取输入个数
     */
    val passTextCount: Int
        get() = if (impl != null) {
            impl!!.passTextCount()
        } else 0

    /**
     * 获取密码位数
     */
    var passTextLength: Int
        get() = if (impl != null) {
            impl!!.passTextLength()
        } else 0
        set(value) {
            if (impl != null) {
                // Changing the length goes through the drawer so the view is invalidated.
                impl!!.updateTextLength(value)
            }
        }

}
