/*
 * Drives a bar with a centred title and a left button. onLayoutInflated looks up the bar's views
 * in mAppBar. After that, the setters write to the title text and the left arrow icon. A click on
 * the left layout is reported to clickListener with index 0. Right-side text and background, left
 * text and icon size are accepted but ignored, and contentContainer and leftView are always null.
 * Every setter here checks its view for null, so calls made before the lookup do nothing.
 */
package finals

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradevio.ui.R

/**
 * 标题栏四(居中)
 * @param context
 * @param appBar
 */
class AppBarCenterTitle(context: Context, appBar: AppBar) : AppBarHolder(context, appBar) {
    var leftLayout: View? = null
    var leftArrowIcon: View? = null
    override var titleView: TextView? = null
    var titleBarLayout: View? = null

    override val layoutResId: Int
        get() = R.layout.include_appbar4

    override val contentContainer: ViewGroup?
        get() = null

    override val leftView: View?
        get() = null

    override fun setRightText(text: CharSequence?) {}

    override fun setTitle(text: CharSequence?) {
        if (this.titleView != null) {
            this.titleView!!.text = text
        }
    }

    override fun setRightBackgroundRes(backgroundresId: Int) {}
    override fun setRightBackground(backgroundDrawable: Drawable?) {}
    override fun setMenuIcon(backgroundResId: Int) {
        if (this.leftArrowIcon != null) {
            this.leftArrowIcon!!.setBackgroundResource(backgroundResId)
        }
    }

    override fun setLeftText(text: CharSequence?) {}
    override fun setLeftIcon(icondrawable: Drawable?) {
        if (this.leftArrowIcon != null) {
            leftArrowIcon!!.background = icondrawable
        }
    }

    override fun setTitleSize(size: Int) {
        val view = this.titleView
        // A size of 0 keeps the current text size; any other value is taken in pixels, so 48 gives
        // a 48px title.
        if (view != null && size != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    override fun setIconSize(iconSize: Int) {}
    private fun onLeftLayoutClick(v: View) {
        if (v === leftLayout) {
            // 左边按钮
            if (clickListener != null) {
                clickListener!!.onHeadViewClick(0, leftLayout)
            }
        }
    }

    protected override fun onLayoutInflated() {
        super.onLayoutInflated()
        // One listener serves the left layout, and its handler compares by identity, so only that
        // exact view fires index 0.
        val onClick = View.OnClickListener { v -> onLeftLayoutClick(v) }
        titleBarLayout = mAppBar.findViewById(R.id.title_bar_layout)
        leftLayout = mAppBar.findViewById(R.id.bar_left_layout)
        if (leftLayout != null) {
            leftLayout!!.setOnClickListener(onClick)
        }
        leftArrowIcon = mAppBar.findViewById(R.id.bar_left_arrow_icon)
        // This cast throws if bar_middle_text is absent from the layout, while the title bar and
        // left views may be missing without error.
        titleView = mAppBar.findViewById<View>(R.id.bar_middle_text) as TextView
    }
}
