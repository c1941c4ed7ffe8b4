/*
 * Holds the Compose state for a settings screen and turns user actions into network requests whose
 * results are written back into that state. Fields are seeded from stored user and app config at
 * construction. onSettingsLoaded then fills the count and distance lists, the summary rows and the
 * menu entries, and finally notifies the LoadListener. Each request kind keeps its task in a
 * field, and starting a new one cancels the previous one first. Dialogs are also held one at a
 * time, and release cancels every task and dismisses every dialog.
 */
package com.dradevio.othersetting.process

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import setting.callback.SettingCallback
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.DriverConfigBean
import com.dradevio.net.driver.ExpectStateRequest
import com.dradevio.net.driver.ExpectStateTask
import com.dradevio.net.driver.TypedIdRequestBody
import com.dradevio.net.driver.WaitingRequestTask
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.ContentItem
import com.dradevio.othersetting.bean.MenuItem
import com.dradevio.othersetting.bean.NoticeItem
import com.dradevio.othersetting.bean.ResultBean
import com.dradevio.othersetting.dialog.GrabOrderDistanceDialog
import com.dradevio.othersetting.dialog.OnDialogSelectListener
import com.dradevio.othersetting.dialog.OrderCountDialog
import com.dradevio.othersetting.dialog.StarLevelDialog
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.systemcore.utils.PromptCounter
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.util.StringUtils
import dialog.DialogBuilder
import utils.logger.Logger

/**
 * Backs the other-settings screen. The state fields below are read from the stored user and app
 * config when the object is built, so the superclass must have set application by then.
 */
