/*
 * Returns the home tool entries by asking AppServices for its advert list with a fixed argument.
 * It keeps no state of its own.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.system.app.AppServices
import ui.model.ItemDetail

@StabilityInferred(parameters = 0)
class HomeToolRepository(private val appContext: Context) {

    fun loadHomeTools(): List<ItemDetail>{
        return AppServices.getAdvertList(28)
    }
}
