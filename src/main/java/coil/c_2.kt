@file:JvmName("c_2")

package coil

import android.content.Context

/** Gets the process-wide [ImageLoader]. */
val Context.imageLoader: ImageLoader
    /**
     * Delegates to a_2.d, so every context shares one loader.
     */
    @JvmName("imageLoader") get() = a_2.d(this)
