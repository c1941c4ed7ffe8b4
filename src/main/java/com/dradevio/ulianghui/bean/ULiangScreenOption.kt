package com.dradevio.ulianghui.bean

/**
 * Every switch defaults to off and mode to SCREEN_MODE_1 until set.
 */
class ULiangScreenOption {
    var showSkipButton: Boolean = false

    var confirmDownloadOnClick: Boolean = false

    var feedbackEnabled: Boolean = false

    var pressEnabled: Boolean = false

    var stabilizeEnabled: Boolean = false

    var customClickEnabled: Boolean = false

    /**
     * 模式
     */
    var mode: Int = SCREEN_MODE_1

    companion object {
        const val SCREEN_MODE_0: Int = 0

        const val SCREEN_MODE_1: Int = 1

        const val SCREEN_MODE_2: Int = 2
    }
}
