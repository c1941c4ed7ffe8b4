package com.dradevio.doneorderui

import android.view.View

/**
 * 福袋点击事件
 */
interface OnPackageClickListener {
    // 福袋点击
    fun onPackageClick(view: View);
}
