/*
 * Holds one integer rule, minute, in its own store. The first get reads it, with 0 when absent,
 * and later gets use the in-memory copy, which the setter keeps in step with the store.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

class DriverAbnormalRulePrefs(context: Context): KvStore(context,"driver_abnormal_rule") {

    private var minuteCache: Int? = null

    var minute: Int
        get() {
            if (minuteCache == null) {
                minuteCache = getInt("minute", 0)
            }
            return minuteCache!!
        }
        set(value) {
            minuteCache = value
            putInt("minute", value)
        }
}
