/*
 * Turns a nullable Android Drawable into a Compose Painter. The result is remembered per drawable
 * instance, so recomposition reuses it until a different drawable is passed. Bitmap and color
 * drawables get direct painters, and any other drawable is mutated and then wrapped.
 */
@file:JvmName("a_2")

package com.google.accompanist.drawablepainter

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

/**
 * LazyThreadSafetyMode.NONE skips locking, so the first access is not synchronized between
 * threads.
 */
private val MAIN_HANDLER: Handler by lazy(LazyThreadSafetyMode.NONE) {
    Handler(Looper.getMainLooper())
}

@Composable
fun c(drawable: Drawable?): Painter = remember(drawable) {
    when (drawable) {
        null -> EmptyPainter
        is BitmapDrawable -> BitmapPainter(drawable.bitmap.asImageBitmap())
        is ColorDrawable -> ColorPainter(Color(drawable.color))
        else -> DrawablePainter(drawable.mutate())
    }
}
