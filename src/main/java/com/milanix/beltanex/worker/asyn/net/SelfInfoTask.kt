/*
 * Loads a profile with command 3036, builds a UserProfile in selfInfo from it and, for one user
 * type, appends house level items from a second, synchronous request. requestSelfInfo stores
 * useCache and userType, which the cache file name and doInBackground depend on, and then posts
 * with that cache file. doInBackground chooses between the encrypted cache and the network and
 * calls loadHouseList after a usable result. onPostExecute records lastFetchTime, a value shared
 * by all instances that isRecentlyFetched reads. clearCacheFiles removes the cache files of every
 * user type.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.alvirel.common.CipherHelper
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.global.TypeCodes
import com.dradevio.net.house.FollowRequestTask
import com.dradevio.net.house.MyGradeParser
import com.dradevio.net.house.MyGradeRequest
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import java.io.File
import org.json.JSONObject
import app.profile.ItemGroup
import app.profile.UserProfile

@Deprecated(
    message = "替换为retrofit ",
    replaceWith = ReplaceWith(expression = "请使用 #NetSlideMenuProcess#", imports = [])
)
class SelfInfoTask(context: Context?, callback: NetCallback?) : NetConnection(context,
    false, true, "", callback) {

    /**
     * Set by requestSelfInfo. When true, doInBackground tries the cache before the network.
     */
    var useCache: Boolean = false
    /**
     * Part of the cache file name and checked by loadHouseList, so it must be set before cacheFile
     * is read.
     */
    var userType: Int = 0

    private var houseRequest: FollowRequestTask<MyGradeRequest>? = null

    /**
     * Set to true whenever doInBackground calls the network. The cache-hit path never sets it.
     */
    var loaded: Boolean = false
    /**
     * Replaced with a new UserProfile on each parse, so anything appended earlier, such as house
     * levels, is dropped by a later parse.
     */
    var selfInfo: UserProfile? = null

    override fun ParseData(mCode: NetResult): NetResult {
        val jsonObject = mCode.json
        if (jsonObject != null && !jsonObject.isNull("Body")) {
            parseSelfInfo(jsonObject.optJSONObject("Body"))
        }
        return super.ParseData(mCode)
    }

    /**
     * Each JSON key is copied into the UserProfile field on its line, and the field names do not
     * echo the keys: for example, BadScore goes to name and Money goes to city. Readers of
     * selfInfo must follow this mapping. Money and AccountStateName are also written to the user
     * config, and RealName to BaseUserInfoAccessor.
     */
    private fun parseSelfInfo(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            selfInfo = UserProfile()
            val driverName = jsonObject.optString("RealName")
            val portraite = jsonObject.optString("Photo")
            val score = jsonObject.optString("BadScore")
            val money = jsonObject.optString("Money")
            val accountState = jsonObject.optString("AccountStateName")
            val bigOrderScore = jsonObject.optString("NewRobOrderScore")
            val background = jsonObject.optString("PhotoBottonIcon")
            val greetWord = jsonObject.optString("CardNum")
            val subTitle = jsonObject.optString("SyntheticGradeIcon")
            val icon = jsonObject.optString("BadgePhoto")
            val recommendCount = jsonObject.optString("BadgeCount")

            val finishOrderNum = jsonObject.optString("FinishOrderNum")

            selfInfo?.birthday = icon
            selfInfo?.email = recommendCount
            selfInfo?.name = score
            selfInfo?.signature = finishOrderNum
            selfInfo?.phone = bigOrderScore
            selfInfo?.occupation = greetWord
            selfInfo?.city = money

            selfInfo?.nickname = driverName
            // 缓存一份司机姓名
            BaseUserInfoAccessor.setDriverName(driverName)
            selfInfo?.avatarUrl = portraite

            AppServices.getUserConfig().setAccountStateName(accountState)
            AppServices.getUserConfig().setMoney(money)

            val itemGroup = jsonObject.optJSONArray("FunctionList")
            // Every group is added, even one whose own FunctionList is missing; for such a group,
            // items is not assigned.
            if (itemGroup != null) {
                val groupList = ArrayList<ItemGroup>()
                // Running position of each item across all groups
                var index = 0
                val len = itemGroup.length()
                var i = 0
                while (i < len) {
                    val group = ItemGroup()
                    val groupInfo = itemGroup.optJSONObject(i)
                    val groupTitle = groupInfo.optString("Name")
                    val groupType = groupInfo.optInt("ShowLoc", 0)
                    group.groupTitle = groupTitle
                    group.groupType = groupType
                    val functionList = groupInfo.optJSONArray("FunctionList")
                    if (functionList != null) {
                        val items = java.util.ArrayList<ItemGroup.GroupItem>()
                        var j = 0
                        val jlen = functionList.length()
                        while (j < jlen) {
                            val item = functionList.optJSONObject(j)
                            val icond = item.optString("Icon")
                            val name = item.optString("Name")
                            val des = item.optString("Note")
                            val action = item.optString("Action")
                            val sort = item.optInt("Sort")
                            val markLabel = item.optString("MarkLabel")
                            // index keeps counting across groups. With two groups of 2 and 3
                            // items, the items get 0 and 1, then 2, 3 and 4.
                            val itemData = ItemGroup.GroupItem(name, des, action, icond, sort, markLabel, index)
                            items.add(itemData)
                            index++
                            j++
                        }
                        group.items = items
                    }
                    groupList.add(group)
                    i++
                }
                selfInfo?.styles?.addAll(groupList)
            }

            val specialJsonArray = jsonObject.optJSONArray("DriverSpecialTypeList")
            if (specialJsonArray != null) {
                var index = 0
                val length = specialJsonArray.length()
                while (index < length) {
                    val specialObj: JSONObject = specialJsonArray.optJSONObject(index)
                    val giftItem = UserProfile.GiftItem()
                    val desc = specialObj.optString("IconTitle")
                    val icon = specialObj.optString("IconUrl")
                    val url = specialObj.optString("Url")
                    giftItem.iconTitle = desc
                    giftItem.iconUrl = icon
                    giftItem.description = url
                    selfInfo?.giftItems?.add(giftItem)
                    index++
                }
            }
            selfInfo?.background = background
            selfInfo?.subtitle = subTitle
        }
    }

    /**
     * super.startRequest() runs before useCache and userType are set. The cache path is computed
     * afterwards, so it uses the new userType; for example, userType 2 gives the file
     * self_info_cache_30362. When params is null, paramError goes to the callback instead of a
     * post.
     */
    fun requestSelfInfo(useCache: Boolean, userType: Int) {
        super.startRequest()
        this.useCache = useCache
        this.userType = userType
        val params = buildParamsWithType("3036", 1, userType)
        if (params != null) {
            val cacheFile = cacheFile
            super.postRequestWithCache(
                app.getBaseSystemConfig().baseUrl, 1, params, 0, null,
                cacheFile?.absolutePath ?: ""
            )
        } else {
            val callback = callback
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * With useCache, a cache hit returns a locally built NetResult(1, "") with state 1 and still
     * loads house levels, without touching the network or loaded. A cache miss falls back to the
     * network. Without useCache, the network is tried first and the cache is read only after a
     * failure, to refill selfInfo. The network result is still the one returned.
     */
    override fun doInBackground(vararg args: String): NetResult {
        val result: NetResult
        if (useCache) {
            if (loadFromCache()) {
                result = NetResult(1, "")
                result.state = 1
                loadHouseList()
                return result
            }
            result = super.doInBackground(*args)
            // This is the cache-miss fallback. House levels are loaded when the request succeeds.
            loaded = true
            if (NetConnectionHelper.isSuccess(result)) {
                loadHouseList()
            }
            return result
        }
        result = super.doInBackground(*args)
        loaded = true
        if (NetConnectionHelper.isSuccess(result)) {
            loadHouseList()
        } else {
            loadFromCache()
        }
        return result
    }

    /**
     * One file per userType in the cache directory. clearCacheFiles matches these files by their
     * fixed prefix.
     */
    private val cacheFile: File
        get() {
            val dir = FileTextUtils.getCacheDir(context)
            return File(dir, "self_info_cache_3036$userType")
        }

    /**
     * Returns true only when the decrypted text parses as JSON and has a non-null Body. Any parse
     * exception is printed and yields false. Empty file text is passed on without decryption.
     */
    private fun loadFromCache(): Boolean {
        val text = FileTextUtils.readFile(cacheFile)
        var data = text
        if (!TextUtils.isEmpty(text)) {
            data = CipherHelper.getInstance(app).decrypt("CACHE_KEY_PLACEHOLDER", data)
        }
        if (CommonUtils.isValid(data)) {
            try {
                val jsonObject = JSONObject(data)
                if (!jsonObject.isNull("Body")) {
                    parseSelfInfo(jsonObject.optJSONObject("Body"))
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Runs only for user types that TypeCodes.isType20 accepts. It waits on executeSync inside
     * doInBackground. A valid, non-empty level list is appended to giftItems, after any
     * DriverSpecialTypeList items already there.
     */
    private fun loadHouseList() {
        if (!TypeCodes.isType20(userType)) {
            return
        }
        cancelHouseRequest()
        val parser =
            MyGradeParser()
        houseRequest = FollowRequestTask<MyGradeRequest>(context, parser)
        val result = houseRequest!!.executeSync(MyGradeRequest())
        if (result.isValid()) {
            val houseList = parser.levelList
            if (houseList.isNotEmpty()) {
                val data = houseList
                selfInfo?.giftItems?.addAll(data)
            }
        }
    }

    private fun cancelHouseRequest() {
        houseRequest?.cancel()
        houseRequest = null
    }

    /**
     * lastFetchTime moves only when the result is a success and loaded is set, so a pure cache hit
     * never counts as a recent fetch.
     */
    override fun onPostExecute(responseCode: NetResult) {
        if (NetConnectionHelper.isSuccess(responseCode)) {
            if (loaded) {
                lastFetchTime = SystemClock.elapsedRealtime()
            }
        }
        super.onPostExecute(responseCode)
    }

    /**
     * Cancels any house request still pending from an earlier run before calling the superclass.
     */
    override fun onPrepare() {
        cancelHouseRequest()
        super.onPrepare()
    }

    companion object {
        /**
         * 获取上次更新个人信息的时间 ms
         */
        private var lastFetchTime: Long = 0

        /**
         * 最近是否更新过个人信息
         */
        @JvmStatic
        fun isRecentlyFetched(): Boolean {
            // True when the last recorded fetch is at most 60 000 ms old by elapsedRealtime. A
            // fetch at 100 000 ms reads as recent at 150 000 ms (a gap of 50 000) but not at 170
            // 000 ms (a gap of 70 000).
            return SystemClock.elapsedRealtime() - lastFetchTime <= 60 * 1000
        }

        /**
         * Deletes every file in the cache directory whose name starts with self_info_cache_3036,
         * which covers the caches of all user types. A missing or non-directory cache directory,
         * or a null listing, makes it return without deleting anything.
         */
        @JvmStatic
        fun clearCacheFiles(mContext: Context) {
            val dir = FileTextUtils.getCacheDir(mContext)
            if (dir == null || !dir.exists() || !dir.isDirectory) {
                return
            }
            val children = dir.list() ?: return
            for (i in children.indices) {
                val file = File(dir, children[i])
                if (file.exists() && file.isFile) {
                    val name = file.name
                    if (name.startsWith("self_info_cache_3036")) {
                        file.delete()
                    }
                }
            }
        }
    }
}
