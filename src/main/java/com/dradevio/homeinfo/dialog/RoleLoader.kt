/*
 * Runs two network flows for role switching: one fetches the available roles and one switches to a
 * chosen role type. loadRoles keeps the current list request in connection, and its callbacks drop
 * any result from an older request. loadRolesByType sends the switch request. A valid reply tells
 * the listener and then opens the main screen; an invalid one shows the server message as a toast.
 * setCallback must be called before results arrive. Otherwise the `?.` calls drop them silently.
 * cancelAll stops both flows, for example when the caller is torn down.
 */
package com.dradevio.homeinfo.dialog

import android.content.Context
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.RoleTypeListRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.NetSwitchRole
import com.dradevio.net.driver.RoleSwitchRequest
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 角色切换加载工具
 */
class RoleLoader(private val context: Context) {

    private var callback: RoleListListener? = null
    private var roleRequest: NetSwitchRole? = null
    private var connection: RoleTypeListRequest? = null

    private fun startHome() {
        val intent = IntentRouter.createFreightMainDefault(context)
        ActivityLauncher.startContextActivity(context, intent)
    }

    private fun notifyLoaded() {
        callback?.onRequestSucceeded()
    }

    /**
     * Nulling connection after onPrepare means any late callback from the old request fails the
     * identity check in loadRoles, so its result is ignored.
     */
    private fun cancelConnection() {
        connection?.onPrepare()
        connection = null
    }

    private fun cancelRequest() {
        roleRequest?.cancel()
    }

    /**
     * The order matters: the listener hears of success before the main screen is launched.
     */
    private fun handleResponse(response: ApiResponse<*>) {
        if (response.isValid) {
            notifyLoaded()
            startHome();
        } else {
            AppUtils.showToast(context, response.getMessage())
        }
    }

    /**
     * Each call replaces any pending list request, so only the most recent call can deliver a list
     * or a failure toast.
     */
    fun loadRoles() {
        cancelConnection()
        connection = RoleTypeListRequest(context, false, object : NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any) = Unit
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                // The list is delivered only when the callback source is the current RoleTypeListRequest.
                if (connection is RoleTypeListRequest && connection === this@RoleLoader.connection) {
                    callback?.onRoleList(connection.roleTypes)
                }
            }

            override fun onFail(connection: Any, mCode: BaseNetConnection.NetResult) {
                // Failures from a request that has since been replaced or cancelled are dropped
                // silently.
                if (connection !== this@RoleLoader.connection) return
                AppUtils.showToast(context, mCode.getMessage())
            }
        }).also {
            // connection is assigned before startRequest, so a callback fired during or right
            // after the start still matches the identity check.
            connection = it
            it.startRequest()
        }
    }

    fun cancelAll() {
        cancelRequest()
        cancelConnection()
    }

    fun setCallback(callback: RoleListListener) {
        this.callback = callback
    }

    /**
     * Any earlier switch request is cancelled first, so only the newest type's response reaches
     * handleResponse.
     */
    fun loadRolesByType(type: Int) {
        cancelRequest()
        roleRequest = NetSwitchRole(context)
        roleRequest?.sendRequest(RoleSwitchRequest(type)) {
            handleResponse(it)
        }
    }
}
