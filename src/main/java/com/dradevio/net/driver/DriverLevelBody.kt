/*
 * Parses the driver grade response into one BaseDriverResponse. The constructor reads the JSON,
 * and parseDriverLevel fills the top-level fields, the grade-change detail list and the grade
 * option list, then sorts the options by score. isDetailBelowLimit compares the parsed detail
 * count with the fixed limit of 20, which detailLimit exposes to callers. Malformed top-level JSON
 * throws from the constructor, but a bad array element is only logged and skipped.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

class DriverLevelBody(json: String) : JsonBean(json) {
    /**
     * Assigned during construction, so after construction it is non-null unless a caller sets it
     * back to null.
     */
    var driverLevelModel: BaseDriverResponse? = null

    companion object {
        private const val MAX_DETAIL_COUNT = 20
        val detailLimit: Int get() = MAX_DETAIL_COUNT

        /**
         * Orders options ascending by count, which comes from the Score key. With counts 300 and
         * 100 the result is 200, so the option with 100 sorts first.
         */
        private fun compareGrade(
            first: BaseDriverResponse.DriverOption,
            second: BaseDriverResponse.DriverOption
        ): Int {
            return first.count - second.count
        }
    }

    init {
        val jsonObject = JSONObject(json)
        parseDriverLevel(jsonObject)
    }

    val isDetailBelowLimit: Boolean
        get() {
            // Returns false rather than failing when the model or its item list is null. With 19
            // items the result is true; with 20 or more it is false.
            val model = driverLevelModel ?: return false
            val items = model.items ?: return false
            return items.size < MAX_DETAIL_COUNT
        }

    private fun parseDriverLevel(jsonObject: JSONObject) {
        val baseDriverResponse = BaseDriverResponse().also {
            it.title = jsonObject.optString("Title")
            it.description = jsonObject.optString("HowUpgradePage")
            it.status = jsonObject.optInt("SyntheticGradeScore")
        }
        // Assigned before the arrays are read, so the model exists even when both arrays are
        // missing.
        driverLevelModel = baseDriverResponse

        val items = ArrayList<BaseDriverResponse.DriverItem>()

        //分值变更数组
        val itemArray = jsonObject.optJSONArray("GrdeDetailList")
        // optJSONArray returns null for a missing or non-array key; in that case the loop is
        // skipped and items stays an empty list.
        if (itemArray != null) {
            for (i in 0 until itemArray.length()) {
                // getJSONObject throws for an element that is not an object; that element is
                // skipped and the loop continues with the next index.
                try {
                    val itemObject = itemArray.getJSONObject(i)

                    val item = BaseDriverResponse.DriverItem().apply {
                        this.url = itemObject.optString("AddTime")
                        this.label = itemObject.optString("AfterGrdeScore")
                        // GrdeScore falls back to the string "0" when absent, while the other item
                        // strings fall back to empty.
                        this.value = itemObject.optString("GrdeScore", "0")
                        this.name = itemObject.optString("Note")
                    }
                    items.add(item)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        baseDriverResponse.items = items

        val optionList = ArrayList<BaseDriverResponse.DriverOption>()

        val optionArray = jsonObject.optJSONArray("GrdeList")
        if (optionArray != null) {
            for (i in 0 until optionArray.length()) {
                try {
                    val optionObject = optionArray.getJSONObject(i)

                    val option = BaseDriverResponse.DriverOption().apply {
                        text = optionObject.optString("GradeName")
                        sortIndex = optionObject.optInt("Grade", 0)
                        count = optionObject.optInt("Score", 0)
                        caption = optionObject.optString("AvoidRelegation", "")
                    }
                    optionList.add(option)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        // Sorting runs after every option is collected, so the final order follows Score rather
        // than the order in GrdeList.
        Collections.sort(optionList) { first, second ->
            return@sort compareGrade(first, second)
        }
        baseDriverResponse.options = optionList

        baseDriverResponse.hint = jsonObject.optString("SmallUTips")
        baseDriverResponse.subtitle = jsonObject.optString("PromotionTips")
        baseDriverResponse.icon = jsonObject.optString("TotalFinishMoney")
        baseDriverResponse.iconUrl = jsonObject.optString("TotalFinishNum")
        baseDriverResponse.image = jsonObject.optString("TotalGoodCommentNum")
        // NowSyntheticGrade defaults to "1" when absent, unlike the neighbouring strings.
        baseDriverResponse.buttonText = jsonObject.optString("NowSyntheticGrade", "1")
        //骑手荣耀分享url
        baseDriverResponse.tips = jsonObject.optString("GloryShareUrl")
        //避免降级
        baseDriverResponse.remark = jsonObject.optString("AvoidRelegationPage")
    }
}