open class OtherSettingViewModel(
    val mActivity: AppCompatActivity,
    locationPermissionGranted: Boolean = true
) : FloatWindowSettingProcess(mActivity, locationPermissionGranted) {

    /**
     * Called at the very end of onSettingsLoaded, after every state field and list has been filled
     * in.
     */
    interface LoadListener {
        fun onLoaded()
    }

    /**
     * Kept so that reopening the star dialog, and release, can dismiss the instance currently
     * shown.
     */
    var starLevelDialog: StarLevelDialog? = null

    /**
     * onSuccess in sendWorkState reads requestType from this field, so it must still point at the
     * task that sent the request when the response arrives.
     */
    private var autoGrabTask: OrderStatusTask? = null
    private var broadcastRequest: ExpectStateTask? = null
    private var closeConfirmDialog: DialogBuilder<Any>? = null
    private var distanceDialog: GrabOrderDistanceDialog? = null
    private var levelDialog: OrderCountDialog? = null
    private var listener: LoadListener? = null
    /**
     * At most one count or distance selection request is held here; requestSetting cancels it
     * before starting another.
     */
    private var settingRequest2: WaitingRequestTask? = null

    /**
     * Starts with the single fixed entry added in init; onSettingsLoaded inserts the server's
     * entries in front of it.
     */
    val settingItems = mutableStateListOf<MenuItem>()
    val summaryItems = mutableStateListOf<ResultBean>()
    /**
     * Plain lists rather than snapshot lists, so edits to their items reach the UI only through
     * the rows that rebuildSummaryItems derives from them.
     */
    val levelItems = mutableListOf<NoticeItem>()
    val distanceItems = mutableListOf<ContentItem>()
    /**
     * Seeded from stored config and re-read after a stateType 4 request succeeds.
     */
    val grabEnabled: MutableState<Boolean> = mutableStateOf(readGrabEnabled())
    val broadcastEnabled: MutableState<Boolean> = mutableStateOf(readBroadcastEnabled())
    /**
     * Holds isForceAssign; onItemClicked treats 1 or 2 as on in mode 1, but only 2 as on in mode
     * 2.
     */
    val grabLevel: MutableState<Int> = mutableStateOf(readGrabLevel())
    val insulatedText: MutableState<String> = mutableStateOf(readInsulatedText())
    val fastOrderEnabled: MutableState<Boolean> = mutableStateOf(readFastOrderEnabled())
    val settingEnabled: MutableState<Boolean> = mutableStateOf(readSettingEnabled())
    val directionAddress: MutableState<String> = mutableStateOf(readDirectionAddress())
    val distanceText: MutableState<String> = mutableStateOf(readDistanceText())
    /**
     * Replaced by resolveStyle's result once config loads.
     */
    val styleType: MutableState<Int> = mutableStateOf(1)
    /**
     * Link opened by item index 2; it stays empty until onSettingsLoaded sets it.
     */
    val copyText: MutableState<String> = mutableStateOf("")

    /**
     * Passed into the count and distance dialogs; both stay null until config loads.
     */
    var levelTip: String? = null
    var distanceTip: String? = null

    /**
     * Shared by both selection dialogs: a distance pick is sent as kindType 2 and a count pick as
     * kindType 1, each with the item's code.
     */
    private val clickCallback = object : SettingCallback {
        override fun onSettingSelected(obj: ContentItem) {
            requestSetting(2, obj.code, obj.content)
        }

        override fun onSettingChanged(obj: NoticeItem) {
            requestSetting(1, obj.code, obj.content)
        }
    }

    /**
     * init runs after the property initializers above, so settingItems exists here; this entry
     * ends up last once onSettingsLoaded inserts at index 0.
     */
    init {
        settingItems.add(
            MenuItem("辅助设置", "", R.drawable.icon_auxiliary_fun, "")
        )
    }

    private fun cancelSettingRequest() {
        settingRequest2?.cancel()
        settingRequest2 = null
    }

    private fun readGrabLevel(): Int {
        return AppServices.getCustomUserInfo2().isForceAssign
    }

    // kindType 1: simultaneous order count, 2: order distance
    private fun requestSetting(kindType: Int, code: Int, content: String?) {
        cancelSettingRequest()
        val task = WaitingRequestTask(mActivity)
        settingRequest2 = task
        // On a valid result only the chosen item is marked. For example, code 5 among items with
        // codes 3, 5 and 8 gives 0, 1, 0. The dialog is closed before the summary is rebuilt. On
        // failure the lists are left unchanged and only the message is shown.
        task.enqueue(TypedIdRequestBody(kindType, code)) { result ->
            if (result.isValid()) {
                if (kindType == 1) {
                    dismissLevelDialog()
                    for (item in levelItems) {
                        item.priority = if (item.code == code) 1 else 0
                    }
                } else if (kindType == 2) {
                    dismissDistanceDialog()
                    for (item in distanceItems) {
                        item.level = if (item.code == code) 1 else 0
                    }
                }
                rebuildSummaryItems()
            } else {
                AppUtils.showToast(application, result.message)
            }
        }
    }

    /**
     * The dismiss helpers do nothing when no dialog is held, and they clear the field so a later
     * call will not dismiss the same dialog again.
     */
    private fun dismissLevelDialog() {
        levelDialog?.let {
            it.dismiss()
            levelDialog = null
        }
    }

    private fun dismissDistanceDialog() {
        distanceDialog?.let {
            it.dismiss()
            distanceDialog = null
        }
    }

    private fun dismissStarLevelDialog() {
        starLevelDialog?.let {
            it.dismiss()
            starLevelDialog = null
        }
    }

    /**
     * Only the stored value 1 counts as on; any other value reads as off.
     */
    private fun readSettingEnabled(): Boolean {
        return AppServices.getBaseUserInfoConfig().directedOrderState == 1
    }

    private fun readDirectionAddress(): String {
        return AppServices.getBaseUserInfoConfig().directionalOrderAddress
    }

    /**
     * The stored range is turned into a string and the unit suffix is appended, so a range of 3
     * becomes "3公里".
     */
    private fun readDistanceText(): String {
        return AppServices.getBaseUserInfoConfig().directionalOrderAddressRange.toString() + "公里"
    }

    /**
     * Traced cases: (0, 1) keeps the default 1; (1, 1) gives 2; (1, 0) gives 3; any other pair,
     * such as (0, 0) or (2, 1), gives 0.
     */
    private fun resolveStyle(forceAssign: Int, acceptAssign: Int): Int {
        var style = 1
        if (forceAssign != 0 || acceptAssign != 1) {
            style = if (forceAssign == 1 && acceptAssign == 1) {
                2
            } else if (forceAssign == 1 && acceptAssign == 0) {
                3
            } else {
                0
            }
        }
        Logger.verboseWithTag("Dev", "style==$style")
        return style
    }

    /**
     * The empty result is used when the price rule does not enable the box option; otherwise the
     * text depends on the stored carryHotBox flag.
     */
    private fun readInsulatedText(): String {
        if (AppServices.getUserPriceRuleItem().openCarryHotBox == 1) {
            return if (AppServices.getBaseAppConfig().carryHotBox == 1) "配带保温箱" else "未配带保温箱"
        }
        return ""
    }

    /**
     * Read from the application's data cache rather than through AppServices.
     */
    private fun readFastOrderEnabled(): Boolean {
        return application.dataCache.quickServiceOrderSwitch == 1
    }

    private fun readBroadcastEnabled(): Boolean {
        return AppServices.getBaseUserInfoConfig().broadcastOrderState == 1 || !readGrabEnabled()
    }

    // stateType 3: auto grab state, 4: order broadcast state
    private fun handWorkState(mode: Int = 1, enabled: Boolean, stateType: Int) {
        // For stateType 4 the request is sent first. The overlay permission dialog is shown
        // afterwards when enabling without that permission, so the request goes out either way.
        if (stateType == 4) {
            sendWorkState(WorkStateSetRequest(if (enabled) 1 else 0, stateType))
            if (enabled && !AppUtils.canDrawOverlays(mActivity)) {
                showFloatPermissionDialog(stateType)
            }
        } else if (stateType == 3) {
            // For stateType 3, enabling without overlay permission only shows the permission
            // dialog and sends nothing.
            if (enabled && !AppUtils.canDrawOverlays(mActivity)) {
                showFloatPermissionDialog(stateType)
            } else {
                // Mode 2 sends 2 when enabled and 1 when disabled. Mode 1 sends 2 when enabled and
                // 0 when disabled. Any other stateType does nothing at all.
                sendWorkState(WorkStateSetRequest(
                    if (mode == 2) (if (enabled) 2 else 1) else (if (enabled) 2 else 0),
                    stateType
                ))
            }
        }
    }

    /**
     * The rows are rebuilt from scratch: a count row only if levelItems is non-empty, a distance
     * row only if distanceItems is non-empty, and the star row always, in that order.
     */
    private fun rebuildSummaryItems() {
        summaryItems.clear()

        if (levelItems.isNotEmpty()) {
            // The result starts empty and stays so if no item has priority 1; when several do, the
            // first one wins.
            val result = ResultBean("同时接单量", "", "自动接单最大推荐订单数量", 1)
            for (item in levelItems) {
                if (item.priority == 1) {
                    result.result = item.content
                    break
                }
            }
            summaryItems.add(result)
        }

        if (distanceItems.isNotEmpty()) {
            val result = ResultBean("订单距离", "", "自动接单推送距离偏好", 2)
            for (item in distanceItems) {
                if (item.level == 1) {
                    result.result = item.content
                    break
                }
            }
            summaryItems.add(result)
        }

        // Built from the locally stored star value, so this row appears even before config loads.
        val result = ResultBean("顺路星级", StarLevelDialog.formatStarLevel(UserLocalConfigAccessor.getOrderStar()), "只播报顺路单星级以上订单", 3)
        summaryItems.add(result)
    }

    private fun readGrabEnabled(): Boolean {
        return AppServices.getBaseUserInfoConfig().broadcastOrderState == 1
    }

    /**
     * Any earlier task is cancelled and cleared first, so the callback below only ever reads the
     * task created at the end of this method.
     */
    private fun sendWorkState(request: WorkStateSetRequest) {
        cancelAutoGrabTask()
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onStart(netConnection: Any) {}

            override fun onSuccess(netConnection: Any, result: NetResult) {
                // An empty server message falls back to a generic success toast.
                if (TextUtils.isEmpty(result.getMessage())) {
                    AppUtils.showToast(application, "设置成功")
                } else {
                    AppUtils.showToast(application, result.getMessage())
                }

                // What gets refreshed depends on the requestType of the task still held in
                // autoGrabTask. If that field has been cleared, for example by release, the toast
                // shows but no state is refreshed.
                val task = autoGrabTask
                if (task != null) {
                    if (task.requestType == 3) {
                        grabLevel.value = readGrabLevel()
                        AppUtils.startIntent(application, Intent("update_auto_grab_state"))
                    } else if (task.requestType == 4) {
                        grabEnabled.value = readGrabEnabled()
                        broadcastEnabled.value = readBroadcastEnabled()
                        AppUtils.startIntent(application, Intent("update_broad_state"))
                        // Stops the application's speak service when the re-read grab state is
                        // off.
                        if (!readGrabEnabled()) {
                            application.stopSpeakService()
                        }
                    }
                }
            }

            override fun onFail(netConnection: Any, result: NetResult) {
                AppUtils.showToast(application, result.getMessage())
            }
        }

        // The task is stored before it is submitted, so the callback can already find it when the
        // response arrives.
        OrderStatusTask(mActivity, callback).also {
            autoGrabTask = it
            it.submitOrderStatus(request)
        }
    }

    private fun cancelBroadcastRequest() {
        broadcastRequest?.cancel()
    }

    /**
     * The task is stopped through onPrepare and the field is cleared. Because onSuccess reads this
     * field, a cleared field means a late response refreshes no state.
     */
    private fun cancelAutoGrabTask() {
        autoGrabTask?.let {
            it.onPrepare()
            autoGrabTask = null
        }
    }

    /**
     * Any earlier confirm dialog is dismissed before a new one is built. Confirming (which == 1)
     * goes through requestWorkState with mode 1, so the request sends 0. The listener always
     * returns true.
     */
    fun showCloseConfirm() {
        closeConfirmDialog?.dismiss()
        val builder = DialogBuilder<Any>(mActivity).also {
            closeConfirmDialog = it
        }

        builder.getDialogProcess().apply {
            setButtonType(1)
            setSubTitle("关闭将降低接单成功率，是否确认操作？")
            setSureText("确认")
            setCancelText("取消")
        }

        closeConfirmDialog?.getDialogProcess()?.setClickListener { _, which, _ ->
            if (which == 1) {
                requestWorkState(false, 3)
            }
            true
        }

        closeConfirmDialog?.show()
    }

    /**
     * A choice here is only saved to local config and shown in the summary rows; no network
     * request is made.
     */
    fun showStarLevelDialog() {
        dismissStarLevelDialog()

        starLevelDialog = StarLevelDialog(mActivity).also {
            it.show(
                UserLocalConfigAccessor.getOrderStar(),
                "系统将根据您选择的星级偏好为您播报订单",
                object : OnDialogSelectListener {
                    override fun onSelected(value: Int, dialog: Dialog) {
                        UserLocalConfigAccessor.setOrderStar(value)
                        dialog.dismiss()
                        rebuildSummaryItems()
                    }
                }
            )
        }

        starLevelDialog?.show()
    }

    /**
     * Turning this on without a stored address opens the address search instead of sending a
     * request. The search result (code 50) only refreshes the address fields and does not resend
     * the request. Turning it off always sends.
     */
    fun requestBroadcastState(isChecked: Boolean) {
        if (isChecked && TextUtils.isEmpty(readDirectionAddress())) {
            openAddressSearch()
        } else {
            cancelBroadcastRequest()

            val task = ExpectStateTask(mActivity)
            broadcastRequest = task

            val stateValue = if (isChecked) 1 else 0

            task.enqueue(ExpectStateRequest(stateValue)) { result ->
                if (result.isValid()) {
                    // The stored config is updated locally only after a valid result, and
                    // settingEnabled is then re-read from it.
                    AppServices.getBaseUserInfoConfig().directedOrderState = stateValue
                    settingEnabled.value = readSettingEnabled()
                    AppUtils.showToast(application, "设置成功")
                } else {
                    AppUtils.showToast(application, result.message)
                }
            }
        }
    }

    /**
     * Every "($)" marker in the configured text becomes a line break. The fixed fallback is used
     * when the text is empty or the replacement throws.
     */
    fun getOrderBroadcastText(): String {
        val broadcastTip = application.baseSystemConfig.orderBroadcastText
        return try {
            if (!TextUtils.isEmpty(broadcastTip)) {
                StringUtils.replaceRegex(broadcastTip, "\\(\\$\\)", "\n")
            } else {
                "关闭后新订单将只在订单列表显示"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "关闭后新订单将只在订单列表显示"
        }
    }

    fun openAddressSearch() {
        val intent = IntentRouter.createChooseAddress(mActivity)
        // Request code 50 is matched in onActivityResult to re-read the address and distance.
        ActivityLauncher.startActivityForResult(mActivity, intent, 50)
    }

    fun openRoutePicker() {
        AnalyticsHelper.trackEvent(application, 10, 66)
        val intent = IntentRouter.createOrderTools(mActivity)
        // Request code 21 is matched in onActivityResult to re-read the box text.
        ActivityLauncher.startActivityForResult(mActivity, intent, 21)
    }

    /**
     * Index 1 toggles auto grab, index 2 opens the copyText link, and other indexes are ignored.
     * Mode 1 asks for confirmation before turning off. Mode 2 switches directly, sending 1 rather
     * than 0 when turning off.
     */
    fun onItemClicked(mode: Int, index: Int) {
        when (index) {
            1 -> {
                if (mode == 1) {
                    if (grabLevel.value == 1 || grabLevel.value == 2) {
                        showCloseConfirm()
                    } else {
                        requestWorkState(true, 3)
                    }
                } else if (mode == 2) {
                    if (grabLevel.value == 2) {
                        handWorkState(mode, false, 3)
                    } else {
                        handWorkState(mode, true, 3)
                    }
                }
            }
            2 -> {
                AppUtils.openInternalLink(mActivity, copyText.value)
            }
        }
    }

    /**
     * Open so that subclasses can supply their own permission check.
     */
    open fun isLocationAllowed(): Boolean {
        return AppUtils.hasFineLocationPermission(mActivity)
    }

    /**
     * Cancels all three kinds of request and dismisses all four held dialogs.
     */
    override fun release() {
        cancelSettingRequest()
        cancelAutoGrabTask()
        cancelBroadcastRequest()
        closeConfirmDialog?.dismiss()
        dismissLevelDialog()
        dismissStarLevelDialog()
        dismissDistanceDialog()
    }

    /**
     * Always uses mode 1, so disabling stateType 3 through here sends 0.
     */
    fun requestWorkState(enabled: Boolean, stateType: Int) {
        handWorkState(1, enabled, stateType)
    }

    /**
     * The lists and tips are filled before rebuildSummaryItems so that the summary rows include
     * the selected entries. The lists are appended to rather than replaced. The listener is called
     * last.
     */
    override fun onSettingsLoaded(body: DriverConfigBean) {
        settingEnabled.value = readSettingEnabled()
        directionAddress.value = readDirectionAddress()
        distanceText.value = readDistanceText()
        copyText.value = body.setForceAssignUrl
        styleType.value = resolveStyle(body.showForceAssign, body.showAcceptAssign)
        levelItems.addAll(body.countList)
        distanceItems.addAll(body.distanceList)
        levelTip = body.orderNumDesc
        distanceTip = body.orderDistanceDesc
        insulatedText.value = readInsulatedText()
        rebuildSummaryItems()
        // Inserting at index 0 keeps the fixed entry from init at the end of the list.
        settingItems.addAll(0, body.commonToolList)
        listener?.onLoaded()
    }

    fun readRouteEnabled(): Boolean {
        return application.baseAppConfig.functionConfig.routeSwitch == 1
    }

    fun hasInsulatedBag(): Boolean {
        return AppServices.getUserPriceRuleItem().openCarryHotBox == 1
    }

    /**
     * resultCode and data are not checked; the values are re-read from stored config, so they
     * refresh even when the user backs out.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            21 -> insulatedText.value = readInsulatedText()
            50 -> {
                directionAddress.value = readDirectionAddress()
                distanceText.value = readDistanceText()
            }
        }
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    fun setLoadListener(callback: LoadListener) {
        listener = callback
    }

    /**
     * The dialog shows levelItems as they are now, and a pick made in it goes through
     * clickCallback as kindType 1.
     */
    fun showLevelDialog() {
        dismissLevelDialog()

        levelDialog = OrderCountDialog(mActivity).also {
            it.show(levelItems, levelTip, clickCallback)
        }

        levelDialog?.show()
    }

    /**
     * A pick made here goes through clickCallback as kindType 2, which updates the level field of
     * distanceItems.
     */
    fun showDistanceDialog() {
        dismissDistanceDialog()

        distanceDialog = GrabOrderDistanceDialog(mActivity).also {
            it.show(distanceItems, distanceTip, clickCallback)
        }

        distanceDialog?.show()
    }
}
