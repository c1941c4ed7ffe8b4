/*
 * CenterCropImage clipped to a rectangle with rounded top corners. The first four radii are the x
 * and y radii of the top-left and top-right corners, each 4 dp, while the bottom corners stay
 * square. Each onDraw rebuilds the path from the current measured size, clips to it, fills it with
 * bgColor, and then lets the parent draw the image inside the clip.
 */
package com.alnodor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.view.CenterCropImage
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R

class CornerCenterCropView : CenterCropImage {
    var radii: FloatArray
    var mPath: Path
    var rectF: RectF
    var bgColor = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        radii = floatArrayOf(DensityUtil.dip2px(context,4f).toFloat(), DensityUtil.dip2px(context,4f).toFloat(), DensityUtil.dip2px(context,4f).toFloat(), DensityUtil.dip2px(context,4f).toFloat(), 0f, 0f, 0f, 0f)
        // Measured size is still zero during construction; onDraw resets the bounds before every
        // use.
        rectF = RectF(0f, 0f, getMeasuredWidth().toFloat(), getMeasuredHeight().toFloat())
        mPath = Path()
        bgColor = ColorUtil.getColor(context, R.color.bg_Color_FFFFFF)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(0f, getScrollY().toFloat())
        rectF.set(0f, 0f, getMeasuredWidth().toFloat(), getMeasuredHeight().toFloat())
        mPath.reset()
        mPath.addRoundRect(rectF, radii, Path.Direction.CW)
        canvas.clipPath(mPath, Region.Op.INTERSECT)
        // Fills only the clipped rounded area, so transparent parts of the image show bgColor.
        canvas.drawColor(bgColor)
        super.onDraw(canvas)
        canvas.restore()
    }
}
