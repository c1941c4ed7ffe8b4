/*
 * Turns clicks on permission-check rows into system settings screens or runtime permission
 * requests, using the settings helpers inherited from SettingsNavigator. handleItemClick routes
 * rows of type 0 by position and sends any other type to an error-detail screen. The location and
 * alarm requests re-check the grant inside their callbacks. A denied location grant opens the app
 * details screen with request code 45, while a granted one refreshes the adapter's location state.
 * actionCode keeps the position of the last handled type-0 row for the caller.
 */
package com.dradevio.ordercheck.utils

import android.app.Activity
import android.os.Build
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.ordercheck.adapter.OrderTestAdapter
import com.dradevio.permission.PermissionHandler
import com.dradevio.permission.PermissionUtils
import com.dradevio.permission.impl.alarm.alert.ExactAlarmPermission
import com.dradevio.permission.impl.normal.PermissionNormalRequester
import com.dradevio.systemcore.utils.SettingsNavigator
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import app.tree.TreeNode

class PermissionSetUtil(
    private val activity: Activity,
    private val adapter: OrderTestAdapter?
) : SettingsNavigator(activity) {


    /**
     * -1 means none. It is set on every type-0 click before dispatch, including positions with no
     * branch such as 2, and cleared again for position 1.
     */
    var actionCode = -1

    /**
     * With a null adapter the refresh is skipped.
     */
    private fun refreshAdapter() {
        adapter?.updateLocationState()
    }

    private fun requestAlarmPermission() {
        ExactAlarmPermission(context).requestPermissions(
            arrayOf("com.alvirel.permission.ALARM_PERMISSION"),
            object : PermissionHandler.Callback2 {
                override fun onResult(permissions: Array<String>?, results: BooleanArray?) {
                    // Re-reads the permission instead of trusting the callback arrays, and
                    // restarts the location service, which schedules the exact alarms, only when it
                    // is granted.
                    if (PermissionUtils.hasPermissions(
                            context,
                            arrayOf("com.alvirel.permission.ALARM_PERMISSION")
                        )
                    ) {
                        AppUtils.getBaseApplication(context).appFunction.start()
                    }
                }
            })
    }

    /**
     * Chains two requests: fine location first, then background location where the version check
     * below requires it. A denial at either step opens the app details screen, and reaching a
     * grant ends in refreshAdapter.
     */
    private fun requestLocationPermission() {
        val normalRequester = PermissionNormalRequester(activity)
        // The callback ignores its arguments and re-reads the grant with isGranted.
        normalRequester.requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION")) { _, _ ->
            if (!PermissionNormalRequester.isGranted(
                    activity,
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            ) {
                // Request code 45 marks this app details launch so the activity can tell its
                // result apart.
                ActivityLauncher.startActivityForResult(
                    activity,
                    createAppDetailsIntent(),
                    45
                )
            } else {
                // Android 10+ needs background location requested separately
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // An existing background grant skips the second prompt.
                    if (!PermissionNormalRequester.isGranted(
                            activity,
                            "android.permission.ACCESS_BACKGROUND_LOCATION"
                        )
                    ) {
                        normalRequester.requestPermissions(
                            arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                            object : PermissionHandler.Callback2 {
                                override fun onResult(
                                    permissions: Array<String>?,
                                    results: BooleanArray?
                                ) {
                                    if (!PermissionNormalRequester.isGranted(
                                            activity,
                                            "android.permission.ACCESS_BACKGROUND_LOCATION"
                                        )
                                    ) {
                                        ActivityLauncher.startActivityForResult(
                                            activity,
                                            createAppDetailsIntent(),
                                            45
                                        )
                                    } else {
                                        refreshAdapter()
                                    }
                                }

                            })
                    } else {
                        refreshAdapter()
                    }
                } else {
                    // Before Android 10 there is no separate background grant, so the foreground
                    // grant is enough.
                    refreshAdapter()
                }
            }
        }
    }

    /**
     * Ignores null items. For type 0, position 3 for example logs event 24/164 and asks to ignore
     * battery optimization, while positions without a branch (2, 7 to 9, above 10) only update
     * actionCode.
     */
    fun handleItemClick(item: TreeNode?) {
        if (item == null) {
            return
        }
        if (item.type == 0) {
            actionCode = item.position
            if (item.position == 0) {
                AnalyticsHelper.trackEvent(activity, 24, 229)
                AppUtils.openLocationSettings(activity)
            } else if (item.position == 1) {
                actionCode = -1
                requestLocationPermission()
            } else if (item.position == 3) {
                AnalyticsHelper.trackEvent(activity, 24, 164)
                AppUtils.requestIgnoreBatteryOptimization(context)
            } else if (item.position == 4) {
                openOverlayPermissionSettings(activity)
            } else if (item.position == 5) {
                AnalyticsHelper.trackEvent(activity, 24, 165)
                openNotificationSettings()
            } else if (item.position == 6) {
                AnalyticsHelper.trackEvent(activity, 24, 230)
                openDataRoamingSettings()
            } else if (item.position == 10) {
                requestAlarmPermission()
            }
        } else {
            // Any non-zero type opens the error screen built from the item's position and label.
            ActivityLauncher.startActivity(
                activity,
                IntentRouter.createTestOrderError(
                    activity, item.position, item.label
                )
            )
        }
    }

}
