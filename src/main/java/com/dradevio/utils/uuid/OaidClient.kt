package com.dradevio.utils.uuid

import android.content.Context

/**
 * Reads the device's anonymous advertising id (OAID) from the phone maker's id supplier. Code 1 is an id read;
 * -5 means the device offers none, as here, where no id supplier is present, and the id is then "".
 */
class OaidClient(context: Context?) {

    class OaidResult(val code: Int, val oaid: String)

    fun fetch(timeoutMs: Long): OaidResult {
        return OaidResult(CODE_UNSUPPORTED, "")
    }

    companion object {
        const val CODE_UNSUPPORTED = -5
    }
}
