/*
 * Shows a name and ID card number passed in the intent and, on confirm, submits them with
 * authType. The returned body is handed to the Tencent flow when authType is 1 or the Ks flow when
 * it is 2. On success the flow's result callback returns RESULT_OK with type 1 plus the order
 * number, the OCR order number, the code, the message and authType; otherwise it returns
 * RESULT_CANCELED. The again button instead returns RESULT_OK with type 0 and no other extras.
 * With action 1 in the intent, the submit starts as soon as the data loads, and subclasses may
 * replace initView and onConfirmPressed.
 */
package com.dradevio.auth.v2.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.auth.R
import com.dradevio.auth.v2.net.SubmitVerifyTask
import com.dradevio.auth.v2.view.InforBottomBtnView
import com.dradevio.auth.v2.view.InforNameIdcardView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auth/ocr_info_confirm")
open class OcrInfoConfirmActivity : BaseAuthActivity() {
    /**
     * 姓名
     */
    private var userName: String? = null

    /**
     * 身份证号
     */
    private var idCardNumber: String? = null

    /**
     * OCR订单号
     */
    private var ocrOrderNo: String? = null

    /**
     * 认证类型
     */
    private var authType = 1

    /**
     * 为1时进来后立即点击下一步
     */
    private var actionType = 0

    /**
     * 返回按钮
     */
    private var backButton: ImageView? = null

    /**
     * 身份信息显示
     */
    private var nameIdcardView: InforNameIdcardView? = null

    /**
     * 底部按钮
     */
    private var bottomBtnView: InforBottomBtnView? = null

    /**
     * 身份确认提交
     */
    private var confirmRequest: SubmitVerifyTask? = null

    /**
     * 取消返回
     */
    fun cancelAndFinish() {
        // Kept public so subclasses such as the Ks confirm screen can call it.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * 返回认证结果
     */
    private fun finishWithResult(success: Boolean, orderNo: String?, code: String?, message: String?) {
        // The caller tells the two RESULT_OK outcomes apart by the type extra: 1 here and 0 in
        // finishWithoutOcr.
        if (success) {
            val intent = Intent()
            intent.putExtra("type", 1)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("OcrOrderNo", ocrOrderNo)
            intent.putExtra("code", code)
            intent.putExtra("message", message)
            intent.putExtra("authType", authType)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            cancelAndFinish()
        }
    }

    /**
     * 取消Ocr不进入
     */
    private fun finishWithoutOcr() {
        val intent = Intent()
        intent.putExtra("type", 0)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 确认信息
     */
    private fun submitConfirm() {
        cancelConfirmRequest()
        val callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
            // A cancel is ignored, and the screen stays open.
            override fun onCancel(task: Any) {}
            override fun onSuccess(task: Any, responseObject: BaseNetConnection.NetResult) {
                val verifyTask = task as SubmitVerifyTask
                val body = verifyTask.body
                // An empty body, or an authType other than 1 or 2, starts no flow and leaves the
                // screen as it is.
                if (!TextUtils.isEmpty(body)) {
                    if (authType == 1) {
                        // 腾讯
                        startTencentAuth(body)
                    } else if (authType == 2) {
                        // 快手
                        startKsAuth(body!!)
                    }
                }
            }

            override fun onError(task: Any, error: BaseNetConnection.NetResult) {
                AppUtils.showToast(this@OcrInfoConfirmActivity, error.message)
                // After the error toast, onConfirmPressed decides what happens: nothing in this
                // class, and cancel and finish in the Ks subclass.
                onConfirmPressed()
            }
        }
        this.confirmRequest = SubmitVerifyTask(this, callback)
        // userName and idCardNumber come from the Name and IdCard extras, and the !! throws if
        // either was missing.
        val request = SubmitVerifyTask.VerifyRequest(authType, userName!!, idCardNumber!!)
        confirmRequest?.submitVerify(request)
    }

    /**
     * 取消确认信息
     */
    private fun cancelConfirmRequest() {
        confirmRequest?.onPrepare()
        confirmRequest = null
    }

    /**
     * 处理底部按钮
     */
    private fun handleBottomAction(action: Int) {
        // Tags other than tagNext and tagAgain are ignored.
        if (action == InforBottomBtnView.tagNext) {
            submitConfirm()
        } else if (action == InforBottomBtnView.tagAgain) {
            finishWithoutOcr()
        }
    }

    /**
     * 加载Intent数据
     */
    fun loadIntentData() {
        userName = intent.getStringExtra("Name")
        idCardNumber = intent.getStringExtra("IdCard")
        ocrOrderNo = intent.getStringExtra("OcrOrderNo")
        // authType defaults to 1 and action to 0 when these extras are absent.
        authType = intent.getIntExtra("AuthType", 1)
        actionType = intent.getIntExtra("action", 0)
        // The views are null when a subclass skips the layout, and the safe calls then skip the
        // display and button updates.
        nameIdcardView?.setNameAndIdcard(userName, idCardNumber)
        if (actionType == 1) {
            submitConfirm()
            // Because the submit has already been sent, the again button is hidden.
            bottomBtnView?.hideAgain()
        }
    }

    open fun initView() {
        setContentView(R.layout.activity_ocr_info_confirm)
        backButton = findViewById(R.id.iv_back)
        backButton?.setOnClickListener { v -> onClick(v) }
        nameIdcardView = findViewById(R.id.infor_name_idcard)
        bottomBtnView = findViewById(R.id.infor_bottom_btn)
        bottomBtnView?.setOnBottomBtnClick(object : InforBottomBtnView.OnBottomBtnClickListener {
            override fun onBottomBtnClick(tag: Int) {
                handleBottomAction(tag)
            }
        })
        // loadIntentData runs last so that the views it fills, and the button it hides, already
        // exist.
        loadIntentData()
    }

    override fun onKsAuthResult(success: Boolean, orderNo: String?, code: String?, message: String?) {
        // Both Ks and Tencent results end the screen through finishWithResult after the base class
        // has handled them.
        super.onKsAuthResult(success, orderNo, code, message)
        finishWithResult(success, orderNo, code, message)
    }

    fun onClick(v: View) {
        if (v == backButton) {
            cancelAndFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView is open, so a subclass override replaces the layout setup here.
        initView()
    }

    /**
     * Empty here; the submit error path calls it so that subclasses can react.
     */
    open fun onConfirmPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any pending confirm task is released when the screen is destroyed.
        cancelConfirmRequest()
    }

    override fun onTencentAuthResult(success: Boolean, orderNo: String?, code: String?, message: String?) {
        super.onTencentAuthResult(success, orderNo, code, message)
        finishWithResult(success, orderNo, code, message)
    }
}
