/*
 * Routes an integer type to one of seventeen task classes. Each call creates a fresh instance and
 * hands it the shared Callback2 together with the caller's data and type, so every result comes
 * back with the values that identify its request. Each launched instance is kept in its own field
 * so that cancelAll() can reach it later. Tasks start through different entry methods (execute,
 * startRequest, restartLoad, startUpload, start); most receive the Bundle and one ignores it.
 */
package com.dradevio.service.normal

import android.content.Context
import android.os.Bundle
import com.dradevio.services.task.TaskRequest

/**
 * 任务启动器，根据不同的 [type] 启动对应的[TaskRequest]
 */
class TaskStarter<T>(
    var context: Context,
    var callback: TaskRequest.Callback2<T>
) {

    /**
     * Each field holds only the instance from the latest dispatch of its type, and stays null
     * until that type is first launched; cancelAll() reaches tasks only through these fields.
     */
    var primaryTask: WifiUploadTask<T>? = null
    var refreshTask: AccountRequestTask<T>? = null
    var prepayTask: DriverSyncTask<T>? = null
    var transferTask: PushRegisterTask<T>? = null
    var payTask: ShareUrlTask<T>? = null
    var confirmTask: CityConfigTask<T>? = null
    var evaluateTask: AsyncNetTask<T>? = null
    var shareTask: DriverInfoTask<T>? = null
    var reportTask: HomeInfoTask<T>? = null
    var reminderTask: UserUpdateTask<T>? = null
    var modifyTask: FileDownloadTask<T>? = null
    var tipTask: UploadTask<T>? = null
    var rateTask: OrderActionTask<T>? = null

    var orderDetailTask: OrderDetailTask<T>? = null
    var taskDispatchTask: TaskDispatchTask<T>? = null
    var orderInfoTask: OrderInfoTask<T>? = null
    var startTask: OrderReplyTask<T>? = null

    /**
     *  分发任务
     */
    fun dispatch(params: Bundle?, callbackData: T, type: Int) {
        // Type values other than 1 and 4 through 19 match no branch and are dropped without any
        // callback. Example: dispatch(params, data, 16) creates an OrderDetailTask and calls its
        // start(params).
        when (type) {
            1 -> launchPrimary(params, callbackData, type)
            4 -> launchPrepay(params, callbackData, type)
            5 -> launchTransfer(params, callbackData, type)
            6 -> launchPay(params, callbackData, type)
            7 -> launchConfirm(params, callbackData, type)
            8 -> launchEvaluate(params, callbackData, type)
            9 -> launchShare(params, callbackData, type)
            10 -> launchReport(params, callbackData, type)
            11 -> launchReminder(params, callbackData, type)
            12 -> launchModify(params, callbackData, type)
            13 -> launchRefresh(params, callbackData, type)
            14 -> launchTip(params, callbackData, type)
            15 -> launchRate(params, callbackData, type)
            16 -> launchOrderDetail(params, callbackData, type)
            17 -> launchStart(params, callbackData, type)
            18 -> launchTaskDispatch(params, callbackData, type)
            19 -> launchOrderInfo(params, callbackData, type)
        }
    }

    /**
     * 任务启动
     */
    private fun launchStart(params: Bundle?, callbackData: T, type: Int) {
        startTask = OrderReplyTask(context, callbackData, type)
        startTask?.setCallback(callback)
        startTask?.execute(params)
    }

    private fun launchModify(params: Bundle?, callbackData: T, type: Int) {
        modifyTask = FileDownloadTask(context, callbackData, type)
        modifyTask?.setCallback(callback)
        modifyTask?.execute(params)
    }

    private fun launchEvaluate(params: Bundle?, callbackData: T, type: Int) {
        evaluateTask = AsyncNetTask(context, callbackData, type)
        evaluateTask?.setCallback(callback)
        evaluateTask?.execute(params)
    }

    /**
     * 分享
     */
    private fun launchShare(params: Bundle?, callbackData: T, type: Int) {
        shareTask = DriverInfoTask(context, callbackData, type)
        shareTask?.setCallback(callback)
        shareTask?.execute(params)
    }

    private fun launchPay(params: Bundle?, callbackData: T, type: Int) {
        payTask = ShareUrlTask(context, callbackData, type)
        payTask?.setCallback(callback)
        payTask?.execute(params)
    }


    private fun launchConfirm(params: Bundle?, callbackData: T, type: Int) {
        confirmTask = CityConfigTask(context, callbackData, type)
        confirmTask?.setCallback(callback)
        confirmTask?.execute(params)
    }

    private fun launchReport(params: Bundle?, callbackData: T, type: Int) {
        reportTask = HomeInfoTask(context, callbackData, type)
        reportTask?.setCallback(callback)
        // This launcher and the next two start their tasks through startRequest instead of
        // execute.
        reportTask?.startRequest(params)
    }

    private fun launchReminder(params: Bundle?, callbackData: T, type: Int) {
        reminderTask = UserUpdateTask(context, callbackData, type)
        reminderTask?.setCallback(callback)
        reminderTask?.startRequest(params)
    }

    private fun launchTip(params: Bundle?, callbackData: T, type: Int) {
        tipTask = UploadTask(context, callbackData, type)
        tipTask?.setCallback(callback)
        // A null Bundle throws NullPointerException here before the task runs, whereas the other
        // launchers pass the nullable Bundle through or ignore it.
        tipTask?.startRequest(params!!)
    }

    /**
     * 订单详情
     */
    private fun launchOrderDetail(params: Bundle?, callbackData: T, type: Int) {
        orderDetailTask = OrderDetailTask(context, callbackData, type)
        // The callback must be set before start(), which can report synchronously, as it does for
        // a null Bundle.
        orderDetailTask?.setCallback(callback)
        orderDetailTask?.start(params)
    }

    /**
     * 任务调度
     */
    private fun launchTaskDispatch(params: Bundle?, callbackData: T, type: Int) {
        taskDispatchTask = TaskDispatchTask(context, callbackData, type)
        // A repeat of the last successful taskNum and enterOrExist pair returns early inside
        // start(), so the callback gets code 0 without a network call.
        taskDispatchTask?.setCallback(callback)
        taskDispatchTask?.start(params)
    }

    private fun launchOrderInfo(params: Bundle?, callbackData: T, type: Int) {
        orderInfoTask = OrderInfoTask(context, callbackData, type)
        orderInfoTask?.setCallback(callback)
        orderInfoTask?.start(params)
    }

    /**
     * startRequest() takes no arguments, so params is unused here. This method is public, so
     * callers can run it directly without going through dispatch.
     */
    fun launchRefresh(params: Bundle?, callbackData: T, type: Int) {
        refreshTask = AccountRequestTask(context, callbackData, type)
        refreshTask?.setCallback(callback)
        refreshTask?.startRequest()
    }

    private fun launchPrepay(params: Bundle?, callbackData: T, type: Int) {
        prepayTask = DriverSyncTask(context, callbackData, type)
        prepayTask?.setCallback(callback)
        prepayTask?.restartLoad(params)
    }

    private fun launchTransfer(params: Bundle?, callbackData: T, type: Int) {
        transferTask = PushRegisterTask(context, callbackData, type)
        transferTask?.setCallback(callback)
        transferTask?.execute(params)
    }

    /**
     * 启动主加载
     */
    fun launchPrimary(params: Bundle?, callbackData: T, type: Int) {
        // Public like launchRefresh, so type 1 can also be started without dispatch.
        primaryTask = WifiUploadTask(context, callbackData, type)
        primaryTask?.setCallback(callback)
        primaryTask?.startUpload(params)
    }

    private fun launchRate(params: Bundle?, callbackData: T, type: Int) {
        rateTask = OrderActionTask(context, callbackData, type)
        rateTask?.setCallback(callback)
        rateTask?.execute(params)
    }

    // 取消所有任务
    fun cancelAll() {
        // Cancels every task field, including ones never launched; a null field turns its helper
        // into a no-op. The fields are not cleared afterwards, so a second cancelAll() calls
        // cancel() on the same instances again.
        cancelPrimary()
        cancelPrepay()
        cancelTransfer()
        cancelPay()
        cancelConfirm()
        cancelEvaluate()
        cancelShare()
        cancelReport()
        cancelReminder()
        cancelModify()
        cancelRefresh()
        cancelTip()
        cancelRate()
        cancelOrderDetail()
        cancelTaskDispatch()
        cancelOrderInfo()
        cancelStart()
    }

    /**
     * 取消订单详情
     */
    private fun cancelOrderDetail() {
        // Only the most recent OrderDetailTask is reached, and its cancel() also drops its request
        // reference.
        orderDetailTask?.cancel()
    }

    /**
     * 任务调度
     */
    private fun cancelTaskDispatch() {
        // Cancelling leaves the companion's saved pair unchanged, so an earlier success still
        // blocks a repeat of that pair.
        taskDispatchTask?.cancel()
    }

    private fun cancelOrderInfo() {
        orderInfoTask?.cancel()
    }

    private fun cancelModify() {
        modifyTask?.cancel()
    }

    private fun cancelEvaluate() {
        evaluateTask?.cancel()
    }

    /**
     * 取消分享
     */
    private fun cancelShare() {
        shareTask?.cancel()
    }

    private fun cancelReport() {
        reportTask?.cancel()
    }

    private fun cancelPay() {
        payTask?.cancel()
    }

    private fun cancelRate() {
        rateTask?.cancel()
    }

    private fun cancelTransfer() {
        transferTask?.cancel()
    }

    /**
     * 任务启动
     */
    private fun cancelStart() {
        startTask?.cancel()
    }

    private fun cancelReminder() {
        reminderTask?.cancel()
    }

    private fun cancelConfirm() {
        confirmTask?.cancel()
    }

    private fun cancelRefresh() {
        refreshTask?.cancel()
    }


    private fun cancelTip() {
        tipTask?.cancel()
    }

    private fun cancelPrepay() {
        prepayTask?.cancel()
    }

    /**
     * 取消主加载
     */
    private fun cancelPrimary() {
        primaryTask?.cancel()
    }

}
