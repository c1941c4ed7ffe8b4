/*
 * Pairs a transfer mode with an enabled flag. labelOf turns mode 0 or 1 into its label and any
 * other value into an empty string.
 */
package com.dradevio.net.driver

/**
 * 转单配置
 */
class TransferConfig(val mode: Int, val enabled: Boolean) {

    companion object {
        /** 转单到平台 */
        const val TRANSFER_TO_PLATFORM = 0
        /** 面对面转单 */
        const val TRANSFER_FACE_TO_FACE = 1

        fun labelOf(mode: Int): String = when (mode) {
            TRANSFER_TO_PLATFORM -> "转单到平台"
            TRANSFER_FACE_TO_FACE -> "面对面转单"
            else -> ""
        }
    }
}
