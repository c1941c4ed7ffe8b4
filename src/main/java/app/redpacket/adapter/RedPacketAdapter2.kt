/*
 * Feeds a ListView with rows that show an avatar, a name, a grab time and an amount for each
 * Route, plus one extra footer row after them. Callers fill the list through addItems or
 * refreshItems. refreshItems also sets mode and currencyType, which getView reads to pick the
 * money unit and to decide whether the best-luck marker shows.
 */
package app.redpacket.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.system.app.UuApplication
import app.model.Route

class RedPacketAdapter2(var context: Context) :
    BaseAdapter() {
    var items: MutableList<Route> = ArrayList()
    var app: UuApplication = AppUtils.getBaseApplication(context)
    /**
     * 2 shows the best-luck marker on rows whose stops is 1; any other value hides it on every
     * row.
     */
    var mode = 1
    /**
     * 2 shows amounts as whole U币; any other value shows them as 元.
     */
    var currencyType = 1

    fun addItems(datas: List<Route>?) {
        // A null list throws here; new rows are appended after the existing ones.
        items.addAll(datas!!)
        notifyDataSetChanged()
    }

    fun refreshItems(datas: List<Route>?, mode: Int, currencyType: Int) {
        items.clear()
        items.addAll(datas!!)
        this.mode = mode
        this.currencyType = currencyType
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // The extra slot is the footer that getView returns when position equals items.size.
        return 1 + items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        var v: View? = view
        // A recycled view is reused only when it carries a tag; otherwise the row layout is
        // inflated again.
        if (v?.tag == null) {
            v = LayoutInflater.from(context).inflate(R.layout.red_packet_adapter, null)
        }
        if (position == items.size) {
            // The footer is inflated anew each time and never reuses the recycled view.
            return LayoutInflater.from(context).inflate(R.layout.red_packet_record, null)
        }
        val route = items[position] ?: return View(context)
        val driverHead = DeviceInfo.findView<ImageView>(v, R.id.driver_head)
        val txtOtherDriverName = DeviceInfo.findView<TextView>(v, R.id.txt_other_driver_name)
        val txtGrabTime = DeviceInfo.findView<TextView>(v, R.id.txt_grab_packet_time)
        val txtMoney = DeviceInfo.findView<TextView>(v, R.id.txt_packet_money)
        val grabBest = DeviceInfo.findView<View>(v, R.id.view_grab_best)
        // Without a startCity the avatar is left as it was, so a reused view keeps its previous
        // image.
        if (!TextUtils.isEmpty(route.startCity)) {
            val imageOptions = ImageOptions().apply {
                setPlaceholder(R.drawable.f_new_user_head)
            }
            ImageLoader.with(context).load(driverHead, route.startCity, imageOptions)
        }
        txtOtherDriverName.text = route.endCity
        txtGrabTime.text = route.carrier
        if (currencyType == 2) {
            // toInt truncates, so a distance of 12.8 shows as 12U币, while the else branch prints
            // it unchanged as 12.8元.
            txtMoney.text = "${route.distance.toInt()}U币"
        } else {
            txtMoney.text = "${route.distance}元"
        }
        // 手气最佳特殊标识
        if (mode == 2 && route.stops == 1) {
            grabBest.visibility = View.VISIBLE
        } else {
            grabBest.visibility = View.GONE
        }
        return v!!
    }
}
