package com.dradevio.othersetting.process

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.worker.model.TransportModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.ChangeTransportTask
import com.dradevio.net.driver.DriverTransportRequest
import com.dradevio.net.driver.QueryTask
import com.dradevio.net.driver.Request3144
import com.dradevio.othersetting.activity.ChooseTransportActivity
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * 交通工具选择: loads the list, keeps the picked item and saves it. A transport the server wants
 * a photo for opens the upload page first, and is stored only once that page returns RESULT_OK.
 */
class TransportSelectProcess(private val activity: Activity) {

    val transportList = mutableStateListOf<TransportModel>()

    val selectedTransport = mutableStateOf<TransportModel?>(null)

    private var listTask: QueryTask? = null

    private var changeTask: ChangeTransportTask? = null

    init {
        loadTransportList()
    }

    private fun loadTransportList() {
        listTask?.cancel()
        listTask = QueryTask(activity).apply {
            enqueue(Request3144()) { response ->
                if (response.isValid) {
                    val list = response.data?.getDataList() ?: emptyList()
                    transportList.clear()
                    transportList.addAll(list)
                    // The stored transport starts out selected.
                    val currentId = AppServices.getBaseUserInfoConfig().userTransportId
                    selectedTransport.value = list.firstOrNull { it.transportId == currentId }
                } else {
                    AppUtils.showToast(activity, response.message)
                }
            }
        }
    }

    fun saveSelectedTransport() {
        val model = selectedTransport.value ?: return
        changeTask?.cancel()
        changeTask = ChangeTransportTask(activity).apply {
            enqueue(DriverTransportRequest(model.transportId)) { response ->
                val body = response.data
                if (!response.isValid) {
                    AppUtils.showToast(activity, response.message)
                } else if (body != null && body.simplePhoto.isNotEmpty()) {
                    val intent = IntentRouter.createUploadTransport(
                        activity, 1, model.transportId.toString(), body.simplePhoto, body.tip
                    )
                    ActivityLauncher.startActivityForResult(
                        activity, intent, ChooseTransportActivity.REQUEST_CODE_TRANSPORT_PICK
                    )
                } else {
                    saveAndFinish(model)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ChooseTransportActivity.REQUEST_CODE_TRANSPORT_PICK && resultCode == Activity.RESULT_OK) {
            selectedTransport.value?.let { saveAndFinish(it) }
        }
    }

    private fun saveAndFinish(model: TransportModel) {
        val config = AppServices.getBaseUserInfoConfig()
        config.userTransportId = model.transportId
        config.userTransportName = model.transportName
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    fun release() {
        listTask?.cancel()
        listTask = null
        changeTask?.cancel()
        changeTask = null
    }
}
