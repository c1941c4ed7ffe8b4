package coil.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.Px
import coil.bitmap.BitmapPool
import coil.decode.DecodeUtils
import coil.size.OriginalSize
import coil.size.PixelSize
import coil.size.Scale
import coil.size.Size
import coil.util.safeConfig
import kotlin.math.roundToInt

/**
 * [Transformation] that adds rounded corners to an image.
 *
 * @param topLeft The number of pixels the image's top-left corner should be clipped.
 * @param topRight The number of pixels the image's top-right corner should be clipped.
 * @param bottomLeft The number of pixels the image's bottom-left corner should be clipped.
 * @param bottomRight The number of pixels the image's bottom-right corner should be clipped.
 *
 */
class RoundedCornersTransformation(
    @Px private val topLeft: Float = 0f,
    @Px private val topRight: Float = 0f,
    @Px private val bottomLeft: Float = 0f,
    @Px private val bottomRight: Float = 0f
) : Transformation {

    /**
     * @param radius The number of pixels the image's corners should be clipped.
     */
    constructor(@Px radius: Float) : this(radius, radius, radius, radius)

    /**
     * Negative radii are rejected at construction, so a bad value fails before any bitmap is
     * touched.
     */
    init {
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap {
        // Draw the input bitmap into a mutable bitmap with the desired size.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val (outputWidth, outputHeight) = when (size) {
            is PixelSize -> {
                // With Scale.FILL the multiplier lets the input cover the target. Dividing the
                // target by it gives an output size in input pixels. Example: a 200x100 input and
                // a 100x100 target give a multiplier of 1.0, so the output is 100x100 and the
                // input's sides are cropped.
                val multiplier = DecodeUtils.computeSizeMultiplier(
                    srcWidth = input.width,
                    srcHeight = input.height,
                    dstWidth = size.width,
                    dstHeight = size.height,
                    scale = Scale.FILL
                )
                (size.width / multiplier).roundToInt() to (size.height / multiplier).roundToInt()
            }
            // OriginalSize keeps the input dimensions, so only the corners change.
            OriginalSize -> input.width to input.height
        }
        val output = pool.get(outputWidth, outputHeight, input.safeConfig)
        Canvas(output).run {
            // A pooled bitmap may still hold old pixels. Clearing it keeps the area outside the
            // rounded path transparent.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // Draw the input bitmap into the output bitmap using BitmapShader.
            val matrix = Matrix().apply {
                // Offsetting by half the size difference centres the input. A 200-wide input in a
                // 100-wide output is shifted by -50, cropping 50px from each side.
                setTranslate((outputWidth - input.width) / 2f, (outputHeight - input.height) / 2f)
            }
            // CLAMP repeats the input's edge pixels wherever the input doesn't reach the output's
            // edges.
            paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                setLocalMatrix(matrix)
            }

            // Fill a rounded rectangle covering the whole output with the shader.
            val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            // The radii array holds an x,y pair per corner, clockwise from top-left, as
            // addRoundRect expects.
            drawPath(Path().apply {
                addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
            }, paint)
        }

        return output
    }

    /**
     * Equality compares all four radii, matching hashCode and key.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is RoundedCornersTransformation -> false
            topLeft != other.topLeft -> false
            topRight != other.topRight -> false
            bottomLeft != other.bottomLeft -> false
            bottomRight != other.bottomRight -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }

    /**
     * The key embeds every radius, so transformations with different corners never share a cache
     * key.
     */
    override fun key(): String {
        return "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"
    }

    override fun toString() = "RoundedCornersTransformation(topLeft=$topLeft, topRight=$topRight, bottomLeft=$bottomLeft, bottomRight=$bottomRight)"
}
