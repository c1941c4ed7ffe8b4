/*
 * Shows the performance settings as a list under an app bar, backed by a GeneralSettingsProcess.
 * The process is created in onCreate before the content is set and released in onDestroy. Tapping
 * a row passes that row and the process's own item list to toggleItem.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.process.GeneralSettingsProcess
import com.dradevio.othersetting.view.SettingAppBarList
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 性能设置
 */
@Route(path = "/othersetting/performance_setting")
class PerformanceSetActivity : BaseActivity() {

    private lateinit var process: GeneralSettingsProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before setContent, because RenderContent reads process.items. Otherwise
        // the lateinit access would throw.
        process = GeneralSettingsProcess(this)
        setContent { RenderContent() }
    }

    override fun onDestroy() {
        super.onDestroy()
        process.release()
    }

    @Composable
    fun RenderContent() {
        SettingAppBarList(
            appbarTitle = "性能设置",
            appbarClick = { finish() },
            list = process.items,
            itemClick = {
                process.toggleItem(it, process.items)
            }
        )
    }
}
