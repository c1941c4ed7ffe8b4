/*
 * Drives the confirm-goods screen: it collects exactly three goods photos and an optional amount,
 * then uploads them with the order id. A placeholder tag is kept at the end of the photo list
 * whenever fewer than three real photos are present; the add, fail and complete handlers all rely
 * on that rule. startStatusQuery loads the amount limits into moneyLimit, and onComplete uses them
 * to either submit directly or validate the amount and ask for confirmation first. A successful
 * upload sets RESULT_OK and finishes the activity, and dismissAll closes the dialog and cancels
 * any network work.
 */
package com.dradevio.sendgetbuy.process

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.OrderIdRequest
import com.dradevio.net.driver.StatusQueryTask
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.PayGoodsRequest
import com.dradevio.net.upload.request.UploadFileDataRequest
import com.dradevio.order.bean.GoodsMoneyLimit
import com.dradevio.sendgetbuy.activity.SureGoodsMoneyActivity
import com.dradevio.sendgetbuy.view.SgbActionListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder

class SureGoodsProcessor(val activity: AppCompatActivity, val orderId: String) :
    SgbActionListener {

    companion object {
        /**
         * Marks the slot that opens the camera; it is never a real path and is expected only as
         * the last element.
         */
        const val ADD_TAG = "add"
    }


    // 商品照片列表
    var pictures: SnapshotStateList<String> = mutableStateListOf()

    // 是否可以提交
    var submitEnabled = mutableStateOf(true)

    // 商品金额（输入框显示）
    var goodsMoney = mutableStateOf("")

    //商品金额限制
    var moneyLimit = mutableStateOf<GoodsMoneyLimit?>(null)

    //商品信息上传
    private var upload: RealUpload? = null

    //状态查询
    var statusQueryTask: StatusQueryTask? = null

    //金额确认弹窗
    var confirmDialog: DialogBuilder<Any>? = null


    init {
        // Starts with just the add slot, so an empty screen shows one add button.
        pictures.add(ADD_TAG)
    }

    private fun cancelStatusQuery() {
        statusQueryTask?.cancel()
        statusQueryTask = null
    }

    /**
     * Called before each new upload, so at most one upload is in flight.
     */
    private fun cancelUpload() {
        upload?.release()
        upload = null
    }

    /**
     * Builds the dialog once; title and message are set on every call, and it is shown only if not
     * already showing.
     */
    private fun showConfirmDialog(title: String, message: String) {
        if (confirmDialog == null) {
            confirmDialog = DialogBuilder<Any>(activity).apply {
                process.apply {
                    setButtonType(1)
                    setClickListener { dialog, which, extra ->
                        when (which) {
                            0 -> {//取消
                                dialog.close()
                            }

                            1 -> {//提交
                                // The only path from the dialog to the upload; the cancel button
                                // just closes the dialog.
                                submitGoods()
                            }
                        }
                        true
                    }
                    setCancelable2(false)
                    setCanceledOnTouchOutside2(false)
                    setCancelText("取消")
                    setSureText("确定")
                }
            }
        }
        confirmDialog?.process?.apply {
            setTitle(title)
            setSubTitle(message)
        }
        if (confirmDialog?.isShowing == false) {
            confirmDialog?.show()
        }
    }

    fun submitGoods() {
        cancelUpload()

        // An empty amount is sent as "-1", which happens when the limit config does not ask for an
        // amount.
        val goodsMoneyStr = goodsMoney.value.ifEmpty { "-1" }
        val mPayGoodsRequest = PayGoodsRequest(goodsMoneyStr, orderId)
        val uploadFileDataRequest =
            UploadFileDataRequest.create(pictures.toList(), mPayGoodsRequest)
        upload = RealUpload(activity).apply {
            startUpload(uploadFileDataRequest, object : UploadCallback {
                override fun onUploadResult(upload: RealUpload, result: BaseNetConnection.NetResult) {
                    if (NetConnectionHelper.isSuccess(result)) {
                        AppUtils.showToast(activity, "提交成功")
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else {
                        AppUtils.showToast(activity, result.message)
                    }
                }
            })
        }
    }

    // ========== SgbActionListener 回调 ==========
    override fun onResult(index: Int, picturePath: String) {
        if (picturePath != ADD_TAG) {
            val imgList = ArrayList<String>()
            pictures.forEach { path -> imgList.add(path) }
            ActivityLauncher.startActivity(
                activity,
                IntentRouter.createImagePreview(
                    activity,
                    imgList,
                    index
                )
            )
        } else {
            // 打开相机添加图片
            val maxCount = 3 - pictures.size
            // Asks for the remaining slots. With [a, add], size 2 gives maxCount 1, and the
            // trailing tag adds 1 back, so 2 photos are requested.
            ActivityLauncher.startActivityForResult(
                activity,
                IntentRouter.createMultiPhotoCameraShowPhoto(
                    activity,
                    4,
                    false,
                    true,
                    orderId,
                    if (pictures.last() == ADD_TAG) maxCount + 1 else maxCount,
                    true
                ),
                SureGoodsMoneyActivity.REQUEST_PHOTO
            )
        }
    }

    /**
     * Removes the failed entry, then restores a trailing add slot if the list is empty or no
     * longer ends with it.
     */
    override fun onFail(index: Int, picturePath: String) {
        pictures.removeAt(index)
        if (pictures.size < 1 || pictures.last() != ADD_TAG) {
            pictures.add(ADD_TAG)
        }
    }

    override fun showMessage(money: String) {
        goodsMoney.value = money
    }

    override fun onComplete() {
        //是否够3张图
        val isEnough = pictures.size >= 3 && pictures.last() != ADD_TAG
        if (isEnough) {
            val mDueBean = moneyLimit.value
            // When moneyLimit is null or the flag is not 1, the amount is skipped and the upload
            // starts right away.
            if (mDueBean?.showConfirmGoodsMoney == 1) {
                val goodsMoneyStr = goodsMoney.value
                //是否输入金额
                if (goodsMoneyStr.isEmpty()) {
                    AppUtils.showToast(activity, "请输入商品金额")
                    return
                }
                // A trailing dot is stripped before parsing, so "12." parses as 12.0.
                val goodsMoneyD: Double = if (goodsMoneyStr.last().toString() == ".") {
                    goodsMoneyStr.replace(".", "").trim().toDoubleOrNull() ?: run {
                        AppUtils.showToast(activity, "请输入商品金额")
                        return
                    }
                } else {
                    goodsMoneyStr.trim().toDouble()
                }
                // Both limits are inclusive: with min 1 and max 500, both 1 and 500 lead to the
                // confirm dialog.
                if (mDueBean.minGoodsMoney <= goodsMoneyD && goodsMoneyD <= mDueBean.maxGoodsMoney) {
                    showConfirmDialog("操作提示", "商品费信息提交后将不可修改，是否确认提交？")
                    return
                }
                AppUtils.showToast(
                    activity,
                    "输入商品费最小${mDueBean.minGoodsMoney}元，上限${mDueBean.maxGoodsMoney}元，超出此金额后暂不支持线上收取"
                )
                return
            }
            submitGoods()
        } else {
            AppUtils.showToast(activity, "请补齐三张图片")
        }
    }

    override fun onCancel() {
        activity.finish()
    }

    fun startStatusQuery() {
        cancelStatusQuery()
        // Any earlier query is cancelled first; a successful result only overwrites moneyLimit
        // when it carries a non-null bean.
        statusQueryTask = StatusQueryTask(activity).apply {
            sendRequest(OrderIdRequest(orderId)) {
                if (it.isValid) {
                    val sureGoods = it.data.sureGoodsBean
                    if (sureGoods != null) {
                        moneyLimit.value = sureGoods
                    }
                } else {
                    AppUtils.showToast(activity, it.message)
                }
            }
        }
    }

    /**
     * Drops the trailing tag, appends the new paths, and adds the tag back while under three. For
     * example, [a, add] plus [b] becomes [a, b, add].
     */
    fun addPictures(imageList: List<String>) {
        if (pictures.last() == ADD_TAG) {
            pictures.remove(pictures.last())
        }
        imageList.forEach {
            pictures.add(it)
        }
        if (pictures.size < 3) {
            pictures.add(ADD_TAG)
        }
    }

    /**
     * Also releases the upload, so a pending result cannot finish the activity after this call.
     */
    fun dismissAll() {
        confirmDialog?.dismiss()
        cancelUpload()
        cancelStatusQuery()
    }
}
