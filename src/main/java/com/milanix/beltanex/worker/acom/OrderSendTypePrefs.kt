/*
 * Stores send-type strings in their own store, under a key made from a type and a version. A pair
 * that was never set reads as an empty string.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

class OrderSendTypePrefs(context: Context?) : KvStore(context, "order_send_type_config") {

    private fun buildKey(type: Int, version: Int): String {
        // Type 1 with version 3 gives the key "1 _ 3", spaces included.
        return "$type _ $version"
    }

    fun getSendType(type: Int, version: Int): String? {
        return getString(buildKey(type, version), "")
    }

    fun putSendType(type: Int, version: Int, sendType: String?) {
        putString(buildKey(type, version), sendType)
    }
}
