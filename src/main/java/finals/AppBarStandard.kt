/*
 * Drives the standard bar: a left button with an arrow icon, a centred title, an optional close
 * view, and a right area with text and an arrow icon. onLayoutInflated looks the views up in
 * mAppBar and attaches one listener. That listener reports clicks to clickListener as 0 for the
 * left layout, 1 for the right container and 2 for the close view. The setters then write to those
 * fields, and the view each one touches is set by its body; for example, setLeftText fills
 * rightText and setMenuResId colours the title. Setters using !! need the lookup to have happened
 * first.
 */
package finals

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradevio.ui.R

open class AppBarStandard : AppBarHolder {
    var titleBarLayout: View? = null // 标题栏布局
    var leftLayout: View? = null // 左边按钮布局
    var leftArrowIcon: View? = null // 左边按钮图标
    var closeView:View? = null
    override var titleView: TextView? = null // 标题文字
    override var contentContainer: ViewGroup? = null // 右边布局
    var rightText: TextView? = null // 右边按钮文字
    var rightArrowIcon: View? = null // 右边按钮图标

    /**
     * 标题栏(标准):  返回按钮 标题文字
     *
     * @param context
     * @param bar
     */
    constructor(context: Context?, bar: AppBar?) : super(context!!, bar!!) {}

    override val layoutResId: Int
        /**
         * 布局ID
         *
         * @return
         */
        get() = R.layout.include_appbar1

    override val leftView: View?
        get() = this.rightText

    override fun setBackVisible(visible: Boolean) {
        if (this.rightText != null) {
            this.rightText!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    override fun setTitle(text: CharSequence?) {
        if (this.titleView != null) {
            this.titleView!!.setText(text)
        }
    }
    override fun setIconSize(iconSize: Int) {
        // Ignores iconSize and only makes the title visible; throws if called before titleView is
        // assigned.
        this.titleView!!.visibility = View.VISIBLE
    }

    /**
     * Treats its argument as a colour int and paints the whole bar background with it.
     */
    override fun setLeftIconRes(backgroundColor: Int) {
        if (this.titleBarLayout != null) {
            this.titleBarLayout!!.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Takes a drawable resource id for the whole bar background.
     */
    override fun setRightIconRes(backgroundRASResId: Int) {
       if(this.titleBarLayout != null){
           this.titleBarLayout!!.setBackgroundResource(backgroundRASResId)
       }

    }

    override fun setRightText(text: CharSequence?) {}

    /**
     * Sets the title's text colour from a colour int.
     */
    override fun setMenuResId(color: Int) {
        val view = this.titleView
        if (view != null) {
            view.setTextColor(color)
        }
    }

    override fun setMenuIcon(backgroundResId: Int) {
        if (this.leftArrowIcon != null) {
            this.leftArrowIcon!!.setBackgroundResource(backgroundResId)
        }
    }

    override fun setLeftIcon(icondrawable: Drawable?) {
        if (this.leftArrowIcon != null) {
            leftArrowIcon!!.background = icondrawable
        }
    }

    /**
     * The close view is optional in the layout; when it is absent, the call only logs under the
     * tag Finals.
     */
    fun setCloseViewVisible(visible: Boolean) {
        if (this.closeView != null) {
            if (visible) {
                closeView!!.visibility = View.VISIBLE
            } else {
                this.closeView!!.visibility = View.GONE
            }
        } else {
            Log.i("Finals", "closeView== NULL")
        }
    }

    override fun setContentStyle(style: Int) {
        super.setContentStyle(style)
        // 头部样式布局
        if (style == 0) {
            this.leftArrowIcon!!.visibility = View.VISIBLE
        } else {
            this.leftArrowIcon!!.visibility = View.GONE
        }
    }

    override fun setRightBackgroundRes(backgroundResId: Int) {
        if (this.rightArrowIcon != null) {
            // Resolves the resource through context and also forces the icon visible.
            this.rightArrowIcon!!.background = ContextCompat.getDrawable(
                context, backgroundResId
            )
            this.rightArrowIcon!!.visibility = View.VISIBLE
        }
    }

    override fun setRightBackground(d: Drawable?) {
        // A null drawable is ignored, which leaves the current icon and its visibility unchanged.
        if (this.rightArrowIcon != null && d != null) {
            this.rightArrowIcon!!.background = d
            this.rightArrowIcon!!.visibility = View.VISIBLE
        }
    }

    override fun updateContentMode(leftContentType: Int) {
        super.updateContentMode(leftContentType)
        // The text is hidden first, so every type except 1 ends up GONE: 1 shows the text, while 0
        // or 2 hide it.
        this.rightText!!.visibility = View.GONE
        if (leftContentType == 1) {
            // 文字
            this.rightText!!.visibility = View.VISIBLE
        }
    }

    override fun setLeftText(text: CharSequence?) {
        if (this.rightText != null) {
            rightText!!.text = text
        }
    }

    /**
     * Applies the value as rightText's text colour.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        if (this.rightText != null) {
            this.rightText!!.setTextColor(backgroundColor)
        }
    }

    protected override fun onLayoutInflated() {
        super.onLayoutInflated()
        // Reads the fields at click time, so it sees the views assigned below even though it is
        // created before them.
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
                } else if (v === this@AppBarStandard.contentContainer) {
                    // 右边按钮
                    if (clickListener != null) {
                        clickListener!!.onHeadViewClick(
                            1,
                            this@AppBarStandard.contentContainer
                        )
                    }
                }else if(v===closeView){
                    if (clickListener != null) {
                        clickListener!!.onHeadViewClick(
                            2,
                            closeView
                        )
                    }
                }

            }
        }
        // The close view and the left layout are optional and get the listener only when found,
        // while the title and right-container casts below throw if those views are missing.
        closeView=mAppBar.findViewById(R.id.finals_head_close)
        if(closeView!=null){
            closeView!!.setOnClickListener(onClick)
        }
        titleBarLayout=mAppBar.findViewById(R.id.title_bar_layout)
        leftLayout = mAppBar.findViewById(R.id.bar_left_layout)
        if (leftLayout != null) {
            leftLayout!!.setOnClickListener(onClick)
        }
        leftArrowIcon = mAppBar.findViewById(R.id.bar_left_arrow_icon)
        titleView = mAppBar.findViewById<View>(R.id.bar_middle_text) as TextView
        contentContainer = mAppBar.findViewById<View>(R.id.bar_right_layout) as ViewGroup
        contentContainer!!.setOnClickListener(onClick)
        rightText = mAppBar.findViewById<View>(R.id.bar_right_text) as TextView
        rightArrowIcon = mAppBar.findViewById(R.id.bar_right_arrow_icon)
    }
}
