/*
 * Presets the inherited process with button type 1 and fixed title, subtitle, confirm and cancel
 * texts when constructed. Callers then pass a click listener through setClickListener, which
 * forwards it to that process unchanged.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import com.dradevio.driver.dialog.process.BaseDialogProcess.OnDialogClickListener
import com.dradevio.driver.dialog.process.TitleDialogProcess

/**
 * 警告弹框
 */
class ConfirmDialog2<T> : GenericDialog<T> {
    constructor(context: Context?) : super(context)

    init {
        val titleProcess = process
        titleProcess.setButtonType(1)
        titleProcess.setTitle("注意")
        titleProcess.setSubTitle("用户不希望被打扰，是否仍要联系TA")
        titleProcess.setSureText("联系")
        titleProcess.setCancelText("取消")
    }

    fun setClickListener(listener: OnDialogClickListener<TitleDialogProcess<T>?, T?>?) {
        val titleProcess = process
        titleProcess.setClickListener(listener)
    }
}
