/*
 * Holds the process-wide ImageLoader that a and b use to enqueue or execute requests. d returns
 * the cached loader or builds one in the synchronized e. g installs a loader directly. h installs
 * a factory and drops the current loader, so the next d rebuilds from that factory. f clears both.
 */
package coil

import android.content.Context
import androidx.annotation.VisibleForTesting
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult

object a_2 {

    private var imageLoader: ImageLoader? = null
    private var imageLoaderFactory: ImageLoaderFactory? = null

    @JvmStatic
    inline fun a(request: ImageRequest): Disposable {
        return d(request.context).enqueue(request)
    }

    @JvmStatic
    suspend inline fun b(request: ImageRequest): ImageResult {
        return d(request.context).execute(request)
    }

    @JvmStatic
    fun d(context: Context): ImageLoader {
        // This read takes no lock; on a miss, e checks again under the lock, so only one loader is
        // built.
        return imageLoader ?: e(context)
    }

    @Synchronized
    private fun e(context: Context): ImageLoader {
        val oldFactory = imageLoader

        // Otherwise lazily initialize a new image loader.
        if (oldFactory == null) {
            // Order of sources: a factory set through h, then an Application that implements
            // ImageLoaderFactory, then a default ImageLoader built from context.
            var newImageLoader = imageLoaderFactory?.newImageLoader()
            if (newImageLoader == null) {
                val applicationContext = context.applicationContext
                if (applicationContext is ImageLoaderFactory) {
                    newImageLoader = applicationContext.newImageLoader()
                }
                if (newImageLoader == null) {
                    newImageLoader = ImageLoader(context)
                }
            }
            // The factory is used once; later calls get the cached loader.
            imageLoaderFactory = null

            imageLoader = newImageLoader
            return newImageLoader
        }

        return oldFactory
    }

    @JvmStatic
    @Synchronized
    fun g(imageLoader: ImageLoader) {
        imageLoaderFactory = null
        this.imageLoader = imageLoader
    }

    /** Set the [ImageLoaderFactory] used to lazily initialize a new [ImageLoader]. */
    @JvmStatic
    @Synchronized
    fun h(factory: ImageLoaderFactory) {
        this.imageLoaderFactory = factory
        this.imageLoader = null
    }

    @VisibleForTesting
    @Synchronized
    internal fun f() {
        imageLoader = null
        imageLoaderFactory = null
    }
}
