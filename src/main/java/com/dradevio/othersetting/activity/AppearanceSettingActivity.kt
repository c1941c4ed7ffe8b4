package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import com.milanix.beltanex.worker.acom.AppThemeStore
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.bean.PerformanceSetBean
import com.dradevio.othersetting.view.SettingAppBarList
import com.dradevio.util.NightModeUtil
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 外观设置：浅色、深色或跟随系统，存入 AppThemeStore 后立即生效。
 */
@Route(path = "/othersetting/appearance_setting")
class AppearanceSettingActivity : BaseActivity() {

    private val items = mutableStateListOf<PerformanceSetBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bean type is the theme mode it selects.
        items.add(PerformanceSetBean(AppThemeStore.THEME_MODE_0, "浅色模式", ""))
        items.add(PerformanceSetBean(AppThemeStore.THEME_MODE_1, "深色模式", ""))
        items.add(PerformanceSetBean(AppThemeStore.THEME_MODE_2, "跟随系统", ""))
        markSelected(AppThemeStore.create(this)!!.getTheme())
        setContent {
            SettingAppBarList(
                appbarTitle = "外观设置",
                appbarClick = { finish() },
                list = items,
                itemClick = { selectTheme(it.type) }
            )
        }
    }

    private fun selectTheme(mode: Int) {
        AppThemeStore.create(this)!!.setTheme(mode)
        markSelected(mode)
        NightModeUtil.applyNightMode(this)
    }

    /** Replaces each row, so the list state redraws the switches. */
    private fun markSelected(mode: Int) {
        for (i in items.indices) {
            items[i] = items[i].copy(isOpenValue = items[i].type == mode)
        }
    }
}
