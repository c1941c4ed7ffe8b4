/*
 * A LinearLayout that paints a BorderDrawer and forwards size changes to one optional listener.
 * Every constructor builds the BorderDrawer from the XML attributes.
 */
package finals

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

open class XLinearLayout : LinearLayout {
    var mDrawHelper: BorderDrawer? = null
    private var onSizeChangedListener: OnSizeChangedListener? = null

    interface OnSizeChangedListener {
        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    constructor(context: Context?) : super(context) {
        initDrawHelper(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initDrawHelper(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initDrawHelper(context, attrs)
    }

    private fun drawWithHelper(canvas: Canvas) {
        if (mDrawHelper != null) {
            mDrawHelper!!.draw(canvas, this)
        }
    }

    fun initDrawHelper(context: Context?, attrs: AttributeSet?) {
        mDrawHelper = BorderDrawer().apply {
            readAttributes(context, attrs)
        }
    }

    /**
     * Overrides draw rather than onDraw, so the helper paints after super.draw has drawn the
     * background, the children and the foreground, which puts the border on top of them.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        drawWithHelper(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs after the superclass update; when no listener is set, nothing is forwarded.
        if (this.onSizeChangedListener != null) {
            this.onSizeChangedListener!!.onSizeChanged(w, h, oldw, oldh)
        }
    }

    /**
     * Replaces any previous listener; null turns forwarding off.
     */
    fun setOnSizeChangedListener(listener: OnSizeChangedListener?) {
        this.onSizeChangedListener = listener
    }
}
