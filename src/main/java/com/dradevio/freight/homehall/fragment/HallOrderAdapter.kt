/*
 * Drives the hall's list of grab-able freight orders, mixing four row kinds: an optional banner
 * row at the top, one row per order, a footer hint once five or more orders are shown, and a
 * single full-height empty page when there are no orders. getCount and getItemViewType share the
 * same arithmetic over items and bannerList, and getView relies on both to pick a layout and to
 * map a list position back to an order index. Tapping an order row starts a grab request whose
 * result opens the order screen, shows a go-online confirmation dialog, or toasts the server
 * message. The host should call release to cancel a pending request and close the dialog, and may
 * set a HallCallback that runs when that dialog is confirmed.
 */
package com.dradevio.freight.homehall.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.alvirel.common.ViewHolder
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.bean.DialogBean
import com.dradevio.freight.baseorder.BaseOrderUtils
import com.dradevio.freight.baseorderui.view.order.OrderEndAddressView
import com.dradevio.freight.baseorderui.view.order.OrderFootView
import com.dradevio.freight.baseorderui.view.order.OrderHeaderView
import com.dradevio.freight.baseorderui.view.order.OrderNoteView
import com.dradevio.freight.baseorderui.view.order.OrderStartAddressView
import com.dradevio.freight.homebase.BaseListAdapter
import com.dradevio.freight.homehall.R
import com.dradevio.freight.homehall.view.HallBannerCardView
import com.dradevio.freight.homehallui.view.HallBannerView
import com.dradevio.freight.homehallui.view.HallOrderTestView
import com.dradevio.freight.homehallui.view.HallSignItemView.SignItemBean
import com.dradevio.freight.homehallui.view.HallSignView
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.net.freight.order.FreightOrderResponse
import com.dradevio.net.freight.order.OrderIdRequest
import com.dradevio.net.freight.order.OrderStatusTask2
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import ui.model.ItemDetail

/**
 * 抢单大厅订单列表适配器
 */
