/*
 * Holds a single shared negative error code constant.
 */
package com.dradevio.net

object ErrorCodes {
    /**
     * 错误码
     */
    const val ERROR_CODE: Int = -2001003
}
