/*
 * An AppCompatTextView that builds a BorderDrawer from its XML attributes in each constructor and
 * paints it in onDraw.
 */
package finals

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class XTextView : AppCompatTextView {
    var mDrawHelper: BorderDrawer? = null

    constructor(context: Context) : super(context) {
        initDrawHelper(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initDrawHelper(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initDrawHelper(context, attrs)
    }

    private fun drawWithHelper(canvas: Canvas) {
        if (mDrawHelper != null) {
            mDrawHelper!!.draw(canvas, this)
        }
    }

    fun initDrawHelper(context: Context?, attrs: AttributeSet?) {
        // mDrawHelper is public and nullable; setting it to null stops the border, because
        // drawWithHelper skips a null helper.
        mDrawHelper = BorderDrawer().apply {
            readAttributes(context, attrs)
        }
    }

    /**
     * The helper draws after super.onDraw, so the border lands on top of the text.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWithHelper(canvas)
    }
}
