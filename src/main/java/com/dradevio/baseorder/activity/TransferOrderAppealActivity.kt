/*
 * Compose screen where the user picks a reason for transferring an order. All state and actions
 * live in a TransferAppealProcess, which is created in `onCreate` before `setContent` and released
 * in `onDestroy`. `Content` shows only the title bar while loading. Once loaded, it shows the
 * reason list, and on any other state it shows an error view. User choices, custom reason text and
 * submission are passed straight to the process.
 */
package com.dradevio.baseorder.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.baseorder.process.TransferAppealProcess
import com.dradevio.baseorder.view.ErrorView
import com.dradevio.baseorder.view.TransferReasonContent
import com.dradevio.uicore.view.TitleBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 转单申诉
 */
@Route(path = "/baseOrder/transfer_appeal")
class TransferOrderAppealActivity : BaseActivity() {

    /**
     * lateinit: reading this before `onCreate` assigns it throws, so nothing may compose `Content`
     * earlier.
     */
    lateinit var process: TransferAppealProcess
    @Composable
    fun Content() {
        Column {
            TitleBar(title = "选择转单原因", leftClick = {
                finish()
            }, rightText = "转单规则", rightTextClick = {
                process.openRules()
            })
            // While Loading, only the title bar is drawn; any state other than LoadSuccess falls
            // through to the error view.
            if (process.loadState.value != TransferAppealProcess.LoadState.Loading) {
                if (process.loadState.value == TransferAppealProcess.LoadState.LoadSuccess) {
                    TransferReasonContent(process.reasonList, process.selectedReason.value,
                        process.needsCustomReason.value, {
                            process.selectReason(it)
                        }, {
                            process.updateCustomReason(it)
                        }, process.extraItems, {
                            process.submit(it)
                        })
                } else {
                    ErrorView(
                        process.isNetworkError,
                        process.errorMessage,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before `setContent`, because `Content` reads `process` as soon as it composes.
        process = TransferAppealProcess(this)
        setContent {
            Content()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        process.release()
    }
}
