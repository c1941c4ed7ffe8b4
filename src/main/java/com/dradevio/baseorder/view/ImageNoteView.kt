/*
 * Lays out a list of image URLs as a vertical stack of rows, each holding up to maxLine square,
 * rounded-corner thumbnails of equal width with a fixed gap between them. setImages hides the view
 * for an empty list and otherwise defers the layout with post, so the computed width is the view's
 * width when the task runs. Tapping any thumbnail opens an image preview of the whole list,
 * positioned at that image.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.viewlib.circle.CircleImageView

class ImageNoteView(private val mContext: Context, attrs: AttributeSet?) :
    LinearLayout(mContext, attrs) {

    private var spacing = 0

    init {
        orientation = VERTICAL
        // The 6dp gap, in pixels, is used both between thumbnails in a row and between rows.
        spacing = DensityUtil.dipToPx(mContext, 6f)
    }

    private fun createImageView(url: String): ImageView {
        val circleImageView = CircleImageView(mContext)
        circleImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        circleImageView.setConer(DensityUtil.dipToPx(mContext, 2f))
        ImageLoader.with(mContext).load(circleImageView, url)
        return circleImageView
    }

    fun bindOrder(orderModel: OrderModel, maxLine: Int) {
        setImages(orderModel.photos, maxLine)
    }

    fun setImages(urls: ArrayList<String>?, maxLine: Int) {
        removeAllViews()
        if (urls == null || urls.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        layoutImages(urls, maxLine)
    }

    private fun layoutImages(urls: ArrayList<String>, maxLine: Int) {
        // Posted so that width is read after the view has been laid out, since the thumbnail size
        // is derived from it.
        post {
            // Rows added by an earlier call's task that ran first are dropped, so only the last urls show.
            removeAllViews()
            // Ceiling division: 7 urls with maxLine 3 give 7 / 3 = 2 plus 1 for the remainder, so
            // 3 rows, the last holding one image; maxLine must be at least 1.
            val groupCount = urls.size / maxLine + if (urls.size % maxLine > 0) {
                1
            } else {
                0
            }
            // The width left after padding and the maxLine - 1 gaps is split evenly: 660px wide,
            // no padding, spacing 18px and maxLine 3 give (660 - 36) / 3 = 208px squares.
            val imageWidth = (width - paddingLeft - paddingRight - spacing * (maxLine - 1)) / maxLine
            for (i in 0 until groupCount) {
                val linearLayout = LinearLayout(context)
                linearLayout.orientation = HORIZONTAL
                for (j in 0 until maxLine) {
                    val position = j + i * maxLine
                    if (position < urls.size) {
                        val imageView = createImageView(urls[position])
                        imageView.setOnClickListener(OnClickListener {
                            val intent =
                                IntentRouter.createImagePreview(mContext, urls, position)
                            ActivityLauncher.startContextActivity(mContext, intent)
                        })
                        val layouParams =
                            LayoutParams(imageWidth, imageWidth)
                        // Only images after the first in a row get a left margin, so gaps fall
                        // between images and the row starts flush with the padding.
                        if (j == 0) {
                            layouParams.setMargins(0, 0, 0, 0)
                        } else {
                            layouParams.setMargins(spacing, 0, 0, 0)
                        }
                        linearLayout.addView(imageView, layouParams)
                    } else {
                        break
                    }
                }
                val params = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                if (i != 0) {
                    params.setMargins(0, spacing, 0, 0)
                }
                this@ImageNoteView.addView(linearLayout, params)
            }
        }
    }
}
