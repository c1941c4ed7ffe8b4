package com.alvirel.comdialog.v2

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup

/**
 * Base dialog of the share and contact sheets; setBottomGravity stretches the window to the full
 * width, and subclasses pin it.
 */
open class CommonDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = com.dradevio.driverdialog.R.style.FDialog
) : Dialog(context, themeResId) {

    open fun setBottomGravity() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
