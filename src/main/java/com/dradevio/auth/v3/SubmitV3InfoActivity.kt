package com.dradevio.auth.v3

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.auth.v3.process.IdCardInfoProcess
import com.dradevio.auth.v3.view.AuthForm
import com.dradevio.uicore.view.ColoredTitleBar
import router.RoutePath

@RoutePath(path = "/auth/submit_v3_info")
class SubmitV3InfoActivity : BaseActivity() {

    @Composable
    private fun SubmitContent() {
        Column {
            ColoredTitleBar(
                title = "补充资料",
                onBackClick = { finish() },
                showDivider = false)

            // The form shows only once loading succeeds. In any other state only the title bar is
            // drawn.
            if (procees.loadState.value == IdCardInfoProcess.LoadState.LoadSuccess) {
                AuthForm(
                    name = procees.name.value,
                    idCard = procees.idCard.value,
                    phone = procees.phone,
                    address = procees.address,
                    longTerm = procees.longTerm.value,
                    onNextClick = {
                        procees.navigateHome()
                    },
                    onSubmit = { name, idCard, phone, address, job ->
                        procees.submitIdCard(name, idCard, phone, address, job)
                    }
                )
            }
        }
    }

    private lateinit var procees: IdCardInfoProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setContent, because SubmitContent reads this lateinit and would throw
        // if it were unset.
        procees = IdCardInfoProcess(this)

        setContent {
            SubmitContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the process created in onCreate. This runs once for each activity instance.
        procees.release()
    }
}
