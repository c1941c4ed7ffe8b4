/*
 * Holds a menu's title, an optional list of items and a selected index that starts at 0; each item
 * passes its id constructor argument to the inherited ListItem id.
 */
package app.menu

import com.alnodor.ui.ListItem

class MenuState {
    var title: String? = null
    var items: List<MenuItem>? = null
    var selectedIndex = 0

    class MenuItem(
        val title: String,
        val content: String,
        val url: String,
        val icon: String,
        val sortOrder: Int,
        val markLabel: String,
        id: Int
    ) : ListItem() {

        init {
            this.id = id
        }
    }
}
