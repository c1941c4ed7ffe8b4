/*
 * Counterpart of BaseDialog built on DialogBuilder: the theme defaults to FDialog, a non-null
 * context is required, and the dialog registers with a DialogAttachable context.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import dialog.DialogBuilder
import com.dradevio.activity.imp.DialogAttachable
import com.dradevio.baseorder.R

open class GenericDialog<O> @JvmOverloads constructor(
    context: Context?,
    themeResId: Int = R.style.FDialog
) : DialogBuilder<O>(context!!, themeResId) {
    init {
        (context as? DialogAttachable)?.attachDialog(this)
    }
}
