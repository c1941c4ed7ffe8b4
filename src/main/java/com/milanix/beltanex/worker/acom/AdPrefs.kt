/*
 * Keeps an ad's identifier, type and app-level ad identifier in the "appad" store; each property
 * reads straight from the store on access, with no cached copy.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

class AdPrefs(context: Context) : KvStore(context, "appad") {
    /**
     * 广告唯一id
     */
    var adId: String
        get() = getString("adId", "")
        set(adId) {
            putString("adId", adId)
        }

    /**
     * 广告类型
     */
    var adType: Int
        get() = getInt("adType", 0)
        set(value) {
            putInt("adType", value)
        }

    var appAdId: String
        get() = getString("appAdId", "")
        set(adId) {
            putString("appAdId", adId)
        }
}
