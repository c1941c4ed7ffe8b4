/*
 * Fills the app bar with the include_appbar5 layout, whose middle text acts as the title. After
 * inflation, onLayoutInflated finds the title bar, right layout, right arrow icon and middle text
 * by id inside mAppBar. setTitle and setTitleSize then act on that middle text. A tap on the right
 * layout is reported to clickListener with code 1. The right-background setters put a background
 * on the arrow icon and make it visible. The left, menu, icon-size and right-text operations do
 * nothing, and leftView and contentContainer are null.
 */
package finals

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradevio.ui.R

class TitleAppBarHolder : AppBarHolder {
    /**
     * 顶部标题栏
     */
    private var titleBarLayout: View? = null

    /**
     * 顶部标题栏右侧布局
     */
    private var rightLayout: View? = null


    /**
     * 右侧小箭头
     */
    private var rightArrowIcon: View? = null

    /**
     * 中间的文字提示
     */
    private var middleText: TextView? = null

    fun getRightArrowIcon(): View? {
        return rightArrowIcon
    }

    fun getRightLayout(): View? {
        return rightLayout
    }

    fun getTitleBarLayout(): View? {
        return titleBarLayout
    }

    fun setRightArrowIcon(rightArrowIcon: View?) {
        this.rightArrowIcon = rightArrowIcon
    }

    fun setRightLayout(rightLayout: View?) {
        this.rightLayout = rightLayout
    }

    fun setTitleBarLayout(titleBarLayout: View?) {
        this.titleBarLayout = titleBarLayout
    }

    /**
     * Only hands the Context and AppBar to the base class; the views stay null until attachLayout
     * inflates the layout.
     */
    constructor(context: Context, appBar: AppBar) : super(context, appBar)

    /**
     * 布局文件创建成功后触发
     */
    override fun onLayoutInflated() {
        super.onLayoutInflated()
        // One listener routes clicks to onRightLayoutClick, which checks which view was tapped.
        val onClickListener = View.OnClickListener { v -> onRightLayoutClick(v) }
        // findViewById gives null when the id is absent, which is why rightLayout is checked
        // before a listener is attached.
        titleBarLayout = mAppBar.findViewById(R.id.title_bar_layout)
        rightLayout = mAppBar.findViewById(R.id.bar_right_layout)
        if (rightLayout != null) {
            rightLayout!!.setOnClickListener(onClickListener)
        }
        rightArrowIcon = mAppBar.findViewById(R.id.bar_right_arrow_icon)
        // The layout must contain bar_middle_text as a TextView, otherwise this cast throws.
        setMiddleText(mAppBar.findViewById<View>(R.id.bar_middle_text) as TextView)
    }

    fun setMiddleText(middleText: TextView?) {
        this.middleText = middleText
    }

    /**
     * 获取布局
     *
     * @return 附加的布局文件
     */
    override val layoutResId: Int
        get() = R.layout.include_appbar5

    /**
     * 标题控件
     */
    override val titleView: TextView?
        get() = middleText

    override fun setTitle(text: CharSequence?) {
        val titleView = this.titleView
        titleView?.text = text
    }

    /**
     * 设置标题字体大小
     */
    override fun setTitleSize(size: Int) {
        val titleView = this.titleView
        // A size of 0 leaves the text size unchanged; other values are taken as raw pixels, so 36
        // means 36 px at any screen density.
        if (titleView != null && size != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    /**
     * 右侧布局点击事件
     *
     * @param view 点击的控件
     */
    private fun onRightLayoutClick(view: View?) {
        // Only taps on the right layout are reported.
        if (view == rightLayout) {
            if (clickListener != null) {
                // Code 1 tells the listener the right layout was tapped.
                clickListener!!.onHeadViewClick(1, rightLayout)
            }
        }
    }

    override fun setRightBackgroundRes(resId: Int) {
        // Without the arrow icon in the layout, nothing happens; otherwise the icon takes the
        // background and becomes visible.
        if (rightArrowIcon != null) {
            rightArrowIcon!!.setBackgroundResource(resId)
            rightArrowIcon!!.visibility = View.VISIBLE
        }
    }

    override fun setRightBackground(background: Drawable?) {
        // A null background is ignored here and leaves the icon as it was.
        if (rightArrowIcon != null && background != null) {
            rightArrowIcon!!.background = background
            rightArrowIcon!!.visibility = View.VISIBLE
        }
    }

    /**
     * These operations do nothing in this layout.
     */
    override fun setRightText(text: CharSequence?) {}
    override fun setMenuIcon(resId: Int) {}
    override fun setLeftIcon(icon: Drawable?) {}
    override fun setIconSize(size: Int) {}
    override fun setLeftText(text: CharSequence?) {}
    override val leftView: View?
        get() = null

    override val contentContainer: ViewGroup?
        get() = null
}
