/*
 * loadTools caches the first item from AppServices.getAdvertList(26), and openTool opens that
 * item's label as an internal link.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import ui.model.ItemDetail

class HomeToolLoader(val context: Context) {

    private var tools: ItemDetail? = null


    /**
     * Does nothing until loadTools has found an item.
     */
    fun openTool() {
        tools?.apply {
            AppUtils.openInternalLink(context, label)
        }
    }
     fun loadTools(): ItemDetail? {
        tools = AppServices.getAdvertList(26).firstOrNull()
        return tools
    }
}
