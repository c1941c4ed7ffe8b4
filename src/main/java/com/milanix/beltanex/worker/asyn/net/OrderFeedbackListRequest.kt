/*
 * Loads order feedback from the feedback URL in one of two modes and parses it into
 * OrderEvaluation objects. requestWithOrder turns record mode on and requestWithPage turns it off.
 * ParseData then either takes each item's own OrderCode (record mode) or fills feedbackMain from
 * the body's P-prefixed fields and copies its order code into every item. Items are appended to
 * feedbackList and sorted by serial ascending, and in record mode firstItemId takes the smallest
 * serial. Nothing here clears feedbackList, so items from every response this instance parses
 * accumulate in it.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.model.OrderEvaluation
import com.milanix.beltanex.worker.req.OpinionListReq
import com.milanix.beltanex.worker.req.QueryReq
import com.dradevio.util.GsonUtil
import java.util.Collections

class OrderFeedbackListRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, false, true, "", callback) {
    /**
     * Set by whichever request method ran last; ParseData reads it to pick where feedbackMain and
     * each item's order code come from.
     */
    private var isRecordMode = false
    var opinionText: String = ""
    var feedbackMain: OrderEvaluation = OrderEvaluation()
    var feedbackList: MutableList<OrderEvaluation> = ArrayList()
    /**
     * Assigned only by ParseData, in record mode with a non-empty list; otherwise it stays 0 or
     * keeps its earlier value.
     */
    var firstItemId: Long = 0
        private set
    var orderCode:String = ""

    fun requestWithOrder(req: OpinionListReq) {
        isRecordMode = true
        // The request carries both the string form of req and its Gson JSON.
        val params = buildParamsWithJson(req.toString(), 1, GsonUtil.toJson(req))
        if (params != null) {
            super.postData(
                mApp.getBaseSystemConfig().feedBackUrl, 1, params
            )
        } else if (mCallback != null) {
            mCallback.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    fun requestWithPage(req: QueryReq) {
        isRecordMode = false
        val params = buildParamsWithJson(req.toString(), 1, GsonUtil.toJson(req))
        if (params != null) {
            super.postData(
                mApp.getBaseSystemConfig().feedBackUrl, 1, params
            )
        } else if (mCallback != null) {
            mCallback.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            // A Body that is not a JSON object returns at once, skipping the sort and firstItemId.
            val obj = json.optJSONObject("Body") ?: return super.ParseData(mCode)
            if (!isRecordMode) {
                // In page mode the body itself describes the main feedback, which must be filled
                // before the loop copies its order code.
                feedbackMain.serial = obj.optLong("PID")
                feedbackMain.level = obj.optInt("PCType")
                feedbackMain.userId = obj.optString("PUserID")
                feedbackMain.opinion = obj.optString("POpinion")
                feedbackMain.addTime = obj.optString("PAddTime")
                feedbackMain.orderCode = obj.optString("OrderCode")
            }
            if (!obj.isNull("FeedBackDetailList")) {
                val array = obj.optJSONArray("FeedBackDetailList")
                if (array != null) {
                    var i = 0
                    val size = array.length()
                    while (i < size) {
                        val objItem = array.optJSONObject(i)
                        val serial = objItem.optLong("ID")
                        val orderId = objItem.optString("OrderID")
                        val level = objItem.optInt("CType")
                        val userId = objItem.optString("UserID")
                        val opinion = objItem.optString("Opinion")
                        val addTime = objItem.optString("AddTime")
                        val extra = objItem.optString("ProblemId")
                        val rank = objItem.optInt("StateSolve")
                        val feedbackImgs = objItem.optString("FeedbackImg")
                        val visibility = objItem.optInt("MessageType")
                        val item = OrderEvaluation().apply {
                            this.serial = serial
                            this.orderId = orderId
                            // Record-mode items carry their own OrderCode, while page-mode items
                            // all share feedbackMain's order code parsed just above.
                            if (isRecordMode) {
                                this.orderCode = objItem.optString("OrderCode")
                            } else {
                                this.orderCode = feedbackMain.orderCode
                            }
                            this.level = level
                            this.userId = userId
                            this.opinion = opinion
                            this.addTime = addTime
                            this.extra = extra
                            this.rank = rank
                            // FeedbackImg is stored in tag, next to ProblemId in extra, StateSolve
                            // in rank and MessageType in visibility.
                            this.tag = feedbackImgs
                            this.visibility = visibility
                        }
                        feedbackList.add(item)
                        i++
                    }
                }
            }
        }
        // 按 ID 升序排列
        val comparator =
            java.util.Comparator { first: OrderEvaluation, second: OrderEvaluation ->
                val left = first.serial
                val right = second.serial
                // For serials 7, 3, 5 the sort gives 3, 5, 7; equal serials compare as 0, and
                // Collections.sort is stable, so they keep their arrival order.
                if (left == right) {
                    0
                } else if (left > right) {
                    1
                } else {
                    -1
                }
            }
        Collections.sort(feedbackList, comparator)
        // After sorting, index 0 holds the smallest serial, 3 in the example above.
        if (isRecordMode && feedbackList.size > 0) {
            firstItemId = feedbackList[0].serial
        }
        return super.ParseData(mCode)
    }
}
