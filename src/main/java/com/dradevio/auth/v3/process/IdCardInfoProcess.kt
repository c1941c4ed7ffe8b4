/*
 * Loads the ID card details recognised by OCR and submits the user's edited version of them.
 * Construction reads the ocrLogId extra from the activity's intent and starts the load right away.
 * A valid response fills the name and ID number states and moves loadState to LoadSuccess. A
 * failed response moves it to LoadError and opens a dialog that can either retry or close.
 * submitIdCard later sends the values along with the same ocrLogId and the longTerm flag, and
 * release cancels both requests and dismisses the dialog.
 */
package com.dradevio.auth.v3.process

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.DriverStatusTask2
import com.dradevio.net.driver.LocationSubmitTask
import com.dradevio.net.driver.OcrVerifyRequest
import com.dradevio.net.driver.PlainJsonResponseB
import com.dradevio.net.driver.SecondSubmitRequest
import com.dradevio.net.driver.V3InfoResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder

/**
 * 身份证信息填写的逻辑处理类
 */
class IdCardInfoProcess(val activity: Activity) {

    /**
     * 数据加载请求
     */
    private var loadRequest: DriverStatusTask2? = null

    /**
     * 信息提交请求
     */
    private var submitRequest: LocationSubmitTask? = null

    /**
     * 错误提示弹窗
     */
    private var errorDialog: DialogBuilder<Any>? = null

    /**
     * 加载状态
     */
    val loadState = mutableStateOf<LoadState>(LoadState.Loading)

    /**
     * 姓名
     */
    val name = mutableStateOf("")

    /**
     * 身份证号
     */
    val idCard = mutableStateOf("")

    /**
     * 联系电话
     */
    val phone = mutableStateOf("")

    /**
     * 联系地址
     */
    val address = mutableStateOf("")

    /**
     * 是否长期
     */
    val longTerm = mutableStateOf(false)


    /**
     * 记录Ocr返回的logId
     */
    private var ocrLogId: String? = null

    /**
     * This runs during construction, so the activity must already carry its intent; if the
     * ocrLogId extra is absent, null is sent with the load request.
     */
    init {
        loadState.value = LoadState.Loading
        ocrLogId = activity.intent.getStringExtra("ocrLogId")
        loadInfo(ocrLogId)
    }

    private fun loadInfo(ocrLogId: String?) {
        // Cancelling first means a retry from the error dialog replaces any earlier load.
        cancelLoad()
        loadRequest = DriverStatusTask2(activity)
        loadRequest?.enqueue(OcrVerifyRequest(ocrLogId), object :
            ResponseCallback<V3InfoResponse> {
            override fun onResponse(response: ApiResponse<V3InfoResponse>) {
                if (response.isValid) {
                    // 请求成功
                    response.data.v3InfoBean?.let { bean ->
                        name.value = bean.name ?: ""
                        idCard.value = bean.idNumber ?: ""
                        // Phone and address are reset to empty whenever the response carries info,
                        // and a missing name or ID number becomes an empty string.
                        phone.value = ""
                        address.value = ""
                        // 是否长期
                        longTerm.value = bean.secondSubmit == 1
                    }
                    // LoadSuccess is set even when v3InfoBean is null, and the fields then keep
                    // their previous values.
                    loadState.value = LoadState.LoadSuccess
                } else {
                    // 请求失败
                    loadState.value = LoadState.LoadError
                    showErrorDialog(response.message)
                }
            }
        })
    }


    /**
     * 显示错误提示弹窗
     */
    private fun showErrorDialog(message: String?) {
        // An older dialog is dismissed first, so repeated failures show only one dialog.
        errorDialog?.dismiss()
        errorDialog = DialogBuilder(activity)
        errorDialog?.titleProcess?.apply {
            setButtonType(1)
            setTitle("网络异常")
            setSubTitle(message)
            setCancelText("取消")
            setSureText("重试")
            // A which value of 1 reloads with the same ocrLogId, and any other value closes the
            // activity.
            setClickListener { _, which, _ ->
                if (which == 1) {
                    // 重试
                    loadInfo(ocrLogId)
                } else {
                    activity.finish()
                }
                true
            }
        }
        errorDialog?.show()
    }

    /**
     * 取消数据加载请求
     */
    private fun cancelLoad() {
        loadRequest?.cancel()
    }

    /**
     * 取消提交请求
     */
    private fun cancelSubmit() {
        submitRequest?.cancel()
    }

    /**
     * 释放资源
     */
    fun release() {
        cancelLoad()
        cancelSubmit()
        errorDialog?.dismiss()
    }

    /**
     * 跳转到上传身份证页面
     */
    fun navigateHome() {
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result duty to the upload page, so
        // what that page returns reaches this activity's caller once this one finishes.
        val intent = IntentRouter.createUploadIdCard(activity)
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }
        ActivityLauncher.startActivity(activity, intent)
        activity.finish()
    }

    /**
     * 提交身份证信息
     */
    fun submitIdCard(
        name: String,
        idCard: String,
        phone: String,
        address: String,
        job: String
    ) {
        cancelSubmit()
        // Only longTerm and ocrLogId come from this object; the text fields come from the
        // parameters and not from the name, idCard, phone and address states.
        val request = SecondSubmitRequest()
        request.orcLogId = ocrLogId
        request.secondSubmit = if (longTerm.value) 1 else 0
        request.realName = name
        request.idNumber = idCard
        request.secondContact = phone
        request.address = address
        request.professionContent = job

        val task = LocationSubmitTask(activity)
        submitRequest = task
        task.enqueue(request, object : ResponseCallback<PlainJsonResponseB> {
            override fun onResponse(response: ApiResponse<PlainJsonResponseB>) {
                if (response.isValid) {
                    AppUtils.showToast(activity, "提交成功")
                    // On failure only a toast is shown, and the screen stays open for another
                    // attempt.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    AppUtils.showToast(activity, response.message)
                }
            }
        })
    }

    /**
     * 数据加载状态
     */
    enum class LoadState {
        // 加载中
        Loading,

        // 加载失败
        LoadError,

        // 加载成功
        LoadSuccess
    }
}
