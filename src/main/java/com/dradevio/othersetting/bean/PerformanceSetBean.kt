package com.dradevio.othersetting.bean

/**
 * isOpenValue defaults to false, and type accepts any Int without being checked against TYPE_1 to
 * TYPE_9.
 */
data class PerformanceSetBean(
    var type: Int,
    var titleText: String,
    var descText: String,
    var isOpenValue: Boolean = false
) {
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
        const val TYPE_9 = 9
    }
}
