package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

/**
 * "app_holder" 存储。
 */
class AppHolder(context: Context?) : KvStore(context, "app_holder") {
    /** When RequestDialog was last shown (DateUtil.formatNow(3)). */
    var lastShowTime: String
        get() = getString("lastShowTime", "")
        set(value) = putString("lastShowTime", value)
}
