/*
 * A FrameLayout header bar that reads its styled attributes once, at construction, and uses the
 * integer type attribute to create one AppBarHolder, which then does all display work. The
 * constructor reads the attributes, creates the holder, calls attachLayout on it and pushes the
 * initial values into it in a fixed order. After that, each public setter and view accessor
 * forwards to the holder through a null-safe call. When no holder exists, the setters do nothing
 * and the accessors return null. The attribute fields keep their construction-time values and are
 * not read again.
 */
package finals

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dradevio.ui.R

class AppBar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {


    /**
     * Read only during construction; changing it later does not swap the bar style.
     */
    var type = 0
    /**
     * Assigned only in initFromAttributes within this class; the setters and accessors below are
     * null-safe pass-throughs to it.
     */
    var mBarStyle: AppBarHolder? = null
    var leftIconDrawable: Drawable? = null
    var rightIconDrawable: Drawable? = null
    /**
     * These start as empty strings, but when attributes are present, getString returns null for an
     * unset attribute, so these fields become null.
     */
    var titleString: String? = ""
    var subtitleString: String? = ""
    var rightString: String? = ""
    var center_style_type = 0
    var right_style_type = 0
    var left_style_type = 0
    /**
     * Pixel size from getDimensionPixelOffset, which truncates the dimension to an int; 0 when the
     * attribute is unset.
     */
    var title_size = 0
    var mClickListener: OnHeadViewClickListener? = null

    init {
        initFromAttributes(context, attrs)
    }

    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        // With a null AttributeSet, as when the view is created from code, no attributes are read
        // and type stays 0, so the view has no bar style at all.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.xhead)
            type = array.getInt(R.styleable.xhead_type, 0)
            leftIconDrawable = array.getDrawable(R.styleable.xhead_left_icon)
            rightIconDrawable = array.getDrawable(R.styleable.xhead_right_icon)
            titleString = array.getString(R.styleable.xhead_title)
            subtitleString = array.getString(R.styleable.xhead_subtitle)
            rightString = array.getString(R.styleable.xhead_right_text)
            center_style_type = array.getInt(R.styleable.xhead_center_style_type, 0)
            right_style_type = array.getInt(R.styleable.xhead_right_style_type, 0)
            left_style_type = array.getInt(R.styleable.xhead_left_style_type, 0)
            title_size = array.getDimensionPixelOffset(R.styleable.xhead_title_size, 0)
            // The TypedArray must be recycled only after the last read, because it may not be used
            // afterwards.
            array.recycle()
        }
        // Only type 0 leaves mBarStyle null; unknown values fall back to AppBarStandard.
        when (type) {
            0 -> {} // type 0 creates no bar style
            1 -> mBarStyle = AppBarStandard(context, this)
            2 -> mBarStyle = AppBarSecondary(context, this)
            3 -> mBarStyle = AppBarDualTitle(context, this)
            4 -> mBarStyle = AppBarCenterTitle(context, this)
            5 -> mBarStyle = TitleAppBarHolder(context, this)
            else -> mBarStyle = AppBarStandard(context, this)
        }
        // attachLayout runs first, then each construction-time value is applied once; later
        // changes have to go through the public setters.
        if(mBarStyle != null){
            mBarStyle!!.attachLayout()
            mBarStyle!!.setIconSize(center_style_type)
            mBarStyle!!.setTitle(titleString)
            mBarStyle!!.setHint(subtitleString)
            mBarStyle!!.setTitleSize(title_size)
            mBarStyle!!.setContentStyle(left_style_type)
            mBarStyle!!.setLeftIcon(leftIconDrawable)
            mBarStyle!!.updateContentMode(right_style_type)
            mBarStyle!!.setRightBackground(rightIconDrawable)
            mBarStyle!!.setLeftText(rightString)

        }

    }

    /**
     * If no bar style exists, the listener is dropped rather than kept for later.
     */
    fun setOnHeadViewClickListener(onHeadViewClickListener: OnHeadViewClickListener?) {
        if(mBarStyle != null){
            mBarStyle!!.clickListener = onHeadViewClickListener
        }
    }

    /**
     * Null when no bar style exists, and the same holds for the other view accessors below.
     */
    val rightPanel: ViewGroup?
        get() = mBarStyle?.contentContainer

    fun getRightView():View?{
        return mBarStyle?.leftView
    }

    val titleTextView: TextView?
        get() = mBarStyle?.titleView

    fun getTitleView(): TextView? {
        return mBarStyle?.subtitleView
    }

    fun setBarBackgroundColor(color: Int) {
        mBarStyle?.setLeftIconRes(color)
    }

    fun setBarBackgroundResource(resid: Int) {
        mBarStyle?.setRightIconRes(resid)
    }

    fun setLeftIcon(resId: Int) {
        mBarStyle?.setMenuIcon(resId)
    }

    fun setLeftText(text: CharSequence?) {
        mBarStyle?.setRightText(text)
    }

    fun setLeftTitle(text: CharSequence?) {
        mBarStyle?.setDescription(text)
    }

    fun setRightIcon(resId: Int) {
        mBarStyle?.setRightBackgroundRes(resId)
    }

    fun setRightStyle(style: Int) {
        mBarStyle?.updateContentMode(style)
    }

    fun setRightText(text: CharSequence?) {
        mBarStyle?.setLeftText(text)
    }

    fun setRightTextColor(color: Int) {
        mBarStyle?.setBackgroundColor(color)
    }

    fun setRightTitle(text: CharSequence?) {
        mBarStyle?.setSubtitle(text)
    }

    fun setSelect(select: Int) {
        mBarStyle?.setTitleColor(select)
    }

    /**
     * Only AppBarStandard has a close view; other styles ignore this call.
     */
    fun setShowLeftCloseView(showLeftCloseView: Boolean) {
        if (mBarStyle is AppBarStandard) {
            (mBarStyle as AppBarStandard).setCloseViewVisible(showLeftCloseView)
        }
    }

    fun setShowRight(showRight: Boolean) {
        mBarStyle?.setBackVisible(showRight)
    }

    fun setSubTitle(text: CharSequence?) {
        mBarStyle?.setHint(text)
    }

    fun setTitle(text: CharSequence?) {
        mBarStyle?.setTitle(text)
    }

    fun setTitleTextColor(color: Int) {
        mBarStyle?.setMenuResId(color)
    }


    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda.
     */
    fun interface OnHeadViewClickListener {
        fun onHeadViewClick(index: Int, view: View?)
    }
}
