/*
 * Base for the app's dialogs: the theme defaults to FDialog, and when the context is a
 * DialogAttachable each new instance registers itself with it.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.activity.imp.DialogAttachable
import com.dradevio.baseorder.R

abstract class BaseDialog @JvmOverloads constructor(
    context: Context?,
    themeResId: Int = R.style.FDialog
) : BaseAppDialog(context, themeResId) {
    init {
        (context as? DialogAttachable)?.attachDialog(this)
    }
}
