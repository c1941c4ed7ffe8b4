/*
 * Turns PayManager's success or failure into the activity result and closes the activity. Both
 * outcomes return RESULT_OK, so the caller must read payResult (1 or 0) to tell them apart.
 */
package com.dradevio.webview.process

import android.app.Activity
import android.content.Intent
import com.dradevio.pay.utils.PayManager
import com.dradevio.webview.bean.GotoBackUrlPay

class BackUrlPayCallback internal constructor(
    private val pay: GotoBackUrlPay,
    private val process: BackUrlPayProcess
) : PayManager.PayCallback {

    override fun onSuccess() {
        val data = Intent()
        data.putExtra("payResult", 1)
        // backType and backUrl are copied from the command and sent back only on success.
        data.putExtra("backType", pay.backType)
        data.putExtra("backUrl", pay.backUrl)
        process.getActivity().setResult(Activity.RESULT_OK, data)
        process.getActivity().finish()
    }

    override fun onFail(code: Int, message: String) {
        val data = Intent()
        data.putExtra("payResult", 0)

        data.putExtra("message", message)
        // tipType comes from the owning process; for example, payType 3 with code 0 gives 1.
        data.putExtra(
            "tipType", process.computeTipType(
                pay,
                code
            )
        )
        process.getActivity().setResult(Activity.RESULT_OK, data)
        process.getActivity().finish()
    }
}
