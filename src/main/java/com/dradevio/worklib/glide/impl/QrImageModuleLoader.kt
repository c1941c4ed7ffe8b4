/*
 * Plugs QrImage models into Glide. The Factory builds a loader that accepts every QrImage and
 * wraps it in a QrImageFetcher. The model itself serves as the source key, so cache hits follow
 * QrImage's text-only equality.
 */
package com.dradevio.worklib.glide.impl

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class QrImageModuleLoader : ModelLoader<QrImage, Bitmap> {
    override fun handles(model: QrImage): Boolean {
        return true
    }

    override fun buildLoadData(
        model: QrImage,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<Bitmap>? {
        return ModelLoader.LoadData(model, QrImageFetcher(model, width, height))
    }

    class Factory : ModelLoaderFactory<QrImage, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<QrImage, Bitmap> {
            return QrImageModuleLoader()
        }

        override fun teardown() {}
    }
}
