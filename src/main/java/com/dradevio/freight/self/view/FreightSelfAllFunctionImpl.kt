/*
 * Fills a FreightSelfAllFunction menu from a DriverInfo response and turns menu taps into internal
 * links. update converts each sidebar group into a MenuState built from the group's entries and
 * hands the whole list to setFunctions. onItemClick later reads the tapped item's url back out of
 * the DynamicView.
 */
package com.dradevio.freight.self.view

import android.content.Context
import android.util.AttributeSet
import app.menu.MenuState
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.self.ui.FreightSelfAllFunction
import com.dradevio.net.freight.order.DriverInfo
import com.alnodor.ui.DynamicView

class FreightSelfAllFunctionImpl @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    FreightSelfAllFunction(context, attrs) {

    override fun onItemClick(position: Int, view: DynamicView<MenuState.MenuItem>?) {
        var url: String? = null
        try {
            // A missing view or list leaves url null. An out-of-range position throws, and the
            // catch below turns url into an empty string.
            val item = view?.list?.get(position)
            if (item != null){
                url = item.url
            }
        }catch (e: Exception){
            url = ""
        }
        AppUtils.openInternalLink(context, url)
    }

    fun update(response: DriverInfo){
        val sidebarItems = response.sidebarItems
        val menus = ArrayList<MenuState>()
        // A null sidebarItems passes an empty list to setFunctions. A group with null items gets
        // null items.
        sidebarItems?.forEach {
            val sd = MenuState()
            sd.title = it.title
            // The entry's remark fills the first two arguments and its index within the group goes
            // last, so a group's second entry gets 1.
            val functions = it.items?.mapIndexed { idx, item ->
                MenuState.MenuItem(
                    item.remark,
                    item.remark,
                    item.extraInfo,
                    item.note,
                    0,
                    "",
                    idx
                )
            }
            sd.items = functions
            menus.add(sd)
        }
        setFunctions(menus)
    }
}
