/*
 * Extends the shared app Glide module: registerComponents runs the parent's registrations first
 * and then appends a loader factory that lets Glide turn QrImage models into Bitmaps, while
 * getReferUrl supplies this app's referer address.
 */
package com.dradevio.worklib.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.dradevio.utils.UuAppGlideModule
import com.dradevio.worklib.glide.impl.QrImage
import com.dradevio.worklib.glide.impl.QrImageModuleLoader

/**
 * 二维码glide
 */
@GlideModule
class UuGlideModule : UuAppGlideModule() {

    private fun registerCustomModule(registry: Registry) {
        registry.append(QrImage::class.java, Bitmap::class.java, QrImageModuleLoader.Factory())
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        registerCustomModule(registry)
    }

    override fun getReferUrl(): String {
        return "https://freight.app.example"
    }
}
