/*
 * Fetches the service-center home data through the NetConnection base and parses the response into
 * fields that callers read after the callback fires. postProcess reads the welcome words and the
 * two switches. It writes the service phone and the online-service switch into app-wide config,
 * then hands the SelfServiceItems and ProblemList arrays to the two parsers. Problems are split
 * into top-level entries in problemList and child entries in moreProblemMap, keyed by parent id.
 */
package com.dradevio.servicecenter.net

import android.content.Context
import android.util.SparseArray
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.system.app.AppServices
import app.menu.model.MenuItem
import org.json.JSONArray

@Deprecated("替换为Retrofit")
class ServiceHomeRequest(context: Context?, callback: NetCallback?) : NetConnection(
    context,
    true, true, "正在请求,请稍后", callback
) {
    var welcomeWords: String? = null
    var selfServiceSwitch = 0
    var onlineServiceSwitch = 0

    /**
     * The getter replaces a null backing list with a fresh empty one, so readers never get null,
     * and only this class can assign it.
     */
    var problemList: MutableList<FeedBackMoreProModel>? = ArrayList()
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        private set

    /**
     * Maps a parent problem id to its child problems; a parent with no children has no entry, so a
     * lookup for it returns null.
     */
    var moreProblemMap: SparseArray<ArrayList<FeedBackMoreProModel?>?>? = SparseArray()
        get() {
            if (field == null) {
                field = SparseArray()
            }
            return field
        }
        private set

    var selfServiceItems: MutableList<MenuItem?>? = ArrayList()
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        private set

    fun requestProblemScore(ProblemScore: String) {
        // Sends "3061,<score>" to the base URL. If building the params fails, the callback gets
        // paramError instead.
        val task = buildParams("3061,$ProblemScore", 1)
        if (task != null) {
            super.postRequest(mApp.getBaseSystemConfig().baseUrl, 1, task)
        } else {
            callback?.onFail(this, NetResult.paramError())
        }
    }

    /**
     * Each array element becomes one MenuItem built from its Icon, Name and Action strings, where
     * a missing key gives optString's empty string. Items are appended after any already in the
     * list.
     */
    private fun parseSelfServiceItems(array: JSONArray) {
        val length = array.length()
        for (i in 0 until length) {
            val jsonObject = array.optJSONObject(i)
            val icon = jsonObject.optString("Icon")
            val itemTitle = jsonObject.optString("Name")
            val action = jsonObject.optString("Action")
            val item = MenuItem(icon, itemTitle, action)
            selfServiceItems!!.add(item)
        }
    }

    private fun parseProblemList(array: JSONArray) {
        val length = array.length()
        for (i in 0 until length) {
            // getJSONObject throws a JSONException when an element is not an object, which ends
            // the loop with the earlier items already stored.
            val item = array.getJSONObject(i)
            val id = item.optInt("ID")
            // optInt gives 0 for a missing ParentID, so such an item is filed as top-level. For
            // example, ID 5 with ParentID 0 goes to problemList, while ID 9 with ParentID 5 goes
            // to the list under key 5.
            val parentId = item.optInt("ParentID")
            val problem = item.optString("Problem")
            val realCat = item.optString("Icon")
            val model = FeedBackMoreProModel()
            model.itemId = id
            model.parentId = parentId
            model.problem = problem
            model.icon = realCat
            // Top-level problems have no parent; the rest are grouped by their parent id
            if (parentId == 0) {
                problemList?.add(model)
            } else {
                var list = moreProblemMap!![parentId]
                if (list == null) {
                    list = ArrayList()
                    moreProblemMap!!.put(parentId, list)
                }
                list.add(model)
            }
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        if (mCode.json != null) {
            // Only a non-null Body object is read; otherwise every field keeps its previous value
            // and the result goes straight to the base class.
            if (!mCode.json.isNull("Body")) {
                val obj = mCode.json.optJSONObject("Body")
                if (obj != null) {
                    welcomeWords = obj.optString("WelcomeWords")
                    selfServiceSwitch = obj.optInt("SelfServiceSwitch")
                    onlineServiceSwitch = obj.optInt("OnlineCustomerServiceSwitch")
                    val servicePhone = obj.optString("ServicePhone")
                    AppServices.getBaseAppConfig().servicePhone = servicePhone
                    if (!obj.isNull("SelfServiceItems")) {
                        val selfServiceArr = obj.optJSONArray("SelfServiceItems")
                        if (selfServiceArr != null) parseSelfServiceItems(selfServiceArr)
                    }
                    if (!obj.isNull("ProblemList")) {
                        val problemArr = obj.optJSONArray("ProblemList")
                        if (problemArr != null) parseProblemList(problemArr)
                    }
                    // Copied from the same value stored in onlineServiceSwitch, so the field and
                    // the user-info config agree after a parsed response.
                    AppServices.getBaseUserInfoConfig().onlineCustomerServiceSwitch = onlineServiceSwitch

                }
            }
        }
        return super.postProcess(mCode)
    }
}
