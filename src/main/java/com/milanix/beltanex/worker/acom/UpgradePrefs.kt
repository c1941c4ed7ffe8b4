/*
 * Keeps the upgrade prompt data in the "app_upgrade" store: whether the upgrade is forced, the
 * download address, the release note, the beta group name and the new version string. Each getter
 * rereads the store and each setter writes it, so the backing fields only mirror the last access.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import storage.kv.KvStore

class UpgradePrefs(context: Context) : KvStore(context, "app_upgrade") {

    /**
     * 是否强制升级
     */
    var updateForced: Int = 0
        get() {
            // Forced upgrade is an Int flag that reads 0 when never written; only the key
            // "updateForced" is camel-case, and the others start with a capital.
            field = getInt("updateForced", 0)
            return field
        }
        set(updateForced) {
            field = updateForced
            putInt("updateForced", updateForced)
        }

    /**
     * 升级地址
     */
    var updateUrl: String = ""
        get() {
            field = getString("UpdateUrl", "")
            return field
        }
        set(updateUrl) {
            field = updateUrl
            putString("UpdateUrl", updateUrl)
        }

    /**
     * 升级注释
     */
    var updateNote: String = ""
        get() {
            field = getString("UpdateNote", "")
            return field
        }
        set(updateNote) {
            field = updateNote
            putString("UpdateNote", updateNote)
        }

    /**
     * 测试版版本名称
     */
    var betaGroupName: String = ""
        get() {
            field = getString("BetaGroupName", "")
            return field
        }
        set(betaGroupName) {
            field = betaGroupName
            putString("BetaGroupName", betaGroupName)
        }

    /**
     * 新版本Appver
     */
    var newAppVer: String = ""
        get() {
            field = getString("NewAppVer", "")
            return field
        }
        set(newAppVer) {
            field = newAppVer
            putString("NewAppVer", newAppVer)
        }
}
