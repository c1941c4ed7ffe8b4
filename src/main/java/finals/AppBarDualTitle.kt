/*
 * Drives a bar with two selectable titles side by side, a left button and a right area.
 * onLayoutInflated looks up the views in mAppBar and attaches one shared listener. That listener
 * maps the clicked view to an index for clickListener: 0 for the left layout, 1 for the right
 * container, 2 for the left title and 3 for the right title. setDescription fills the left title,
 * setSubtitle fills the right one, and setTitleColor flips which of them is selected. Setters that
 * use !! need onLayoutInflated to have run first, and titleView is always null here.
 */
package finals

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradevio.ui.R

/**
 * 标题栏三(双标题)
 * @param context
 * @param appBar
 */
class AppBarDualTitle(context: Context, appBar: AppBar) : AppBarHolder(context, appBar) {
    var titleBarLayout: View? = null
    var leftLayout: View? = null // 左边按钮布局
    var leftArrowIcon: View? = null // 左边按钮图标
    var rightText: TextView? = null // 右边按钮文字
    override var contentContainer: ViewGroup? = null // 右边布局
    var leftTitle // 标题文字(左边)
            : TextView? = null
    var rightTitle: TextView? = null // 标题文字(右边)

    override val layoutResId: Int
        get() = R.layout.include_appbar3

    /**
     * Hands out rightText, the same view that updateContentMode hides.
     */
    override val leftView: View?
        get() = this.rightText
    override val titleView: TextView?
        get() = null

    override fun setSubtitle(text: CharSequence?) {
        if (this.rightTitle != null) {
            this.rightTitle!!.setText(text)
        }
    }

    override fun setRightText(text: CharSequence?) {}
    /**
     * Treats color as a switch: 0 selects and disables the left title and enables the right one;
     * any other value, e.g. 1, does the reverse. A disabled view does not fire its click listener,
     * so the selected title can't be clicked again. Both titles are dereferenced with !!, so this
     * throws if called before onLayoutInflated.
     */
    override fun setTitleColor(color: Int) {
        if (color == 0) {
            leftTitle!!.isSelected = true
            rightTitle!!.isSelected = false
            leftTitle!!.isEnabled = false
            rightTitle!!.isEnabled = true
        } else {
            leftTitle!!.isSelected = false
            rightTitle!!.isSelected = true
            leftTitle!!.isEnabled = true
            rightTitle!!.isEnabled = false
        }
    }

    override fun setMenuIcon(backgroundResId: Int) {
        if (this.leftArrowIcon != null) {
            this.leftArrowIcon!!.setBackgroundResource(backgroundResId)
        }
    }

    override fun setRightBackgroundRes(backgroundresId: Int) {}
    override fun setRightBackground(backgroundDrawable: Drawable?) {}
    override fun setLeftIcon(icondrawable: Drawable?) {
        if (this.leftArrowIcon != null) {
            leftArrowIcon!!.background = icondrawable
        }
    }

    override fun setIconSize(iconSize: Int) {}
    override fun setContentStyle(style: Int) {
        super.setContentStyle(style)
        // 头部样式布局
        this.leftArrowIcon!!.visibility = View.VISIBLE
    }

    override fun updateContentMode(leftContentType: Int) {
        super.updateContentMode(leftContentType)
        // Hides the right text whatever leftContentType is.
        this.rightText!!.visibility = View.GONE
    }

    override fun setDescription(text: CharSequence?) {
        if (this.leftTitle != null) {
            this.leftTitle!!.text = text
        }
    }

    override fun setLeftText(text: CharSequence?) {}
    protected override fun onLayoutInflated() {
        super.onLayoutInflated()
        // Matches by identity against the fields assigned below and reads them at click time; an
        // unmatched view or a null clickListener does nothing.
        val onClick: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v === leftLayout) {
                    // 左边按钮
                    if (clickListener != null) {
                        clickListener!!.onHeadViewClick(
                            0,
                            leftLayout
                        )
                    }
                } else if (v === contentContainer) {
                    // 右边按钮
                    if (clickListener != null) {
                        clickListener!!.onHeadViewClick(
                            1,
                            contentContainer
                        )
                    }
                } else if (v === leftTitle) {
                    // 左边标题
                    if (clickListener != null) {
                        clickListener!!.onHeadViewClick(
                            2,
                            leftTitle
                        )
                    }
                } else if (v === rightTitle) {
                    // 右边标题
                    if (clickListener != null) {
                        clickListener!!.onHeadViewClick(
                            3,
                            rightTitle
                        )
                    }
                }
            }
        }
        titleBarLayout = mAppBar.findViewById(R.id.title_bar_layout)
        leftLayout = mAppBar.findViewById(R.id.bar_left_layout)
        if (leftLayout != null) {
            leftLayout!!.setOnClickListener(onClick)
        }
        leftArrowIcon = mAppBar.findViewById(R.id.bar_left_arrow_icon)
        // The two titles and the right container are required, and these casts throw if any id is
        // missing, whereas the left layout is wired only when found.
        leftTitle = mAppBar.findViewById<View>(R.id.left_title) as TextView
        leftTitle!!.setOnClickListener(onClick)
        rightTitle = mAppBar.findViewById<View>(R.id.right_title) as TextView
        rightTitle!!.setOnClickListener(onClick)
        contentContainer = mAppBar.findViewById<View>(R.id.bar_right_layout) as ViewGroup
        contentContainer!!.setOnClickListener(onClick)
        // rightText gets no click listener of its own.
        rightText = mAppBar.findViewById<View>(R.id.bar_right_text) as TextView
    }
}
