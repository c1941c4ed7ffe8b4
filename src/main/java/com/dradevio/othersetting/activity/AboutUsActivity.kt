package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.R
import com.dradevio.uicore.view.ColoredTitleBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 关于我们：显示当前安装的版本号。
 */
@Route(path = "/othersetting/about_app")
class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = DeviceInfo.getVersionName(this)
        setContent {
            Column {
                ColoredTitleBar("关于我们", { finish() })
                Text(
                    text = "当前版本 V$version",
                    modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                    color = colorResource(R.color.text_Color_333333),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
