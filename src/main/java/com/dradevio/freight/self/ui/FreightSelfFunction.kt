/*
 * Renders menu items as a grid of cells, each with an icon, an optional mark label and a title.
 * The DynamicView base calls createItemView to build each cell and bindItemView to fill it.
 * setItems sets four columns and passes a non-empty list to updateItems, while a null or empty
 * list leaves the current items untouched.
 */
package com.dradevio.freight.self.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alnodor.ui.DynamicView
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import app.menu.MenuState.MenuItem

class FreightSelfFunction @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : DynamicView<MenuItem>(context!!, attrs) {
    override fun createItemView(inflater: LayoutInflater?, item: MenuItem): View {
        // Inflates with a null parent, so the root layout params from the XML are not applied
        // here.
        return inflater!!.inflate(R.layout.uu_freight_self_function_item,null)
    }

    override fun bindItemView(itemView: View, item: MenuItem) {
        item?.let { menuItem ->
            val icon=itemView.findViewById<ImageView>(R.id.item_bottom_img)
            // Only values starting with "http" are loaded remotely, with the default icon as the
            // placeholder; anything else, including an empty value, shows the default icon
            // directly.
            if(!TextUtils.isEmpty(menuItem.icon)&&menuItem.icon.startsWith("http")){
                val options = ImageOptions()
                options.setPlaceholder(R.drawable.icon);
                ImageLoader.with(context).load(icon, menuItem.icon, options)
            }else{
                icon.setImageResource(R.drawable.icon)
            }
            val tip=itemView.findViewById<TextView>(R.id.item_bottom_tip)
            // Each branch sets the visibility explicitly, so the result does not depend on an
            // earlier bind of the same view; GONE means a missing label takes no space.
            if(!TextUtils.isEmpty(menuItem.markLabel)){
                tip.visibility = View.VISIBLE
                tip.text=menuItem.markLabel
            }else{
                tip.visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.item_bottom_title).text=menuItem.title
        }
    }

    fun setItems(items:List<MenuItem>?){
        items?.let {list->
            if(list.size>0){
                columns=4
                updateItems(list)
            }
        }
    }
}
