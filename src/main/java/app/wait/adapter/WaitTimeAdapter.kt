/*
 * Lists add-time options as rows of title, content and money text. The rows come from items, which
 * stays null until set and then counts as an empty list.
 */
package app.wait.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitAddTimeBean

class WaitTimeAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Assigning a new list does not call notifyDataSetChanged, so the caller has to call it.
     */
    var items: List<WaitAddTimeBean>? = null

    override fun getCount(): Int {
        // A null list counts as zero rows.
        return if (items != null) items!!.size else 0
    }

    override fun getItem(i: Int): Any {
        return items!![i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var v = view
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_add_time, null)
        }
        val titleView: TextView = DeviceInfo.findView(v, R.id.tv_title)
        val contentView: TextView = DeviceInfo.findView(v, R.id.tv_content)
        val moneyView: TextView = DeviceInfo.findView(v, R.id.tv_money)
        if (items != null) {
            val bean = items!![i]
            // The bean's time goes to the title view, and its title goes to the money view.
            titleView.text = bean.time
            contentView.text = bean.content
            moneyView.text = bean.title
        }
        return v!!
    }
}
