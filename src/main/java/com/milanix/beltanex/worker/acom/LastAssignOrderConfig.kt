/*
 * Saves and reads back one JSON string for the last smart order assignment under a single key; an
 * unset value reads as an empty string.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

/**
 * 最后一次智能派单配置
 */
class LastAssignOrderConfig(context: Context?) :
    KvStore(context, "last_assign_order_config") {

    fun getLastSmartAssignOrderJson(): String {
        return getString("lastSmartAssignOrderJson", "")
    }

    fun setLastSmartAssignOrderJson(value: String?) {
        putString("lastSmartAssignOrderJson", value)
    }
}