class HallOrderAdapter(private val activity: FreightMainBaseActivity, private val hallFragment: HallFragment) :
    BaseListAdapter<FreightOrderModel>(activity) {

    /**
     * At most one grab request is held here; grabOrder cancels it before starting another and
     * cancelGrabRequest clears it.
     */
    private var grabTask: OrderStatusTask2? = null
    /**
     * Created on the first showConfirmDialog and reused until dismissConfirmDialog sets it back to
     * null.
     */
    private var dialogManager: DialogBuilder<String>? = null
    /**
     * Banner adverts for the top row; when null or empty there is no banner row, so order
     * positions are not shifted by one.
     */
    private var bannerList = loadBannerList()
    /**
     * Invoked only when button 1 of the go-online dialog is clicked.
     */
    private var changeCallback: HallCallback? = null
    /**
     * Adverts for the empty page; only the first entry's image is used, and only when the user has
     * no signing entries.
     */
    private var adList = loadAdList();
    /**
     * Both advert lists are reloaded before the base class takes the new data, so later getCount
     * and getView calls see adverts fetched together with it.
     */
    override fun replaceItems(dataList: List<FreightOrderModel>?) {
        bannerList = loadBannerList()
        adList = loadAdList()
        super.replaceItems(dataList)
    }

    /**
     * Worked example: 5 orders with banners gives 5 + 1 banner + 1 footer = 7 rows; 4 orders
     * without banners gives 4, since the footer needs at least five orders.
     */
    override fun getCount(): Int {
        // 空列表时显示空白页
        if (items.isNullOrEmpty())
            // The single row is the empty page, view type 0.
            return 1
        var count = items.size
        if (!bannerList.isNullOrEmpty())
            count += 1
        // 处理列表底部提示
        if (items.size >= 5) {
            count += 1
        }
        return count
    }

    // banner
    private val bannerListener = object : HallBannerView.ItemClickListener {
        // The item's label is passed to AppUtils.openInternalLink as the link to open.
        override fun onItemClick(view: View, index: Int, itemDetail: ItemDetail) {
            AppUtils.openInternalLink(activity,itemDetail.label)
        }
    }

    // 注册签单信息
    private val signListener = object : HallSignView.SignCallback {
        override fun onItemClick(
            position: Int,
            signItemBean: SignItemBean
        ) {
            // The launch goes through hallFragment, so its result comes back to the fragment under
            // request code 31.
            val intent = AppUtils.buildRouteIntent(activity, signItemBean.extra)
            ActivityLauncher.startFragmentActivityForResult(hallFragment, intent, 31)
        }

    }

    // 测单模拟订单
    private val orderTestListener = object : HallOrderTestView.TestCallback {
        override fun onClick() {
            val intent = IntentRouter.createOrderTest(activity)
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    /**
     * Types are 0 empty page, 1 banner, 2 order and 3 footer, matching getViewTypeCount of 4. With
     * 5 orders and banners, count is 7: position 0 gives 1, positions 1 to 5 give 2, position 6
     * gives 3. With 4 orders the last position stays 2 because getCount added no footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            if (items.isNullOrEmpty())
                return 0
            // Without banners the first row is already an order.
            return if (bannerList.isNullOrEmpty()) 2 else 1
        }
        // 处理列表底部提示
        if (position < count - 1)
            return 2
        // 处理列表底部提示
        return if (items.size >= 5) {
            3
        } else 2
    }

    override fun getViewTypeCount() = 4

    /**
     * Each layout carries a tag keyed by its own layout id, so a recycled convertView is reused
     * only when it has the tag of the layout this position needs; otherwise a fresh view is
     * inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        when (getItemViewType(position)) {
            1 -> {
                if (view?.getTag(R.layout.view_hall_order_list_banner) == null) {
                    view = LayoutInflater.from(activity)
                        .inflate(R.layout.view_hall_order_list_banner, null)
                    view.setTag(R.layout.view_hall_order_list_banner, "view_hall_order_list_banner")
                }
                view?.let {
                    bindBanner(it)
                }
            }
            2 -> {
                if (view?.getTag(R.layout.item_wait_grab_order) == null) {
                    view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_wait_grab_order, null)
                    view.setTag(R.layout.item_wait_grab_order, "item_wait_grab_order")
                }
                view?.let {
                    // 获取实际的位置
                    val index = if (bannerList.isNullOrEmpty()) position else position - 1
                    // The first order row gets a larger top gap than the rows after it.
                    val paddingTop = if (index == 0) {
                        activity.resources.getDimensionPixelSize(R.dimen.content_12dp)
                    } else {
                        activity.resources.getDimensionPixelSize(R.dimen.content_8dp)
                    }
                    it.setPadding(it.paddingLeft, paddingTop, it.paddingRight, it.paddingBottom)
                    bindOrderItem(it, items[index])

                }

            }
            3 -> {
                if (view?.getTag(R.layout.item_order_list_foot) == null) {
                    view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_order_list_foot, parent, false)
                    view.setTag(R.layout.item_order_list_foot, "item_order_list_foot")
                }
                (view as? TextView)?.let {
                    setFooterText(it)
                }
            }
            else -> {
                if (view?.getTag(R.layout.view_hall_order_list_empty) == null) {
                    view = LayoutInflater.from(activity)
                        .inflate(R.layout.view_hall_order_list_empty, null).apply {
                        // The empty page takes the list's current height so it fills the visible
                        // area.
                        layoutParams = AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            parent.height
                        )
                        }
                    view.setTag(
                        R.layout.view_hall_order_list_empty,
                        "view_hall_order_list_empty"
                    )
                }
                // 广告样式
                view?.apply {
                    // Besides the banner card, the empty page binds the test-order entry and,
                    // through bindSignView, shows signing entries, an advert image or the plain
                    // empty layout.
                    val bannerView = this.findViewById<HallBannerCardView>(R.id.bannerView)
                    bannerView.setBanners(bannerList)
                    bannerView.setCallback(bannerListener)
                    val testView = findViewById<HallOrderTestView>(R.id.hallOrderTestView)
                    bindOrderTest(testView)
                    val hallSignView = findViewById<HallSignView>(R.id.hallSignView)
                    val ll_empty = findViewById<View>(R.id.ll_empty)
                    val view_empty_ad = findViewById<View>(R.id.view_empty_ad)
                    bindSignView(hallSignView,ll_empty,view_empty_ad)
                }
            }
        }
        return view!!
    }

    /**
     * Cancels a pending grab request and dismisses the confirmation dialog; both can be recreated
     * afterwards by later taps.
     */
    fun release() {
        cancelGrabRequest()
        dismissConfirmDialog()
    }

    /**
     * 设置外部回调
     *
     * @param changeCallback 回调
     */
    fun setChangeCallback(changeCallback: HallCallback) {
        this.changeCallback = changeCallback
    }

    /**
     * 加载页脚信息
     *
     * @param view 视图
     */
    private fun setFooterText(view: TextView) {
        // autoNotify comes from BaseListAdapter; when true the footer says the end of the list is
        // reached, otherwise it prompts the user to pull up to load more.
        view.text = if (autoNotify) {
            "到底啦，快去上面抢单子吧！"
        } else {
            "上拉加载更多"
        }
    }

    /**
     * A new header bean is filled on each bind; reserved comes from OrderTypeJudge.isOneFlag on
     * hint, and paid is true only when sendMode equals 1, the same test bindFoot uses.
     */
    private fun bindHeader(view: OrderHeaderView, orderBean: FreightOrderModel) {
        val bean = OrderHeaderView.OrderHeaderBean()
        bean.type = 0
        bean.reserved = OrderTypeJudge.isOneFlag(orderBean.hint)
        bean.startTime = orderBean.pickupAddress
        bean.freightMoney = orderBean.freightMoney
        bean.paid = orderBean.sendMode == 1
        bean.orderNo = orderBean.goodsType2
        view.bindBean(bean)
    }

    /**
     * The whole row acts as the grab button; the listener is set again on every bind so a recycled
     * row grabs the order it now shows.
     */
    private fun bindOrderItem(view: View, orderBean: FreightOrderModel) {
        // 抢单
        view.setOnClickListener {
            grabOrder(orderBean)
        }
        val orderHeaderView = ViewHolder.get<OrderHeaderView>(view, R.id.orderHeaderView)
        val orderStartAddressView =
            ViewHolder.get<OrderStartAddressView>(view, R.id.orderStartAddressView)
        val orderEndAddressView = ViewHolder.get<OrderEndAddressView>(view, R.id.orderEndAddressView)
        val orderNoteView = ViewHolder.get<OrderNoteView>(view, R.id.orderNoteView)
        val orderBottomView = ViewHolder.get<OrderFootView>(view, R.id.orderBottomView)
        bindHeader(orderHeaderView, orderBean)
        bindStartAddress(orderStartAddressView, orderBean)
        bindEndAddress(orderEndAddressView, orderBean)
        bindNote(orderNoteView, orderBean)
        bindFoot(orderBottomView, orderBean)
    }

    private fun bindStartAddress(view: OrderStartAddressView, orderBean: FreightOrderModel) {
        // The start line shows myDistance while the end line shows distance, both formatted by
        // BaseOrderUtils.buildDistanceText.
        val distanceText = BaseOrderUtils.buildDistanceText(activity, orderBean.myDistance)
        view.setAddressInfo(0, distanceText, orderBean.startAddress)
    }

    private fun bindEndAddress(view: OrderEndAddressView, orderBean: FreightOrderModel) {
        val distanceText = BaseOrderUtils.buildDistanceText(activity, orderBean.distance)
        view.setAddressInfo(0, distanceText, orderBean.destination)
    }

    private fun bindNote(view: OrderNoteView, orderBean: FreightOrderModel) {
        view.setNote(orderBean.remark)
    }

    private fun bindFoot(view: OrderFootView, orderBean: FreightOrderModel) {
        val freightMoney = orderBean.freightMoney
        view.setFreightInfo(freightMoney, orderBean.sendMode == 1)
    }

    private fun bindOrderTest(testView: HallOrderTestView) {
        testView.setCallback(orderTestListener)
    }

    private fun bindBanner(view: View) {
        // The list is read once into a local so the emptiness check and the binding use the same
        // list; an empty or null list hides the row.
        val list = bannerList

        if (!list.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
            view.findViewById<HallBannerCardView>(R.id.bannerView).apply {
                this.setBanners(list)
                this.setCallback(bannerListener)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Exactly one of the three views ends up visible: signView when the user has signing entries,
     * otherwise view_empty_ad if adList has entries, otherwise ll_empty.
     */
    private fun bindSignView(signView: HallSignView,ll_empty:View,view_empty_ad:View) {
        val list = AppServices.getCustomUserInfo2().signingList
        if (list.isEmpty()) {
            if (!adList.isNullOrEmpty()) {
                signView.visibility = View.GONE
                ll_empty.visibility = View.GONE
                view_empty_ad.visibility = View.VISIBLE
                val option = ImageOptions().apply {
                    setPlaceholder(R.drawable.img_list_ad)
                }
                // Only the first advert is loaded, with img_list_ad shown as the placeholder.
                ImageLoader.with(activity).load(view_empty_ad, adList!![0].imageUrl, option);
            } else {
                ll_empty.visibility = View.VISIBLE
                signView.visibility = View.GONE
                view_empty_ad.visibility = View.GONE
            }
            return
        }
        ll_empty.visibility = View.GONE
        signView.visibility = View.VISIBLE
        view_empty_ad.visibility = View.GONE
        val signBeans: MutableList<SignItemBean> = ArrayList<SignItemBean>()
        // Each signing entry's first to fourth values become button text, description, title and
        // the route extra that signListener later opens.
        for (bean in list) {
            val signBean = SignItemBean()
            signBean.btnText = bean.first
            signBean.desc = bean.second
            signBean.title = bean.third
            signBean.extra = bean.fourth
            signBeans.add(signBean)
        }
        signView.setItems(signBeans)
        signView.setCallback(signListener)
    }

    // 获取banner
    private fun loadBannerList(): List<ItemDetail>? {
        // Each loader reads a fixed advert slot from AppServices; a null or empty result turns off
        // the matching banner row or empty-page advert.
        return AppServices.getAdvertList(27)
    }
    // 获取空白广告
    private fun loadAdList(): List<ItemDetail>? {
        return AppServices.getAdvertList(60)
    }

    /**
     * 抢单
     *
     * @param orderBean
     */
    private fun grabOrder(orderBean: FreightOrderModel) {
        // Cancelling first keeps at most one grab request in flight, so of several quick taps only
        // the last one's result is handled.
        cancelGrabRequest()
        val request = OrderIdRequest(orderBean.orderId)
        grabTask = OrderStatusTask2(activity, true).apply {
            execute(request) {
                // A valid response opens the order screen built from the returned order model;
                // codes that TypeGroupChecker.isSpecialCode1300 accepts open the go-online dialog;
                // any other failure is shown as a toast with the server message.
                if (it.isValid) {
                    val result = it.data as FreightOrderResponse
                    val intent = IntentRouter.createSpeakOrder(activity, result.orderModel, null)
                    ActivityLauncher.startActivity(activity, intent)
                } else if (TypeGroupChecker.isSpecialCode1300(it.code)) {
                    showConfirmDialog(it.message)
                } else {
                    AppUtils.showToast(activity, it.message)
                }
            }
        }
    }

    /**
     * 取消抢单
     */
    private fun cancelGrabRequest() {
        // Clearing the field after cancelling lets grabOrder and release call this repeatedly
        // without cancelling the same task twice.
        grabTask?.let {
            it.cancel()
            grabTask = null
        }
    }

    /**
     * 展示确认弹窗
     *
     * @param msg
     */
    private fun showConfirmDialog(msg: String) {
        // The dialog is built once with fixed go-online title, subtitle and button texts, and
        // later calls reuse it.
        if (dialogManager == null) {
            dialogManager = DialogBuilder(activity)
            dialogManager?.apply {
                val dialog = this.process
                dialog?.buttonType = 1
                val bean = DialogBean().apply {
                    title = "请确认上线"
                    subTitle = "请确认已做好接单准备，上线后可以接单"
                    cancelText = "取消"
                    sureText = "确认上线"
                }
                dialog?.update(bean);
                // Only button index 1 notifies changeCallback; the listener returns true for every
                // click.
                dialog?.setClickListener { _, n, _ ->
                    if (n == 1) {
                        changeCallback?.onAction()
                    }
                    true
                }
            }
        }
        dialogManager?.show()
    }

    /**
     * 关闭弹窗
     */
    private fun dismissConfirmDialog() {
        // Setting the field to null makes the next showConfirmDialog build a new dialog.
        dialogManager?.let {
            it.dismiss()
            dialogManager = null
        }
    }
}
