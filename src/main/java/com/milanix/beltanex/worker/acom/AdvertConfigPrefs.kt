/*
 * Turns activity configurations, saved per type as JSON array text in a store named by the config
 * id, into ItemDetail lists for display. Writes go through putValue with caller-chosen keys.
 * getActivities reads the key equal to the type number and maps each object's fields, including
 * optional button areas, into ItemDetail and ViewBounds. The companion holds numeric codes.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.CommonUtils
import org.json.JSONArray
import storage.kv.KvStore
import ui.model.ItemDetail
import ui.model.ViewBounds

/**
 * Each configId gets its own store; for example, configId 2 uses "base_advert_config2", so entries
 * written under one id are invisible to another.
 */
class AdvertConfigPrefs(context: Context?, configId: Int) :
    KvStore(context, "base_advert_config$configId") {
    /**
     * 读取本地保存的指定type的活动配置列表
     */
    fun getActivities(type: Int): List<ItemDetail> {
        // The key is the type written as a decimal string, so type 25 reads key "25"; text that is
        // not a JSON array yields an empty list.
        val json = getString("$type", "")
        val list: MutableList<ItemDetail> = ArrayList()
        if (CommonUtils.isJsonArray(json)) {
            try {
                val jsArray = JSONArray(json)
                val length = jsArray.length()
                for (i in 0 until length) {
                    val jsObj = jsArray.optJSONObject(i)
                    val detail = ItemDetail()
                    detail.imageUrl = jsObj.optString("TitlePic")
                    detail.label = jsObj.optString("ActivityUrl")
                    detail.id = jsObj.optString("ActivityID")
                    detail.extraUrl = jsObj.optString("Title")
                    detail.extraText = jsObj.optString("Description")
                    detail.title = jsObj.optString("ActivityEndDate")
                    detail.count = jsObj.optInt("ActivitySet", 0)
                    val btnInfo = jsObj.optString("ButtionInfo")
                    // ButtionInfo holding a JSON array becomes a list of ViewBounds in items; any
                    // other non-empty text is kept unchanged in content.
                    if (!TextUtils.isEmpty(btnInfo)) {
                        if (CommonUtils.isJsonArray(btnInfo)) {
                            try {
                                val buttons = JSONArray(btnInfo)
                                val bns: MutableList<ViewBounds> = ArrayList()
                                for (j in 0 until buttons.length()) {
                                    val bnObj = buttons.optJSONObject(j)
                                    val bn = ViewBounds()
                                    // optDouble returns NaN for a missing or non-numeric
                                    // coordinate, so such a box carries NaN values rather than
                                    // zero.
                                    bn.x = bnObj.optDouble("X").toFloat()
                                    bn.y = bnObj.optDouble("Y").toFloat()
                                    bn.width = bnObj.optDouble("Width").toFloat()
                                    bn.height = bnObj.optDouble("Height").toFloat()
                                    bn.subtitle = bnObj.optString("ActivityUrl")
                                    bn.title = bnObj.optString("ButtonPic")
                                    bns.add(bn)
                                }
                                detail.items = bns
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            detail.content = btnInfo
                        }
                    }
                    list.add(detail)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    fun putValue(key: String, value: String) {
        putString(key, value)
    }

    override fun putString(key: String, value: String) {
        super.putString(key, value)
    }

    companion object {
        const val CODE_MINUS_1 = -1
        const val CODE_0 = 0
        const val CODE_1 = 1
        const val CODE_2 = 2

        /**
         * CODE_ZERO, CODE_ONE and CODE_TWO share values with CODE_0, CODE_1 and CODE_2, so
         * comparing by value cannot tell them apart.
         */
        @Deprecated("V470 废弃")
        const val CODE_3 = 3
        const val CODE_6 = 6
        const val CODE_22 = 22
        const val CODE_23 = 23
        const val CODE_30 = 30
        const val CODE_25 = 25
        const val CODE_26 = 26
        const val CODE_27 = 27
        const val CODE_32 = 32
        const val CODE_28 = 28
        const val CODE_60 = 60
        const val CODE_61 = 61
        const val CODE_63 = 63

        @Deprecated("V470 废弃")
        const val CODE_ZERO = 0

        @Deprecated("V470 废弃")
        const val CODE_ONE = 1

        @Deprecated("V470 废弃")
        const val CODE_TWO = 2
    }
}
