/*
 * A single-method callback that a view calls with itself when its animation sequence has
 * completed.
 */
package com.milanix.beltanex.worker.dialog.view

import android.view.View

interface FinishCallback {

    // 完成回调
    fun onFinish(view: View?)
}
