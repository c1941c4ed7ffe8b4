/*
 * Parses the problem-list JSON into three collections: common problems, top-level related
 * problems, and child problems grouped by parent id. The constructor parses both arrays, and each
 * entry is built into one model that is added to exactly one collection.
 */
package com.dradevio.net.feedback

import android.util.SparseArray
import com.dradevio.feedback.bean.FeedBackCommonProModel
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 异常反馈响应
 * @param json String
 */
class ProblemListResponse(json: String) : JsonBean(json) {
    /** 常见问题列表 */
    val commonList: MutableList<FeedBackCommonProModel> = mutableListOf()

    /** 相关问题列表 */
    val moreList: MutableList<FeedBackMoreProModel> = mutableListOf()

    /** 相关问题详情列表 */
    val moreItemList: SparseArray<ArrayList<FeedBackMoreProModel>> = SparseArray()

    init {
        val optJson = JSONObject(json)

        // Each array is parsed only when its key is present, not JSON null and actually an array;
        // otherwise its collection stays empty.
        if (!optJson.isNull("ComonProblemList")) {
            optJson.optJSONArray("ComonProblemList")?.let { array ->
                parseCommonProblems(array)
            }
        }

        if (!optJson.isNull("ProblemList")) {
            optJson.optJSONArray("ProblemList")?.let { array ->
                parseMoreProblems(array)
            }
        }
    }

    /**
     * 解析常见问题列表
     */
    private fun parseCommonProblems(array: JSONArray) {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val id = item.optInt("ID")
            val problem = item.optString("Problem")

            FeedBackCommonProModel().apply {
                itemId = id
                this.problem = problem
                commonList.add(this)
            }
        }
    }

    /**
     * 解析相关问题列表
     */
    private fun parseMoreProblems(array: JSONArray) {
        for (i in 0 until array.length()) {
            // getJSONObject throws a JSONException if an element is not an object, which aborts
            // construction of the whole response.
            val item = array.getJSONObject(i)
            val id = item.optInt("ID")
            val parentId = item.optInt("ParentID")
            val problem = item.optString("Problem")
            val icon = item.optString("Icon")

            FeedBackMoreProModel().apply {
                itemId = id
                this.parentId = parentId
                this.problem = problem
                this.icon = icon

                // ParentID 0, which is also what optInt returns when the key is missing, marks a
                // top-level entry; any other value files the entry under that parent. For example,
                // entries with ParentID 0, 5, 5 give one moreList entry and a two-item list at key
                // 5, because add returns a non-null Boolean and the put runs only for the first
                // child.
                if (parentId == 0) {
                    moreList.add(this)
                } else {
                    // 只在子项存在时获取或创建列表
                    moreItemList.get(parentId)?.add(this)
                        ?: moreItemList.put(parentId, arrayListOf(this))
                }
            }
        }
    }
}
