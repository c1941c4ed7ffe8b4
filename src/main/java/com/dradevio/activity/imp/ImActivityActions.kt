package com.dradevio.activity.imp

interface ImActivityActions {
    fun onRefresh2()

    /**
     * Each constant's name repeats its own value, so the names carry nothing beyond the number.
     */
    companion object {
        const val CODE_9 = 9
        const val CODE_30 = 30
        const val CODE_37 = 37
        const val CODE_38 = 38
        const val CODE_67 = 67
        const val CODE_31 = 31
    }
}
