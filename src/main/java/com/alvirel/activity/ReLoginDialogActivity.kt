/*
 * Routable dialog activity that takes all of its behaviour from CommonDialogActivity.
 */
package com.alvirel.activity

import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.facade.annotation.Route

@Route(
    path = "/worker/re_login_dialog"
)
@StabilityInferred(parameters = 0)
class ReLoginDialogActivity : CommonDialogActivity() {
}
