/*
 * Holds a token, newKey and a user id in a key-value store named "tempUserInfo", caching the first
 * two in memory after their first read.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import com.alvirel.common.CommonUtils
import storage.kv.KvStore

/**
 * 临时保存的数据用这个
 */
class TempUserInfo(context: Context?) : KvStore(context, "tempUserInfo") {

    var token: String? = null
        get() {
            // The token is decoded from storage once and then cached; the setter caches the plain
            // value and stores it encoded through CommonUtils.
            if (field == null) {
                field = CommonUtils.decode(getString("token", ""))
            }
            return field
        }
        set(value) {
            field = value
            putString("token", CommonUtils.encode(value))
        }

    var newKey: String? = null
        get() {
            // An unset key reads as an empty string, which is not null, so after the first read
            // storage is never consulted again.
            if (field == null) {
                field = getString("newKey", "")
            }
            return field
        }
        set(value) {
            field = value
            putString("newKey", value)
        }


    var userId: String = "0"
        get() {
            // Unlike token and newKey, every read goes back to storage, giving "0" when unset.
            field = getString("UUserId", "0")
            return field
        }
        set(value) {
            field = value
            putString("UUserId", value)
        }

}
