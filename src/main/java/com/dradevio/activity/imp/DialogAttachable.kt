package com.dradevio.activity.imp

import android.app.Dialog

interface DialogAttachable {
    /**
     * BaseAttachedDialog calls this from its constructor, before subclass initialisation runs.
     */
    fun attachDialog(dialog: Dialog?)
}
