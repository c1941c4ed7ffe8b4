package app.image.cache

import android.graphics.Bitmap
import java.io.File

/**
 * Writes a bitmap as JPEG at the given quality (0-100).
 */
class BitmapSaver(private var bitmap: Bitmap?, private val savePath: String?, private val quality: Int) {

    fun saveToFile(): Boolean {
        val bmp = bitmap ?: return false
        if (savePath.isNullOrEmpty()) return false
        return try {
            File(savePath).outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Lets go of the bitmap; the caller still owns and recycles it. */
    fun release() {
        bitmap = null
    }
}
