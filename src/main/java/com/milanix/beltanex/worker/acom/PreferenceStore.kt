/*
 * Wraps a key-value store named base_url_config; its two overrides only pass calls through to
 * KvStore unchanged.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

class PreferenceStore(context: Context?) : KvStore(context, "base_url_config") {
    override fun getString(key: String, value: String): String {
        return super.getString(key, value)
    }

    override fun putString(key: String, value: String) {
        super.putString(key, value)
    }
}
