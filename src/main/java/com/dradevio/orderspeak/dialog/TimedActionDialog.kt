/*
 * Base dialog that hands its outcome to subclasses as a single boolean through onResult.
 */
package com.dradevio.orderspeak.dialog

import android.content.Context
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.system.R

abstract class TimedActionDialog(
    context: Context?,
    style: Int = R.style.FDialog
) : BaseAppDialog(context, style) {

    abstract fun onResult(result: Boolean)
}
