package libview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text whose cursor drawable comes from getCursorDrawableResId (0 keeps the theme's cursor).
 */
open class UBaseEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        val resId = getCursorDrawableResId()
        if (resId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(resId)
        }
    }

    open fun getCursorDrawableResId(): Int = 0
}
