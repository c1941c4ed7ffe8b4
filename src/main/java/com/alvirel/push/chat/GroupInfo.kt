/*
 * Fills a GroupInfo from a JSON payload with the group name and a member map keyed by driver ID.
 * Each member also gets a badge bitmask, a pinyin form of its name and an index initial.
 * parseGroup changes the instance it is given and returns that same instance. initialOf derives
 * the initial and falls back to "#".
 */
package com.alvirel.push.chat

import android.text.TextUtils
import com.normevia.contact.PinyinUtil
import com.dradevio.util.StringUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class GroupInfo {
    var groupName: String = ""
    var members: MutableMap<String, GroupMember> = HashMap()

    companion object {
        fun initialOf(english: String): String {
            // Empty input yields "#"; otherwise the first character is uppercased with the default
            // locale, e.g. "zhang" gives "Z".
            if (TextUtils.isEmpty(english)) return "#"
            return english.substring(0, 1).uppercase(Locale.getDefault())
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun parseGroup(group: GroupInfo, json: String?): GroupInfo {
            // Blank or unparsable JSON returns the group untouched, so it keeps its previous name
            // and members.
            if (TextUtils.isEmpty(json)) {
                return group
            }
            val root: JSONObject = try {
                JSONObject(json.orEmpty())
            } catch (e: Exception) {
                return group
            }
            group.groupName = root.optString("GroupName", "")
            // The map is built fresh, so a missing GroupMembers array replaces the old members
            // with an empty map, and a repeated DriverID keeps the later entry.
            val members = HashMap<String?, GroupMember>()
            try {
                val jsonArray = root.getJSONArray("GroupMembers")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val gm = GroupMember()
                    val obj = jsonArray.getJSONObject(i)
                    gm.driverId = obj.optString("DriverID", "")
                    gm.driverName = obj.optString("DriverName", "")
                    gm.driverPhoto = obj.optString("DriverPhoto", "")
                    gm.allowSpeak = obj.optInt("IsAllowSpeak", 0)
                    gm.hxUsername = obj.optString("HXUsername", "")

                    val driveBadge = obj.optString("DriveBadge")
                    if (!TextUtils.isEmpty(driveBadge)) {
                        // Each positive "|"-separated entry sets the bit at its position
                        val args = StringUtils.splitSafe(driveBadge, "\\|")
                        var flags = 0
                        args?.forEachIndexed { index, s ->
                            val b = try {
                                s.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A non-numeric entry counts as zero and leaves its bit clear.
                                0
                            }
                            if (b > 0) {
                                // For example, "1|0|3" sets bits 0 and 2, giving 5.
                                flags += 1 shl index
                            }
                        }
                        gm.badgeFlags = flags
                    }
                    gm.jobNumber = obj.optString("JobNumber")
                    gm.pinyin = PinyinUtil.getPingYin(gm.driverName)
                    gm.initial = initialOf(gm.pinyin)
                    members[gm.driverId] = gm
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // After a malformed entry stops the loop, members parsed before it are still stored
            // here.
            group.members = members as MutableMap<String, GroupMember>
            return group
        }
    }
}
