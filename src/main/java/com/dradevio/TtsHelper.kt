package com.dradevio

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.service.TtsServices

@StabilityInferred(parameters = 0)
object TtsHelper {
    fun speak(
        context: Context,
        text: String,
    ) {
        // Both methods start TtsServices. Here mode 0 carries the text to speak.
        TtsServices.startService(context, 0, text)
    }

    fun startEngine(context: Context) {
        // Mode 1 with empty text, as only the engine is started.
        TtsServices.startService(context, 1, "")
    }
}
