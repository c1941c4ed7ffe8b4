/*
 * Groups GroupItem entries under a numeric type and a title; each GroupItem keeps its display
 * text, link, icon, rank and mark label, and copies i into the inherited id.
 */
package app.profile

import com.alnodor.ui.ListItem

class ItemGroup {
    var items: List<GroupItem>? = null
    var groupType: Int = 0
    var groupTitle: String? = null

    class GroupItem(val title: String,
                    val content: String,
                    val url: String,
                    val icon: String,
                    val rank: Int,
                    val markLabel: String,
                    i:Int)
        : ListItem() {
        init {
            id = i
        }
    }

}
