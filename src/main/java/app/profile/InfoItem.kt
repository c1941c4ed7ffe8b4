/*
 * A list item holding a title and value, its id set from i.
 */
package app.profile

import com.alnodor.ui.ListItem

class InfoItem(mTitle: String,
               mValue: String,
               i: Int) : ListItem() {

    val title = mTitle
    val value = mValue

    init {
        id = i
    }

}
