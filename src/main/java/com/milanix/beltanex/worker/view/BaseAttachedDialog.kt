package com.milanix.beltanex.worker.view

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.activity.imp.DialogAttachable
import com.dradevio.baseorder.dialog.BaseDialog

@StabilityInferred(parameters = 0)
abstract class BaseAttachedDialog(context: Context) : BaseDialog(context) {
    /**
     * Registers only when the context implements DialogAttachable. Other contexts get a plain
     * dialog.
     */
    init {
        if (context is DialogAttachable) {
            context.attachDialog(this)
        }
    }
}
