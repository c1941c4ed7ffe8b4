/*
 * Callback that receives the chosen integer value together with the dialog that produced it.
 */
package com.dradevio.othersetting.dialog

import android.app.Dialog

interface OnDialogSelectListener {
    fun onSelected(selected: Int, dialog: Dialog)
}
