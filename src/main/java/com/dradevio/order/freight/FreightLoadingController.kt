/*
 * Manages a single MoneyBagSoundPlayer instance. showLoading releases any existing instance,
 * creates a new one with the context and calls play. hideLoading only releases it and clears the
 * field.
 */
package com.dradevio.order.freight

import android.content.Context
import com.dradevio.baseorder.utils.MoneyBagSoundPlayer

class FreightLoadingController(
    val context: Context
) {

    private var loadingDialog: MoneyBagSoundPlayer? = null

    private fun dismissLoading() {
        loadingDialog?.let {
            it.release()
            loadingDialog = null
        }
    }

    fun hideLoading() {
        dismissLoading()
    }

    fun showLoading() {
        dismissLoading()
        if (loadingDialog == null) {
            loadingDialog = MoneyBagSoundPlayer(context)
        }
        loadingDialog?.play()
    }
}
