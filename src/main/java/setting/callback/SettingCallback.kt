/*
 * Listener reporting a selected ContentItem and a changed NoticeItem from settings.
 */
package setting.callback

import com.dradevio.othersetting.bean.ContentItem
import com.dradevio.othersetting.bean.NoticeItem

interface SettingCallback {
    fun onSettingSelected(item: ContentItem)

    fun onSettingChanged(item: NoticeItem)
}
