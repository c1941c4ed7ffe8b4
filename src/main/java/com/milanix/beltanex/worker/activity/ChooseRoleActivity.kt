/*
 * Shows the role-selection Compose screen and sends each user action to a ChooseRoleProcess built
 * in onCreate: the back arrow and system back both call finishFlow, a tapped role goes to
 * switchRole, and onDestroy releases the process.
 */
package com.milanix.beltanex.worker.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.view.RoleSelectionScreen
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/login/choose_role_type")
class ChooseRoleActivity : BaseActivity() {
    lateinit var process: ChooseRoleProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before setContent because Content reads process.roles on first composition.
        process = ChooseRoleProcess(this)
        setContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        RoleSelectionScreen(
            backClick = { process.finishFlow() },
            roleList = process.roles,
            itemClick = { process.switchRole(it) }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        process.release()
    }

    override fun onBackPressed() {
        process.finishFlow()
    }
}
