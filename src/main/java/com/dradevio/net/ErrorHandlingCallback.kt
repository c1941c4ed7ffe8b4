/*
 * Adapts UuBaseNetConnection so that a subclass only has to supply a Retrofit call and consume a
 * non-null body, while account-level errors are handled in one place. createCall forwards to
 * buildCall. handleData forwards non-null data down a chain of open hooks that ends in
 * onBodyParsed. Errors are shown as toasts or dialogs through AppUtils, using the connection's
 * context. deliverResponse reacts to server codes before the base class passes the response on.
 */
package com.dradevio.net

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.retrofit2.conn.UuBaseNetConnection
import com.dradevio.retrofit2.global.HttpStatusException
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor

abstract class ErrorHandlingCallback<R : BaseBean?, T : JsonBean?>
    (context: Context?) : UuBaseNetConnection<R, T>(context) {
    override fun cancel() {
        super.cancel()
    }

    /**
     * sendRequest, execute and request all just call enqueue with the same arguments, so any of
     * them starts the same request.
     */
    open fun sendRequest(request: R, callback: ResponseCallback<T>) = enqueue(request, callback)

    open fun execute(request: R, callback: ResponseCallback<T>) = enqueue(request, callback)

    open fun request(request: R, callback: ResponseCallback<T>) = enqueue(request, callback)

    override fun createCall(request: R): retrofit2.Call<ApiResponse<T>>? = buildCall(request)

    /**
     * Returns null unless a subclass overrides it with a real call.
     */
    open fun buildCall(request: R): retrofit2.Call<ApiResponse<T>>? = null

    override fun showError(response: ApiResponse<T>) {
        AppUtils.showToast(context, response.message)
    }

    // Subclasses take the parsed body under one of these names.
    override fun handleData(data: T?) {
        // Null data stops here, so no hook below runs for a response without a body.
        if (data != null) handleBody(data)
    }

    /**
     * Each hook calls the next one. A subclass that overrides a hook without calling super cuts
     * off the rest; for example, overriding checkBody skips checkResponse, onBodyReceived and
     * onBodyParsed.
     */
    open fun handleBody(body: T & Any) = handleResponse(body)
    open fun handleResponse(body: T & Any) = onSuccess(body)
    open fun onSuccess(response: T & Any) = onResult(response)
    open fun onResult(body: T & Any) = validateBody(body)
    open fun validateBody(body: T & Any) = processResult(body)
    open fun processResult(body: T & Any) = checkBody(body)
    open fun checkBody(body: T & Any) = checkResponse(body)
    open fun checkResponse(body: T & Any) = onBodyReceived(body)
    open fun onBodyReceived(body: T & Any) = onBodyParsed(body)
    open fun onBodyParsed(body: T & Any) {}

    override fun handleException(throwable: Throwable, uuResponse: ApiResponse<T>): Boolean {
        if (throwable is HttpStatusException) {
            // Status 1 is treated as an expired login: the message is copied into the response, a
            // type-3 dialog opens, and true is returned without consulting the base handler.
            if (throwable.status == 1) {
                uuResponse.message = throwable.message
                AppUtils.openDialogActivity(context, 3, "当前登录已经失效，请重新登录!")
                return true
            }
        }
        return super.handleException(throwable, uuResponse)
    }

    /**
     * The account-level error codes are handled here first; error codes not listed here, and -12, need no action.
     * The response then goes on to the caller's callback.
     */
    override fun deliverResponse(response: ApiResponse<T>) {
        if (response.code == -10) {
            AppUtils.openDialogActivity(context, 1, response.message)
        } else if (response.code == -100802) {
            AppUtils.openDialogActivity(context, 1, response.message)
            AppServices.getInstance().resetConfig()
        } else if (response.code == -12) {
            // -12 不做处理
        } else if (response.code == -2001003 || response.code == -3 ||
            response.code == -4 || response.code == -5
        ) {
            // For a logged-in user, these codes clear the login state, reset the config and show a
            // type-3 dialog with the code appended. For example, -4 gives the remote-login hint
            // followed by (-4).
            if (BaseUserInfoAccessor.isLoggedIn()) {
                if (canHandleRelogin()) {
                    val uu = AppServices.getInstance()
                    uu.appFunction.clearLoginState()
                    uu.resetConfig()
                    val hintInfo: String
                    hintInfo = if (response.code == -4) {
                        "您的账号在异地登录，请重新登录"
                    } else {
                        "当前登录已失效，请重新登录"
                    }
                    AppUtils.openDialogActivity(
                        context, 3,
                        hintInfo + "(" + response.code + ")"
                    )
                }
            } else {
                // A user who is not logged in only gets a refresh, and only when fixOtherLogin is 1.
                val uu = AppServices.getInstance()
                if (uu.systemConfig.fixOtherLogin == 1) {
                    uu.refreshAppFunction()
                }
            }
        } else if (response.code == -100803) {
            AppUtils.openDialogActivity(context, 1, response.message)
        }
        // Runs for every code, including those that opened a dialog, so the caller's callback
        // still receives the response.
        super.deliverResponse(response)
    }

    /**
     * It always returns true and is not open, so the logout branch above is never skipped.
     */
    fun canHandleRelogin(): Boolean {
        return true
    }
}
