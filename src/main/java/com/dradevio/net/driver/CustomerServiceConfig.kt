/*
 * Parses customer-service settings from JSON text during construction and, as side effects, stores
 * the service phone in the app data cache and the online-service switch in the fragment cache.
 * Self-service entries become MenuItems in topItemList, while the problem list is split into
 * top-level entries and children grouped by parent ID. Each new instance therefore changes that
 * shared app state again.
 */
package com.dradevio.net.driver

import android.util.SparseArray
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuConfigApplication
import app.menu.model.MenuItem
import org.json.JSONArray
import org.json.JSONObject

class CustomerServiceConfig(json: String) : JsonBean(json) {
    var welcomeWords: String? = null
    var selfServiceSwitch = 0
    var onLineServiceSwitch = 0
    /** The live list: changes made by callers change this instance. */
    var moreList: MutableList<FeedBackMoreProModel> = ArrayList()
        private set
    /**
     * Maps a parent problem ID to its children in array order; only the setter is private, so
     * callers can still change the contents.
     */
    var moreItemList = SparseArray<ArrayList<FeedBackMoreProModel>>()
        private set
    var topItemList: MutableList<MenuItem> = ArrayList<MenuItem>()
        private set

    init {
        val appCacheInfo: UuConfigApplication = AppServices.getInstance()
        val object_ = JSONObject(json)
        welcomeWords = object_.optString("WelcomeWords")
        selfServiceSwitch = object_.optInt("SelfServiceSwitch")
        onLineServiceSwitch = object_.optInt("OnlineCustomerServiceSwitch")
        val phone = object_.optString("ServicePhone")
        appCacheInfo.getDataCache().setServicePhone(phone)
        // isNull covers both an absent key and a JSON null, and the optJSONArray check then skips
        // a value that is not an array.
        if (!object_.isNull("SelfServiceItems")) {
            val jsonArray = object_.optJSONArray("SelfServiceItems")
            if (jsonArray != null) {
                //自助服务
                parseSelfServiceItems(jsonArray)
            }
        }
        if (!object_.isNull("ProblemList")) {
            val jsonArray = object_.optJSONArray("ProblemList")
            if (jsonArray != null) {
                //更多问题列表
                parseProblemList(jsonArray)
            }
        }
        // 保存在线客服开关
        val fragmentCache = appCacheInfo.fragmentCache
        // Runs after parsing, so a missing "OnlineCustomerServiceSwitch" key stores 0 from optInt.
        fragmentCache.setOnlineCustomerServiceSwitch(onLineServiceSwitch)
    }

    private fun parseSelfServiceItems(jsonArray: JSONArray) {
        val length = jsonArray.length()
        for (i in 0 until length) {
            val item = jsonArray.optJSONObject(i)
            val icon = item.optString("Icon")
            val name = item.optString("Name")
            val action = item.optString("Action")
            val actionCache = MenuItem(icon, name, action)
            topItemList.add(actionCache)
        }
    }

    private fun parseProblemList(jsonArray: JSONArray) {
        val length = jsonArray.length()
        var item: JSONObject
        var itemId: Int
        var parentId: Int
        var problem: String
        var icon: String
        var proModel: FeedBackMoreProModel
        for (i in 0 until length) {
            item = jsonArray.getJSONObject(i)
            itemId = item.optInt("ID")
            parentId = item.optInt("ParentID")
            problem = item.optString("Problem")
            icon = item.optString("Icon")
            proModel = FeedBackMoreProModel()
            proModel.itemId = itemId
            proModel.parentId = parentId
            proModel.problem = problem
            proModel.icon = icon
            // A ParentID of 0, including a missing one since optInt falls back to 0, makes a
            // top-level entry; e.g. IDs 1 (parent 0), 5 and 6 (parent 1) give moreList [1] and
            // moreItemList[1] = [5, 6], even when the children come before their parent.
            if (parentId == 0) {
                moreList.add(proModel)
            } else {
                var list = moreItemList[parentId]
                if (list == null) {
                    list = ArrayList()
                    moreItemList.put(parentId, list)
                }
                list.add(proModel)
            }
        }
    }
}
