/*
 * Bottom banner on the home page whose items come from a HomeToolRepository. refreshData reads the
 * items synchronously and hands them to bindItems. bindItems either hides the banner when the list
 * is empty or builds a new BottomBannerAdapter and installs it. Each item shows a title, a
 * description, an optional button and an icon. A click opens the item's label as an internal link.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.beltanex.worker.adapter.BaseBannerViewViewAdapter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.banner.BaseBannerView
import ui.model.ItemDetail

/**
 *  desc   : 首页下方banner
 */
class HomeBottomBannerView constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseBannerView(context, attrs) {

    private var dataSource: HomeToolRepository? = null

    init {
        initDataSource(context)
    }

    private fun initDataSource(context: Context) {
        dataSource = HomeToolRepository(context)
    }

    /**
     * 打开item链接
     */
    private fun openItem(view: View, poi: Int, data: ItemDetail) {
        AppUtils.openInternalLink(context, data.label)
    }

    private fun bindItems(data: List<ItemDetail>) {
        // An empty list both hides the view and stops auto play.
        if (data.isEmpty()) {
            setVisibility(GONE)
            stopAutoPlay()
        } else {
            visibility = VISIBLE
            // A new adapter is built on every non-empty refresh instead of updating the data in
            // the existing one.
            val adapter = BottomBannerAdapter(context)
            adapter.setOnItemClickListener { view, position, item ->
                openItem(view, position, item)
            }
            adapter.setData(data)
            setAdapter(adapter)
        }
    }

    fun refreshData() {
        // If the repository was never created, the list is empty, and the banner is hidden.
        val bannerItems = dataSource?.loadHomeTools() ?: ArrayList()
        bindItems(bannerItems)
    }

    /**
     * item 实现
     */
    inner class BottomBannerAdapter(context: Context) :
        BaseBannerViewViewAdapter<BottomBannerAdapter.ViewHolder, ItemDetail>(context) {

        override fun getLayoutId(): Int = R.layout.item_home_hall_bottom_banner

        override fun createViewHolder(itemView: View?): ViewHolder {
            return ViewHolder(itemView!!)
        }

        override fun onBindItem(holder: ViewHolder?, position: Int) {
            // Items are read from the adapter's own list, which bindItems fills through setData.
            val data = getData()[position]

            holder?.title?.text = data.extraUrl
            holder?.desc?.text = data.extraText
            val button = holder?.button
            // The button shows only when content is non-empty. For example, a null or empty
            // content sets it to GONE, so a reused holder does not keep the button from an earlier
            // item.
            if (TextUtils.isEmpty(data.content)) {
                button?.visibility = GONE
            } else {
                button?.visibility = VISIBLE
                button?.text = data.content
            }
            ImageLoader.with(context).load(holder!!.icon, data.imageUrl)
        }

        override fun onBindExtra(holder: ViewHolder?, position: Int) {
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val title: TextView = view.findViewById(R.id.tv_title)
            val desc: TextView = view.findViewById(R.id.tv_desc)
            val button: TextView = view.findViewById(R.id.btn)
            val icon: ImageView = view.findViewById(R.id.iv_icon)
        }
    }
}
