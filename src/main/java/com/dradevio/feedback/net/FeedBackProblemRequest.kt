/*
 * Fetches the common-problem list and the two-level other-problem list for an order through the
 * NetConnection base class. It parses the JSON response into three collections that live on the
 * instance. loadProblems builds the parameters and sends them. The response then reaches
 * postProcess, which fills commonProblems, problems and problemsByParent before delegating to the
 * base class's postProcess. The shown code only ever appends to these collections and never
 * replaces them from outside, because their setters are private.
 */
package com.dradevio.feedback.net

import android.content.Context
import android.util.SparseArray
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.feedback.bean.FeedBackCommonProModel
import com.dradevio.feedback.bean.FeedBackMoreProModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description: 刷新反馈问题列表请求(废弃了，替换为 retrofit)
 */
@Deprecated("替换为retrofit")
class FeedBackProblemRequest(context: Context?, callback: NetCallback?) : NetConnection(context, true, true, "正在加载，请稍后...", callback) {
    /**
     * 常见问题
     *
     * @return List
     */
    var commonProblems: MutableList<FeedBackCommonProModel> = ArrayList()
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        private set

    /**
     * 其它问题的第一层级
     *
     * @return List
     */
    var problems: MutableList<FeedBackMoreProModel> = ArrayList()
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        private set

    /**
     * 其它问题的第二层级
     *
     * @return Map
     */
    var problemsByParent = SparseArray<ArrayList<FeedBackMoreProModel>?>()
        get() {
            if (field == null) {
                field = SparseArray()
            }
            return field
        }
        private set

    /**
     * 加载常见问题和其它问题
     *
     * @param orderId   订单ID
     * @param orderCode 订单号
     */
    fun loadProblems(orderId: String?, orderCode: String?) {
        // The parameters are one comma-joined string made of the fixed code 7004, the order id and
        // the order code. If building them fails, the callback receives a parameter error and no
        // request is sent.
        val params: List<NameValuePair>? = buildParams("7004,$orderId,$orderCode", 1)
        if (params != null) {
            super.sendRequest(mApp.getBaseSystemConfig().baseUrl, 1, params)
        } else {
            mCallback?.onFailure(this, NetResult.paramError())
        }
    }

    private fun parseCommonProblems(data: JSONArray) {
        val len = data.length()
        for (i in 0 until len) {
            val done: JSONObject = data.getJSONObject(i)
            val itemId = done.optInt("ID")
            val problem = done.optString("Problem")
            val item = FeedBackCommonProModel()
            item.itemId = itemId
            item.problem = problem
            commonProblems.add(item)
        }
    }

    /**
     * Splits the flat ProblemList into two levels. ParentID 0, which is also what optInt returns
     * when the key is missing, marks a first-level item; any other value groups the item under
     * that parent. Example: entries {ID 3, ParentID 0} and {ID 8, ParentID 3} put item 3 in
     * problems and item 8 in problemsByParent[3].
     */
    private fun parseProblems(data: JSONArray) {
        val len = data.length()
        for (i in 0 until len) {
            val done: JSONObject = data.getJSONObject(i)
            val itemId = done.optInt("ID")
            val parentId = done.optInt("ParentID")
            val problem = done.optString("Problem")
            val icon = done.optString("Icon") // 图标

            val item = FeedBackMoreProModel()
            item.itemId = itemId
            item.parentId = parentId
            item.problem = problem
            item.icon = icon
            if (parentId == 0) {
                problems.add(item)
            } else {
                // Creates the child list the first time a parent id is seen, so children are
                // collected whether they appear before or after their parent in the data.
                var childList = problemsByParent[parentId]
                if (childList == null) {
                    childList = ArrayList()
                    problemsByParent.put(parentId, childList)
                }
                childList!!.add(item)
            }
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        val json = mCode.json
        // A missing or null Body, or a missing list key, leaves the collections unchanged. The
        // base postProcess runs in every case.
        if (json != null && !json.isNull("Body")) {
            // body部分
            val body = json.optJSONObject("Body")
            if (body != null) {
                // 常见问题
                if (!body.isNull("ComonProblemList")) {
                    val data = body.optJSONArray("ComonProblemList")
                    if (data != null) {
                        parseCommonProblems(data)
                    }
                }

                // 其它问题
                if (!body.isNull("ProblemList")) {
                    val data = body.optJSONArray("ProblemList")
                    if (data != null) {
                        parseProblems(data)
                    }
                }
            }
        }
        return super.postProcess(mCode)
    }
}
