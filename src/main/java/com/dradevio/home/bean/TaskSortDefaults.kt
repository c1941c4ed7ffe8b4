package com.dradevio.home.bean

object TaskSortDefaults {
    /**
     * The task list sorts by the first rule (accept time, nearest first) until the user picks another.
     */
    @JvmStatic
    fun getDefaultIndex(): Int {
        return 0
    }
}
