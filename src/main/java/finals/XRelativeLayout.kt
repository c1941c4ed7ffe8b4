/*
 * A RelativeLayout whose constructors each build a BorderDrawer from the XML attributes. The
 * helper is painted in onDraw, after the layout's own content.
 */
package finals

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout

class XRelativeLayout : RelativeLayout {
    var mDrawHelper: BorderDrawer? = null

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

    /**
     * Replaces any existing helper; the code-only constructor passes null attrs here.
     */
    fun initDrawHelper(context: Context?, attrs: AttributeSet?) {
        mDrawHelper = BorderDrawer().apply {
            readAttributes(context, attrs)
        }
    }

    /**
     * onDraw runs before the children are dispatched, so child views paint over whatever the
     * helper draws.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWithHelper(canvas)
    }
}
