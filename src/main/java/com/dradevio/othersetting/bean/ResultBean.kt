/*
 * Holds a result row whose title and type are fixed while result and desc can change.
 */
package com.dradevio.othersetting.bean

class ResultBean(val title: String, var result: String, var desc: String, val type: Int) {

    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
    }
}
