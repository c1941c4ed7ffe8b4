/*
 * Shows a transport picker backed by TransportSelectProcess. The process is created in onCreate
 * before setContent, because the composable reads its list and selected value. Tapping an item
 * writes the selection, and the button hands off to saveSelectedTransport. Activity results go to
 * the process, which is released on destroy.
 */
package com.dradevio.othersetting.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.process.TransportSelectProcess
import com.dradevio.othersetting.view.TransportPicker
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/othersetting/choose_transport")
class ChooseTransportActivity: BaseActivity() {
    companion object {
        const val REQUEST_CODE_TRANSPORT_PICK = 0x41
    }

    /**
     * Must be assigned before setContent composes ChooseTransportContent, or reading it throws.
     */
    lateinit var process: TransportSelectProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        process = TransportSelectProcess(this)
        setContent {
            ChooseTransportContent()
        }
    }

    @Composable
    fun ChooseTransportContent() {
        TransportPicker(
            backClick = ::finish,
            dataList = process.transportList,
            model = process.selectedTransport.value,
            itemClick = { item -> process.selectedTransport.value = item },
            buttonClick = process::saveSelectedTransport
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, whatever its code or outcome, and the process decides what to
        // do with it.
        process.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        process.release()
    }

}
