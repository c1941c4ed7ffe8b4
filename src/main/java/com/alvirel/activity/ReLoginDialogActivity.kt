package com.alvirel.activity

import androidx.compose.runtime.internal.StabilityInferred
import n0.a_2

/**
 * Adds no behaviour of its own; everything comes from CommonDialogActivity.
 */
@a_2(
    path = "/worker/re_login_dialog"
)
@StabilityInferred(parameters = 0)
class ReLoginDialogActivity : CommonDialogActivity() {
}
