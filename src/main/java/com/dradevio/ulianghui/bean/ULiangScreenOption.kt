/*
 * Mutable playback and display flags, all false by default, plus a mode that starts as
 * SCREEN_MODE_1.
 */
package com.dradevio.ulianghui.bean

class ULiangScreenOption {
    var autoPlayMuted: Boolean = false

    var detailPageMuted: Boolean = false

    var enableUserControl: Boolean = false

    var needCoverImage: Boolean = false

    var enableDetailPage: Boolean = false

    var needProgressBar: Boolean = false

    /**
     * 模式
     */
    var mode: Int = SCREEN_MODE_1

    /**
     * Allowed values for mode; nothing here checks that mode stays within them.
     */
    companion object {
        const val SCREEN_MODE_0: Int = 0

        const val SCREEN_MODE_1: Int = 1

        const val SCREEN_MODE_2: Int = 2
    }
}
