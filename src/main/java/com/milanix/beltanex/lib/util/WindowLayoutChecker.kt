/*
 * Detects a decor view that has not been laid out yet. A null window returns at once; otherwise a
 * zero width or height triggers requestLayout and a "DialogError" analytics event keyed "class".
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.view.Window
import com.dradevio.util.AnalyticsUtil

object WindowLayoutChecker {
    /**
     * DecorView 尚未完成布局（宽或高为 0）时重新请求布局，并上报调用方类名。
     */
    @JvmStatic
    fun reportIfNotLaidOut(window: Window?, context: Context?, className: Any) {
        if (window == null) {
            return
        }
        val decorView = window.decorView
        val width = decorView.width
        val height = decorView.height
        if (width == 0 || height == 0) {
            decorView.requestLayout()
            val map = HashMap<String, String>()
            // The runtime class of the passed object is reported, so passing a String reports
            // java.lang.String.
            val clsName = className.javaClass.name
            map["class"] = clsName
            AnalyticsUtil.reportEventWithParams(context, "DialogError", map)
        }
    }
}
