/*
 * Centered block that shows a QR code image, a logo and a hint text. loadQrCode loads the code and
 * hands control of the logo's visibility to ImageLoadVisibilityListener.
 */
package com.dradevio.doneorderui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.doneorderui.databinding.DoneOrderInviteBinding
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions

class DoneOrderInviteView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs){

    private var binding: DoneOrderInviteBinding? = null

    init {
        // Children stack vertically and are centered in this layout.
        gravity = Gravity.CENTER
        orientation = VERTICAL
        binding = DoneOrderInviteBinding.inflate(LayoutInflater.from(context),this)
    }

    fun loadQrCode(imgUrl: Any?, showLogo: Boolean) {
        // Only a failure image is configured for the QR code request.
        val options = ImageOptions()
        options.setErrorImage(R.drawable.qr_code_fail)
        binding?.also {
            if (it.qrCodeImage != null) {
                // The listener sets the logo's visibility from showLogo when the load succeeds,
                // and hides the logo when it fails.
                val listener = ImageLoadVisibilityListener(it.logo, showLogo)
                ImageLoader.with(context).load(it.qrCodeImage, imgUrl, options, listener)
            }
        }
    }

    /**
     * Sets the hint text. Has no effect while the binding is null.
     */
    fun setInfo(info: CharSequence) {
        binding?.also {
            it.qrHint.text = info
        }
    }

}
