/*
 * A FrameLayout that passes each onDraw canvas to its own BorderDrawer after the default drawing.
 * The constructors accept a nullable Context but force it with !!, so a null context throws
 * NullPointerException before any helper is created.
 */
package finals

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

class XFrameLayout : FrameLayout {

    var mDrawHelper: BorderDrawer? = null

    constructor(context: Context?) : super(context!!) {
        initDrawHelper(context, null)
    }

    private fun drawWithHelper(canvas: Canvas) {
        mDrawHelper?.draw(canvas, this)
    }


    /**
     * Public; each call replaces the current helper with a new one that rereads the given
     * attributes.
     */
    fun initDrawHelper(context: Context?, attributeSet: AttributeSet?) {
        mDrawHelper = BorderDrawer()
        mDrawHelper!!.readAttributes(context, attributeSet)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWithHelper(canvas)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        initDrawHelper(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initDrawHelper(context, attrs)
    }
}
