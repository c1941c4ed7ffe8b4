/*
 * Holds the header content shown inside an AppBar and leaves the filling in of title, icons and
 * right-side controls to subclasses. The secondary constructor stores the AppBar and Context, then
 * attachLayout must be called. It inflates the layout named by layoutResId into the AppBar and
 * then calls onLayoutInflated, where a subclass looks up its child views. Style and mode are
 * private integers that subclasses read and write only through the protected accessors. Taps are
 * reported through clickListener, which subclasses read when a header element is tapped.
 */
package finals

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dradevio.ui.R

/**
 * 头部标题
 * 抽象类，需实现子类
 */
abstract class AppBarHolder() {
    /**
     * 头部标题
     */
    lateinit var mAppBar: AppBar

    /**
     * 上下文
     */
    lateinit var context: Context

    /**
     * 内容主题
     */
    private var contentStyle = 0

    /**
     * 显示类型
     */
    private var contentMode = 0

    /**
     * 头部标题的点击事件
     */
    @JvmField
    var clickListener: AppBar.OnHeadViewClickListener? = null

    /**
     * Needs context and mAppBar set first, since both are lateinit and reading them unset throws
     * UninitializedPropertyAccessException.
     */
    fun attachLayout() {
        // With a null root, any layout params on the inflated root are dropped, so the params
        // built below decide its size.
        val headContentView = LayoutInflater.from(context).inflate(layoutResId, null)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The inflated content fills the AppBar in both directions.
        mAppBar.addView(headContentView, layoutParams)
        // Runs after addView, so findViewById on mAppBar can already reach the inflated children.
        onLayoutInflated()
    }

    /**
     * 布局文件创建成功后触发
     */
    protected open fun onLayoutInflated() {}

    open fun setTitle(text: CharSequence?) {}

    /**
     * 设置标题字体大小
     */
    open fun setTitleSize(size: Int) {}

    /**
     * 获取标题控件
     */
    abstract val titleView: TextView?
    open fun setMenuResId(resId: Int) {}

    /**
     * 返回按钮是否显示
     */
    open fun setBackVisible(visible: Boolean) {}

    /**
     * 获取左侧主按钮
     */
    abstract val leftView: View?

    /**
     * 设置提示信息
     */
    fun setHint(hint: CharSequence?) {}

    /**
     * 获取头部内容容器
     */
    abstract val contentContainer: ViewGroup?

    open fun setContentStyle(contentStyle: Int) {
        // Open so a subclass can override it to apply the style, while resetContentStyle only
        // stores the value without going through that override.
        this.contentStyle = contentStyle
    }

    protected fun resetContentStyle(contentStyle: Int) {
        this.contentStyle = contentStyle
    }

    protected fun getCurrentContentStyle(): Int {
        return contentStyle
    }

    /**
     * Same split as the style setters: overridable here, a plain store in resetContentMode.
     */
    open fun updateContentMode(contentMode: Int) {
        this.contentMode = contentMode
    }

    protected fun resetContentMode(contentMode: Int) {
        this.contentMode = contentMode
    }

    protected fun getCurrentContentMode(): Int {
        return contentMode
    }

    /**
     * 设置头部标题的点击事件
     */
    fun setHeadViewClickListener(listener: AppBar.OnHeadViewClickListener?) {
        // Stored in the @JvmField clickListener, which subclasses read when a header element is
        // tapped; null means taps are not reported.
        clickListener = listener
    }

    /**
     * 标题的副标题
     */
    open fun setSubtitle(subtitle: CharSequence?) {}

    /**
     * 设置描述信息
     */
    open fun setDescription(text: CharSequence?) {}

    abstract fun setIconSize(size: Int)

    /**
     * 获取标题副标题文本框，可为空，为空时忽略
     *
     * @return 副标题控件
     */
    val subtitleView: TextView?
        get() = null

    /**
     * 设置背景资源
     */
    abstract fun setRightBackgroundRes(resId: Int)

    /**
     * 设置右侧按钮背景
     */
    abstract fun setRightBackground(background: Drawable?)

    /**
     * 设置右侧按钮标题
     */
    abstract fun setRightText(text: CharSequence?)

    /**
     * 中间menu菜单图标
     */
    abstract fun setMenuIcon(resId: Int)

    open fun setTitleColor(color: Int) {}

    /**
     * 设置左侧图标
     */
    abstract fun setLeftIcon(icon: Drawable?)

    open fun setLeftIconRes(resId: Int) {}
    open fun setRightIconRes(resId: Int) {}

    /**
     * 设置左侧文字标题
     */
    abstract fun setLeftText(text: CharSequence?)

    /**
     * 设置背景色
     */
    open fun setBackgroundColor(color: Int) {}

    /**
     * 获取布局文件id
     *
     * @return 布局id
     */
    open val layoutResId: Int
        get() = R.layout.include_appbar1

    /**
     * The no-argument primary constructor leaves both lateinit fields unset; this constructor
     * fills them before attachLayout can run.
     */
    constructor(context: Context, mAppBar: AppBar) : this() {
        this.mAppBar = mAppBar
        this.context = context
    }
}
