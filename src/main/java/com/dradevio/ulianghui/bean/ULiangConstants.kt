/*
 * Status codes: 1 marks success and -1 marks failure.
 */
package com.dradevio.ulianghui.bean

object ULiangConstants {

    // 开屏成功
    const val STATUS_SUCCESS: Int = 1

    const val STATUS_FAILED:Int = -1

}
