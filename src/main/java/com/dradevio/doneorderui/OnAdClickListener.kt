package com.dradevio.doneorderui

import android.view.View

/**
 * 广告点击事件
 */
interface OnAdClickListener {
    /**
     * 广告点击
     */
    fun onAdClick(view: View);
}
