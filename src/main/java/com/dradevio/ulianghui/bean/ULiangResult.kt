/*
 * Immutable pair of an error code and an optional message.
 */
package com.dradevio.ulianghui.bean

data class ULiangResult(
    val errorCode: Int,
    val errorMsg: String?
) {
}
