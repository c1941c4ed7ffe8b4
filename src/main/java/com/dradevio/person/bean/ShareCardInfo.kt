package com.dradevio.person.bean

/**
 * Builds its base through the no-arg constructor, so inherited fields keep their defaults: arrowVisible
 * true, mode 0, copyVisible false.
 */
class ShareCardInfo(
    var type: Int,
    var name: String, //标题
    var level: Int,
    var url: String,
    var text: String
) : DriverLevelInfo() {
    companion object {
        const val STATE_FAILED = -3
        const val STATE_CANCELLED = -2
        const val STATE_PENDING = -1
        const val STATE_IDLE = 0
        const val STATE_RUNNING = 1

        const val MODE_NONE = 0
        const val MODE_ONE = 1
        const val MODE_TWO = 2
        const val MODE_THREE = 3
        const val MODE_FOUR = 4
    }
}
