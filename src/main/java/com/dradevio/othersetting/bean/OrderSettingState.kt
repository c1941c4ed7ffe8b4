/*
 * Bundles five string states and one boolean Compose state for an order setting; enabled is a
 * plain Boolean, so changing it redraws nothing.
 */
package com.dradevio.othersetting.bean

import androidx.compose.runtime.MutableState

class OrderSettingState (
    var orderInfo: MutableState<String>,
    var transportName: MutableState<String>,
    var navigationType: MutableState<String>,
    var openPathPlan: MutableState<Boolean>,
    var broadcastInfo: MutableState<String>,
    var personalizedVoice: MutableState<String>,
    var enabled: Boolean
)
