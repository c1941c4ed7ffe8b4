/*
 * Holds the guide flow's total page count as a compile-time constant.
 */
package com.dradevio.guidepage.constant

object GuidePageConstants {

    /**
     * 总页面数
     */
    const val PAGE_COUNT: Int = 4
}
