/*
 * Screen reached through the /auth/submit_v3_info route. It shows a title bar and, once
 * IdCardInfoProcess reports LoadSuccess, an AuthForm bound to the process's name and ID card
 * state. onCreate builds the process before setContent because SubmitContent reads it. Form
 * submission and re-upload go to the process, and onDestroy releases it.
 */
package com.dradevio.auth.v3

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.auth.v3.process.IdCardInfoProcess
import com.dradevio.auth.v3.view.AuthForm
import com.dradevio.uicore.view.ColoredTitleBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auth/submit_v3_info")
class SubmitV3InfoActivity : BaseActivity() {

    @Composable
    private fun SubmitContent() {
        Column {
            ColoredTitleBar(
                title = "补充资料",
                leftClick = { finish() },
                showBottomDivider = false)

            // Until loadState equals LoadSuccess, the column holds only the title bar.
            if (procees.loadState.value == IdCardInfoProcess.LoadState.LoadSuccess) {
                // Submit passes the form's five values straight to submitIdCard, and re-upload
                // calls navigateHome. isSecondSubmit is false on this screen.
                AuthForm(
                    topTip = "跑男注册的年龄段为18-45岁之间",
                    bottomTip = "1.个人资料仅用于签约前实人认证和背景筛查，资料不公开给任何组织和个人；\n2.跑男所填信息必须真实有效且需与身份证一致，否则无法完成签约；\n3.如有疑问请联系客服。",
                    nameMutableState = procees.name,
                    idCardMutableState = procees.idCard,
                    isSecondSubmit = false,
                    reUploadClick = {
                        procees.navigateHome()
                    },
                    submitClick = { name, idCard, phone, address, job ->
                        procees.submitIdCard(name, idCard, phone, address, job)
                    }
                )
            }
        }
    }

    private lateinit var procees: IdCardInfoProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        procees = IdCardInfoProcess(this)

        setContent {
            SubmitContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        procees.release()
    }
}
