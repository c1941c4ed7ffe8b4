/*
 * Loads the list of role types for the user to pick from and switches the account to the chosen
 * role. Construction reads two extras from the launching intent and starts the list request at
 * once. Results are appended to `roles`, which Compose can observe. `switchRole` runs the switch
 * call in the activity's coroutine scope, and on success either opens the home screen or returns
 * `RESULT_OK`, depending on `source`. `release` sets a flag that makes late list callbacks do
 * nothing, then cancels the request and the job.
 */
package com.milanix.beltanex.worker.activity

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.asyn.net.RoleTypeListRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.NetSwitchRole
import com.dradevio.net.driver.RoleSwitchRequest
import com.dradevio.systemcore.net.ActivityScopes
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChooseRoleProcess(val activity: AppCompatActivity) {
    /**
     * Read from the "isNewRegister" extra, false when absent; only `navigateHome` uses it, to add
     * "Type" = 1.
     */
    private val newRegister: Boolean
    /**
     * Read from the "source" extra, 0 when absent. With 0 a finished flow goes home; any other
     * value only closes this activity, with a result after a role switch.
     */
    private val source: Int
    private var chooseConnection: RoleTypeListRequest? = null
    private var roleJob: Job? = null
    /**
     * Set once by `release` and never reset, so after release the list callbacks neither add roles
     * nor show toasts.
     */
    private var released = false

    /**
     * Filled with `addAll` on success and never cleared here; the request starts only from `init`,
     * so each instance loads the list once.
     */
    val roles: SnapshotStateList<RoleType> = mutableStateListOf()

    init {
        val intent = activity.intent
        newRegister = intent.getBooleanExtra("isNewRegister", false)
        source = intent.getIntExtra("source", 0)
        // Runs after both fields are set, so the request starts as soon as the object is built.
        initConnection()
    }

    private fun initConnection() {
        cancelConnection()
        chooseConnection = RoleTypeListRequest(
            activity,
            true,
            object : NetConnectionHelper.NetCallback {
                override fun onFinish(connection: Any) {
                }

                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    if (released) return
                    if (connection is RoleTypeListRequest) {
                        roles.addAll(connection.roleTypes)
                    }
                }

                override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                    if (released) return
                    AppUtils.showToast(activity, mCode.message)
                }
            }
        ).apply {
            execute()
        }
    }

    private fun cancelConnection() {
        chooseConnection?.onPrepare()
    }

    private fun cancelJob() {
        roleJob?.cancel()
    }

    fun navigateHome() {
        val intent: Intent = IntentRouter.createFreightMainDefault(activity)
        if (newRegister) {
            intent.putExtra("Type", 1)
        }
        // Adding the flags keeps any flags the router put on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ActivityLauncher.startActivity(activity, intent)
        activity.finish()
    }

    fun finishFlow() {
        if (source == 0) {
            navigateHome()
        } else {
            activity.finish()
        }
    }

    fun release() {
        released = true
        cancelConnection()
        cancelJob()
    }

    fun switchRole(type: RoleType) {
        // Cancelling the earlier job first means only the latest chosen role can finish the flow.
        cancelJob()
        val scope = ActivityScopes.getActivityScope(activity)
        // With no scope for this activity nothing is launched and the user sees no message.
        if (scope != null) {
            roleJob = scope.launch {
                val response = NetSwitchRole(activity)
                    .callSuspend(RoleSwitchRequest(type.type))
                if (response.isValid) {
                    if (source == 0) {
                        navigateHome()
                    } else {
                        // An empty intent is still passed so the caller gets `RESULT_OK` with
                        // non-null data.
                        val intent = Intent()
                        activity.setResult(RESULT_OK, intent)
                        activity.finish()
                    }
                } else {
                    // On failure the screen stays open and shows the server message, so the user
                    // can pick again.
                    AppUtils.showToast(activity, response.message)
                }
            }
        }
    }
}
