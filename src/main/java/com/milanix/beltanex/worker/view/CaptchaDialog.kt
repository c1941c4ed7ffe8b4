package com.milanix.beltanex.worker.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.net.base.CaptchaImageInfo
import com.dradevio.net.base.CaptchaRequest
import com.dradevio.net.base.CaptchaRequestBody
import com.dradevio.system.R
import finals.XEditTextView

@StabilityInferred(parameters = 0)
class CaptchaDialog(context: Context?) : DialogView(context!!), View.OnClickListener {
    private var closeButton: ImageView? = null
    private var codeInput: XEditTextView? = null
    private var captchaImage: View? = null
    private var submitButton: Button? = null
    private var captchaKey: String? = null
    private var captchaRequest: CaptchaRequest? = null
    private var listener: OnCaptchaSubmitListener? = null

    init {
        setContentView(R.layout.dialog_captcha)
        initWindow()
        // Back key and outside taps cannot close it. Only iv_close dismisses.
        setCancelable(false)
        bindViews()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss, so no captcha request is kept after the dialog closes.
        cancelRequest()
    }

    fun loadCaptcha(key: String?) {
        captchaKey = key
        // The typed code is cleared whenever a new image is requested.
        codeInput?.setText(null)
        // Any earlier request is cancelled first, so at most one request is held.
        cancelRequest()
        val request = CaptchaRequest(context)
        captchaRequest = request
        // key must be non-null here. A tap on the image reuses the stored key, so a first call
        // with null throws.
        request.sendRequest(CaptchaRequestBody(key!!)) { response ->
            if (response.isValid()) {
                captchaImage!!.setBackground(
                    BitmapDrawable((response.getData() as CaptchaImageInfo).bitmap),
                )
            } else {
                AppUtils.showToast(context, response.getMessage())
            }
        }
    }

    fun setOnCaptchaSubmitListener(listener: OnCaptchaSubmitListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> dismiss()
            // Tapping the image fetches a fresh one with the same key.
            R.id.iv_image_code -> loadCaptcha(captchaKey)
            R.id.btn_submit -> {
                val code = codeInput!!.text.toString()
                // Codes shorter than 4 characters are rejected with a toast. The submit listener
                // is not called and the dialog stays open.
                if (TextUtils.isEmpty(code) || code.length < 4) {
                    AppUtils.showToast(context, "请输入正确的图形验证码")
                } else {
                    // Submitting never dismisses the dialog; with no listener the tap does
                    // nothing.
                    listener?.onSubmit(code)
                }
            }
        }
    }

    private fun bindViews() {
        closeButton = findViewById(R.id.iv_close)
        codeInput = findViewById(R.id.et_code)
        captchaImage = findViewById(R.id.iv_image_code)
        submitButton = findViewById(R.id.btn_submit)
        closeButton?.setOnClickListener(this)
        captchaImage?.setOnClickListener(this)
        submitButton?.setOnClickListener(this)
    }

    private fun cancelRequest() {
        if (captchaRequest != null) {
            captchaRequest!!.cancel()
            captchaRequest = null
        }
    }

    interface OnCaptchaSubmitListener {
        fun onSubmit(code: String?)
    }
}
