/*
 * An EditText that draws an extra layer through a BorderDrawer on top of its normal rendering.
 * Each constructor creates its own BorderDrawer and has it read the AttributeSet, which is null
 * for the code-only constructor.
 */
package finals

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class XEditTextView : AppCompatEditText {
    var mDrawHelper: BorderDrawer? = null

    constructor(context: Context) : super(context) {
        initDrawHelper(context, null)
    }

    private fun drawWithHelper(canvas: Canvas) {
        mDrawHelper?.draw(canvas, this)
    }


    private fun initDrawHelper(context: Context?, attributeSet: AttributeSet?) {
        mDrawHelper = BorderDrawer()
        mDrawHelper!!.readAttributes(context, attributeSet)
    }

    override fun onDraw(canvas: Canvas) {
        // super runs first so the helper's drawing lands over the text and background.
        super.onDraw(canvas)
        drawWithHelper(canvas)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initDrawHelper(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initDrawHelper(context, attributeSet)
    }
}
