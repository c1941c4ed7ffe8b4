/*
 * Drives the photo steps of an order detail screen. checkSupplyThenProceed may first show a
 * supply-goods dialog, gated by a feature flag, the order's level group, a city rule switch and a
 * per-order saved flag, and then opens the camera for the first step; startSecondStep opens it for
 * the second step. The host activity must forward camera results to onPhotoResult, which builds an
 * OrderFinishReq and hands it to SgbUploadProcess. orderModel must be set before these run,
 * because most paths dereference it with !!.
 */
package com.dradevio.sendgetbuy.process

import android.content.Context
import android.content.Intent
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.dialog.SupplyGoodsDialog
import com.dradevio.net.driver.AwardGoodsResponse
import com.dradevio.net.driver.DriverStateHolder
import com.dradevio.net.driver.OrderIdRequest3
import com.dradevio.net.driver.SimpleNetTask
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.sharepreference.SharedPrefStore
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.ConfigPreferences
import com.dradevio.util.IntentRouter

class SgbOrderProcess2(
    private val context: Context,
    private val detailActivity: SgbOrderDetailActivity
) {

    var orderModel: OrderModel? = null

    /**
     * Built with this instance so the upload process can clear the saved supply flag after a
     * successful upload.
     */
    private val uploadProcess: SgbUploadProcess? = SgbUploadProcess(detailActivity, this)

    var orderDialog: SupplyGoodsDialog? = null
    private var pendingRequest: SimpleNetTask? = null
    private val application: UuApplication = AppUtils.getBaseApplication(context)
    private var saveConfig: SharedPrefStore? = null

    /**
     * Creates the preference store on first access, keyed by the current order's fromAddress. It
     * is then kept, so a later change to orderModel does not switch stores.
     */
    private val uuSaveConfig2: SharedPrefStore
        get() {
            if (saveConfig == null) {
                saveConfig = ConfigPreferences(context, orderModel!!.fromAddress)
            }
            return saveConfig!!
        }

    private fun startNextStep() {
        val order = orderModel!!
        // Reports the status with 4 and "1" before opening the camera; startSecondStep reports
        // with the order type and "3".
        detailActivity.reportOrderStatus(order.status, order.payStatus, 4, "1")

        val cancelable = AppServices.isOrderCancelable(order)
        // When the feature is available, the camera opens with a limit of 6 and a trailing 2;
        // otherwise the begin-sign and cancelable flags are computed from the order. Both paths
        // use request code A, so the result takes the first branch of onPhotoResult.
        if (FeatureAvailability.isAvailable()) {
            val intent = IntentRouter.createMultiPhotoCameraWithMax(
                context, 6, false, false, order.fromAddress, 2
            )
            ActivityLauncher.startActivityForResult(detailActivity, intent, SgbOrderDetailActivity.REQUEST_CODE_SUB_ACTIVITY_A)
        } else {
            // Begin-sign is requested only when both the status check and the parent-order check
            // pass.
            val needBeginSign =
                OrderTypeJudge.isType3Or5(order.status) &&
                OrderTypeJudge.isSpecificType(order.topParentOrderID, order.fromAddress)
            val intent = IntentRouter.createMultiPhotoCamera(
                context, 1, needBeginSign, cancelable, order.fromAddress
            )
            ActivityLauncher.startActivityForResult(detailActivity, intent, SgbOrderDetailActivity.REQUEST_CODE_SUB_ACTIVITY_A)
        }
    }

    private fun needsSupplyGoods(): Boolean {
        // This is the same availability flag as in startNextStep; while it is on, the supply
        // dialog is never requested.
        if (FeatureAvailability.isAvailable()) {
            return false
        }
        val order = orderModel!!
        if (TypeGroupChecker.isGroupEighty(order.level)) {
            return false
        }
        val cityRule = application.orderCache
        val rule = cityRule.getItemRules(order.remark2, order.estimatedTime)
        // Only a switch value of exactly 1 enables the dialog; any other value skips it.
        return rule.driverSupplementGoodsTypeSwitch == 1
    }

    private fun showSupplyDialog(text: String?, list: List<DriverStateHolder>) {
        val dialog = SupplyGoodsDialog(context)
        orderDialog = dialog
        dialog.bindGoods(orderModel!!.fromAddress, text, list)
        dialog.setOnSuccessListener(object : SupplyGoodsDialog.OnSuccessListener {
            override fun onSuccess() {
                // Saving "1" under this key makes checkSupplyThenProceed skip the dialog on later
                // calls for the same order, until SgbUploadProcess removes the key.
                saveString("SupplyGoodsInfo", "1")
                startNextStep()
            }
        })
        dialog.show()
    }

    private fun onSupplyInfoResponse(response: ApiResponse<*>) {
        // A failed lookup does not block the flow: the camera step starts as if no supply were
        // needed.
        if (response.isValid) {
            val result = response.data as AwardGoodsResponse
            showSupplyDialog(result.awardDescription, result.mList)
        } else {
            startNextStep()
        }
    }

    private fun cancelRequest() {
        pendingRequest?.cancel()
    }

    fun checkSupplyThenProceed() {
        // Example: with the switch at 1 and nothing saved, the supply info is requested first.
        // Once the dialog succeeds and "1" is saved, the next call goes straight to startNextStep.
        if (needsSupplyGoods() && "1" != getSavedString("SupplyGoodsInfo")) {
            requestSupplyInfo()
        } else {
            startNextStep()
        }
    }

    fun startSecondStep() {
        val order = orderModel!!
        detailActivity.reportOrderStatus(
            order.status, order.payStatus, order.orderType, "3"
        )

        val needBeginSign =
            OrderTypeJudge.isType3Or5(order.status) &&
            OrderTypeJudge.isSpecificType(order.topParentOrderID, order.fromAddress)
        val intent = IntentRouter.createMultiPhotoCamera(
            context, 0, needBeginSign, false, order.fromAddress
        )
        ActivityLauncher.startActivityForResult(detailActivity, intent, SgbOrderDetailActivity.REQUEST_CODE_SUB_ACTIVITY_B)
    }

    fun getSavedString(key: String?): String {
        // A missing key reads as an empty string, which never equals "1".
        return uuSaveConfig2.getString(key, "")
    }

    fun onPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns without uploading when the camera returned no data or no photo list.
        if (data == null) return

        val photoPaths = data.getStringArrayListExtra("PhotoData")
        val distanceError = data.getBooleanExtra("distanceError", false)
        if (photoPaths == null) return

        // Worked values: request code A gives status 2, upload type 5 and type 0. Request code B
        // gives status 12, upload type 12 and type 1. Any other code falls back to A's values. A
        // distance error sets the flag to 2, otherwise it is 1.
        val distanceFlag = if (distanceError) 2 else 1
        var loadingTitleRes = 5
        var nextStatus = 2
        var type: Int

        if (requestCode == SgbOrderDetailActivity.REQUEST_CODE_SUB_ACTIVITY_A) {
            type = 0
        } else if (requestCode == SgbOrderDetailActivity.REQUEST_CODE_SUB_ACTIVITY_B) {
            nextStatus = 12
            loadingTitleRes = 12
            type = 1
        } else {
            type = 0
        }

        val order = orderModel!!
        val req = OrderFinishReq(order.fromAddress, order.level, nextStatus, "", order.orderType, distanceFlag)
        val process = uploadProcess
        if (process != null) {
            // The upload type and current order are copied onto the upload process just before the
            // upload, because it reads both when building the request.
            process.uploadType = loadingTitleRes
            process.orderModel = orderModel
            process.uploadPhotos(req, photoPaths, type)
        }
    }

    /**
     * Dismisses the supply dialog and cancels the lookup, but leaves the upload process untouched.
     */
    fun dismissAll() {
        orderDialog?.dismiss()
        orderDialog = null
        cancelRequest()
    }

    fun saveString(key: String?, value: String?) {
        uuSaveConfig2.putString(key, value)
    }

    fun removeSaved(key: String?) {
        uuSaveConfig2.remove(key)
    }

    fun requestSupplyInfo() {
        // Does nothing when no order is set, unlike the other entry points, which would throw.
        val order = orderModel ?: return
        cancelRequest()
        val task = SimpleNetTask(context)
        pendingRequest = task
        task.execute(OrderIdRequest3(order.fromAddress)) { response -> onSupplyInfoResponse(response) }
    }
}
