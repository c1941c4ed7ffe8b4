/*
 * Loads the birthday gift reward data and sends the claim action over the network. Each request
 * type keeps at most one live task and cancels the previous one before it starts a new one. A list
 * result is mapped to BirthdayReward and passed to the callback. A successful claim shows the
 * server message and reloads the list, so the new state reaches the callback the same way.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehallview.BirthdayReward
import com.dradevio.net.driver.hall.BirthdayGiftRequest
import com.dradevio.net.driver.hall.BirthdayGiftResponse
import com.dradevio.net.driver.hall.BirthdayGiftTask
import com.dradevio.net.driver.hall.HallActionRequest
import com.dradevio.net.driver.hall.HallActionTask
import com.dradevio.net.driver.hall.NetHomeBirthdayGiftResponseBody
import com.dradevio.retrofit2.bean.ApiResponse

@StabilityInferred(parameters = 0)
class HomeTaskLoader(private val appContext: Context) {

    private var taskListRequest: BirthdayGiftTask? = null
    private var receiveRequest: HallActionTask? = null

    /**
     * A null rewardItems list gives null rewards, and a null element inside it throws on the !!.
     */
    private fun toTaskListModel(data :NetHomeBirthdayGiftResponseBody): BirthdayReward {
        val status = data.rewardStatus
        val rewards = data.rewardItems?.map { rawItem ->
            BirthdayReward.Reward(
                rewardType = rawItem!!.rewardType,
                rewardContent = rawItem.rewardContent
            )
        }
        return BirthdayReward(status, rewards)
    }

    private fun onTaskListResult(response: ApiResponse<BirthdayGiftResponse>) {
        // If the call succeeds but the body is null, the callback is not called at all. Only
        // failure sends (false, null).
        if(response.isSuccess){
            val body = response.data?.data
            if (body != null) {
                val data = toTaskListModel(body)
                // Without a callback set through setCallback, the result is dropped.
                this.callback?.onResult(true, data)
            }
        }else{
            this.callback?.onResult(false, null);
        }
    }

    private fun onReceiveResult(response: ApiResponse<*>) {
        // The message is shown as a toast on success and on failure.
        AppUtils.showToast(appContext, response.message)
        if(response.isSuccess){
            // After a successful claim the list is fetched again, and that request cancels any
            // list request still in flight.
            loadTaskList()
        }
    }

    private fun cancelTaskListRequest() {
        this.taskListRequest?.cancel()
        this.taskListRequest = null
    }

    fun cancelReceiveRequest() {
        this.receiveRequest?.cancel()
        this.receiveRequest = null
    }

    /**
     * Set by setCallback. It should be set before loadTaskList if the first result is wanted.
     */
    private var callback : ToolLoadCallback? = null

    /**
     * Cancels both request types and clears the references, so late responses are not delivered
     * through them.
     */
    fun cancelAllRequests() {
        cancelTaskListRequest()
        cancelReceiveRequest()
    }

    fun loadTaskList() {
        cancelTaskListRequest()
        this.taskListRequest = BirthdayGiftTask(appContext)
        this.taskListRequest?.enqueue(BirthdayGiftRequest()){
            onTaskListResult(it)
        }
    }

    fun receiveTask() {
        cancelReceiveRequest()
        this.receiveRequest = HallActionTask(appContext)
        this.receiveRequest?.enqueue(HallActionRequest()){
            onReceiveResult(it)
        }
    }

    fun setCallback(callback: ToolLoadCallback){
        this.callback = callback
    }
}
