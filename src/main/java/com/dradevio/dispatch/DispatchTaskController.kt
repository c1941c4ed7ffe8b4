/*
 * Loads, shows and submits a dispatched task for DispatchDialogActivity. handleIntent reads the
 * task number, takes a serialized detail from the intent when present, starts a nearby-place
 * search helper, then reports that detail at once or fetches it. notifyDetail searches around the
 * task's location, and the first nearby place found reaches the listener through onAddressFound.
 * submitTask sends an exit request whose result opens the driver dispatch map or shows the error.
 * release must be called on destroy to drop the helper and both kinds of request.
 */
package com.dradevio.dispatch

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.finalsmaplibs.MapTypeInfo
import com.dradevio.geo.AddressInfo
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.TaskDetailResponse
import com.dradevio.net.driver.TaskNumRequest
import com.dradevio.net.driver.TaskSubmitTask
import com.dradevio.net.driver.dispatch.DispatchExitQuery
import com.dradevio.net.driver.dispatch.DispatchExitRequest
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.poi.AddressResult
import com.dradevio.poi.NearbyPlace
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.geo.PoiSearchHelper

/**
 * 页面描述：派单页面控制器
 *
 * 职责：封装网络请求、地理编码等业务逻辑。
 */
class DispatchTaskController(
    val context: Activity,
    val listener: DispatchTaskListener?
) {
    /**
     * Detail and submit requests are tracked apart, so each cancel clears only its own.
     */
    var detailRequest: TaskSubmitTask? = null
    var submitRequest: DispatchExitQuery? = null
    /**
     * Set only from the intent extra; a fetched detail goes to the listener but is not stored
     * here.
     */
    var detail: DispatchTaskDetail? = null
    var geoLocator: PoiSearchHelper? = null
    var taskNum: String = ""

    fun release() {
        stopGeoLookup()
        cancelSubmitRequest()
        cancelDetailRequest()
    }


    fun fetchDetail() {
        cancelDetailRequest()
        // Any earlier detail request is cancelled first, so only the latest can answer.
        detailRequest = TaskSubmitTask(context).also { query ->
            query.sendRequest(TaskNumRequest(taskNum)) {
                handleDetailResult(this, it)
            }
        }
    }

    fun submitTask() {
        submitRequest = DispatchExitQuery(context, true).also { query ->
            query.sendRequest(DispatchExitRequest(taskNum)) {
                handleSubmitResult(this, it)
            }
        }

    }

    private fun startGeoLookup() {
        geoLocator = PoiSearchHelper(context).apply {
            setPoiCallback(object : PoiSearchHelper.PoiSearchCallback {
                override fun onPoiListResult(
                    ownerCity: AddressInfo?,
                    searchKey: LatLng?,
                    entries: List<NearbyPlace>?,
                    poiType: MapTypeInfo?
                ) {
                    // Only the first place is used; a null or empty list reports nothing.
                    if (!entries.isNullOrEmpty()) {
                        listener?.onAddressFound(entries[0].address)
                    }

                }

                // Detail results are ignored; only the nearby-list callback matters here.
                override fun onPoiDetailResult(
                    entry: AddressResult?,
                    poiType: MapTypeInfo?
                ) {
                }

            })
        }
    }


    private fun moveMapTo(latLng: LatLng) {
        // Does nothing when the helper is null, before startGeoLookup or after release.
        geoLocator?.searchAround(latLng)
    }


    private fun stopGeoLookup() {
        geoLocator?.let {
            it.release()
            geoLocator = null
        }
    }


    fun cancelSubmitRequest() {
        submitRequest?.let {
            it.cancel()
            submitRequest = null
        }
    }

    private fun cancelDetailRequest() {
        detailRequest?.let {
            it.cancel()
            detailRequest = null
        }
    }

    private fun notifyDetail(detail: DispatchTaskDetail?) {
        // The detail may be null here; its poi is still converted and searched around.
        val mTaskLatLng: LatLng = AppUtils.convertToLatLng(detail?.poi)
        moveMapTo(mTaskLatLng)
        listener?.onDetailLoaded(detail)
    }

    fun handleIntent(intent: Intent) {
        taskNum = intent.getStringExtra("taskNum") ?: ""
        // If reading or casting the extra throws, detail stays null and the task is fetched with
        // the number from the "taskNum" extra.
        if (intent.hasExtra("taskDetail")) {
            try {
                detail = intent.getSerializableExtra("taskDetail") as DispatchTaskDetail?
                taskNum = detail?.taskNum ?: ""
                // Example: a serialized detail with an empty taskNum falls back to the configured
                // dispatch taskId.
                if (TextUtils.isEmpty(taskNum)) {
                    taskNum = AppServices.getBaseDispatchConfig().taskId
                }
            } catch (e: Exception) {
            }
        }
        // The helper must exist before notifyDetail, or its nearby search is skipped.
        startGeoLookup()
        if (detail != null) {
            notifyDetail(detail)
            listener?.onDetailLoaded(detail)
        } else {
            fetchDetail()
        }
    }

    companion object {
        private fun handleDetailResult(
            helper: DispatchTaskController, response: ApiResponse<*>
        ) {
            if (response.isValid) {
                // Sent on every valid detail response, whatever the status.
                AppUtils.startIntent(helper.context, Intent("dispatch_state_change"))
                // A status other than type zero closes the dialog with no toast; a type-zero
                // status forwards the detail and starts the address search.
                if (OrderKindChecker.isTypeZero((response.data as TaskDetailResponse).taskStatus)) {
                    helper.notifyDetail((response.data as TaskDetailResponse?)?.detail)
                } else {
                    helper.context.finish()
                }
            } else {
                AppUtils.showToast(helper.context, response.message)
                helper.context.finish()
            }
        }

        private fun handleSubmitResult(
            helper: DispatchTaskController, response: ApiResponse<*>
        ) {
            if (response.isValid) {
                val intent = IntentRouter.createDriverDispatchMap(helper.context)
                ActivityLauncher.startActivity(helper.context, intent)
                helper.context.finish()
            } else {
                // 请求失败 - 显示错误信息
                AppUtils.showToast(helper.context, response.message)
                // An invalid response always shows a toast, but closes only when isSuccess is
                // true; otherwise the dialog stays open and can be submitted again.
                if (response.isSuccess) {
                    helper.context.finish()
                }
            }
        }
    }
}
