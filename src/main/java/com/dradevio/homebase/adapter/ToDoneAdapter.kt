/*
 * Adapter for a ListView that keeps a full list of DoneModel orders and copies them into a
 * displayed list, either all of them or those filtered by a chosen date or by a phone-digit
 * search. Each row is one of five layouts: a single order, a multi-order with generated sub-order
 * views, an empty-state message, an invite-QR refresh row, or a footer. Buttons and rows carry a
 * map tag of position, click type and sub-order number, and onClick reads it back to pick which
 * screen IntentRouter should open. A broadcast receiver is registered during construction and must
 * be released through destroy or unregisterReceiver. setOrders, setSearchString and setChosenTime
 * all end in refreshList, which rebuilds the displayed list and notifies the ListView.
 */
package com.dradevio.homebase.adapter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.OrderUtil
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.utils.AppStateHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.homebase.R
import com.dradevio.homebase.view.InviteQRImageView
import com.dradevio.homebase.view.NormalOrderAddressView
import com.dradevio.homebase.view.OrderTodoHeadView
import com.dradevio.homebase.view.OrderTodoTimeNoteView
import com.dradevio.homebase.view.TurnOrderTimeTextView
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.DateUtil
import com.dradevio.util.IntentRouter
import java.util.ArrayList

/**
 * The Activity passed in is used to inflate views, show toasts, resolve colors and launch screens,
 * and it is also the context for the receiver registered in init.
 */
class ToDoneAdapter(context: Activity) : BaseAdapter(), View.OnClickListener {
    //----------------------------------------------变量
    private val activity // activity
            : Activity = context
    /**
     * Used only to read the data cache's state-type array, which decides between the refresh row
     * and the empty row and which empty message to show.
     */
    private val app // app
            : UuApplication = AppUtils.getUuApplication(context)
    /**
     * Full order set from the last setOrders call; it is never shown directly and is only copied
     * or filtered into displayList by refreshList.
     */
    private val allOrders: MutableList<DoneModel> = ArrayList()
    /**
     * The list the rows index into: getCount, getItem, getItemViewType, getView and onClick
     * positions all refer to it, so tags written during an earlier bind are checked against its
     * current size.
     */
    private val displayList: MutableList<DoneModel> = ArrayList()
    /**
     * Stays null until setSearchString is called; refreshList only applies it when chosenTime is
     * empty.
     */
    private var searchString // 搜索关键字
            : String? = null
    /**
     * When non-empty, this takes priority over searchString in refreshList.
     */
    private var chosenTime // 选择的时间
            : String? = null
    /**
     * Set by the broadcast receiver and consumed once by the type-0 refresh row in getView, which
     * clears it after rebinding the QR view.
     */
    private var needRefreshQr // 是否需要重新绑定邀请二维码  默认为false
            = false
    private var updateReceiver: BroadcastReceiver? = null //广播监听

    init {
        // Registering here means every adapter instance holds a live receiver until destroy or
        // unregisterReceiver is called.
        registerReceiver()
    }

    /**
     * Matches the search text against the last four characters of the pickup contact, then of the
     * delivery contact. For example, contact "13912345678" becomes "5678", so the search "67"
     * matches. The else branch ensures an order is added at most once, even when both contacts
     * match.
     */
    private fun filterByPhone() : List<DoneModel>{
        // A null search returns an empty list, although refreshList only calls this when the
        // search is non-empty.
        val phone: String = searchString?:return ArrayList()
        val result = ArrayList<DoneModel>()
        allOrders.forEach {
            var pickPhoen = lastFourDigits(it.getPickupContact())
            if (pickPhoen.contains(phone)) {
                result.add(it)
            } else {
                pickPhoen =lastFourDigits(it.getDeliveryContact())
                if (pickPhoen.contains(phone)) result.add(it)
            }
        }
        return result
    }

    /**
     * Parses chosenTime with mode 3 and each order's getSignature value with mode 0, then keeps
     * the orders that DateUtil reports as falling on the same day.
     */
    private fun filterByDate() : List<DoneModel>{
        val ts = DateUtil.parseDate(3,chosenTime,activity)
        val result = ArrayList<DoneModel>()
        allOrders.forEach {
            val oderTs = DateUtil.parseDate(0,it.getSignature(),activity)
            if (DateUtil.isSameDay(ts,oderTs)) result.add(it)
        }
        return result
    }



    /**
     * 获取子订单view
     *
     * @param multOrders  子订单实体
     * @param pos         数据集合指针
     */
    private fun createSubOrderView(multOrders: MultOrder, pos: Int): View {
        // Builds a fresh sub-order view on every call, so nothing from an earlier bind is reused
        // here.
        val subView = LayoutInflater.from(activity).inflate(R.layout.item_todone_mult_order_sub, null)

        val todoHeader = OrderUtil.findView(subView,R.id.todo_head) as OrderTodoHeadView
        todoHeader.update(multOrders)

        val timeNoteView = OrderUtil.findView(subView,R.id.timeNoteView) as OrderTodoTimeNoteView
        timeNoteView.bindMultOrder(multOrders)

        val addressView = OrderUtil.findView(subView,R.id.order_address) as NormalOrderAddressView
        addressView.bindMultOrder(multOrders)

        val normalNoteView = OrderUtil.findView(subView,R.id.normal_note) as NormalNoteTextView
        normalNoteView.bindModel(multOrders)

        val tipsView = OrderUtil.findView(subView,R.id.order_extra_notes) as NotesViewGroup
        // An empty tips collection hides the notes group; otherwise the group is shown and filled.
        if (multOrders.tips.isEmpty()) tipsView.visibility = View.GONE else {
            tipsView.visibility = View.VISIBLE
            tipsView.setTips(multOrders.tips)
        }

        val specialNote = OrderUtil.findView(subView,R.id.special_note) as TextView
        if (!TextUtils.isEmpty(multOrders.icon)) {
            specialNote.visibility = View.VISIBLE
            specialNote.text = multOrders.icon
        } else {
            specialNote.visibility = View.GONE
        }

        val btnText = OrderUtil.findView(subView,R.id.start_running) as TextView

        val position = pos
        // The sub-order number stored in the tag is getSequence() minus one, and onClick subtracts
        // one more to index getMultOrders(). For example, sequence 3 gives multNum 2, which gives
        // index 1. Sequence 1 gives multNum 0, which onClick handles the same way as the parent
        // order.
        val multNum = multOrders.getSequence() - 1
        val type = 2
        // The button and the row root both get type 2 with the same multNum, so clicking either
        // one opens the same sub-order.
        setItemTag(btnText, position, type, multNum)

        btnText.setOnClickListener(this)

        // The button state follows the sub-order's own orderType, not the parent's.
        updateActionButton(btnText, multOrders.orderType)


        val itemRoot = OrderUtil.findView(subView,R.id.item_root) as View
        setItemTag(itemRoot, position, type, multNum)

        itemRoot.setOnClickListener(this)

        return subView
    }

    /**
     * 绑定单个订单的数据
     */
    private fun bindSingleOrderView(view: View, pData: DoneModel, pos: Int) {
        // The row may be a recycled view, so every child below has its data and visibility set on
        // both branches to overwrite values from a previous order.
        val todoHeader =  OrderUtil.findView(view,R.id.todo_head) as OrderTodoHeadView
        todoHeader.update(pData)


        val timeNoteView =  OrderUtil.findView(view,R.id.timeNoteView) as OrderTodoTimeNoteView
        timeNoteView.bindDoneModel(pData)

        val addressView =  OrderUtil.findView(view,R.id.order_address) as NormalOrderAddressView
        addressView.bindDoneModel(pData)

        val normalNoteView =  OrderUtil.findView(view,R.id.normal_note) as NormalNoteTextView
        normalNoteView.bindModel(pData)


        val tipsView =  OrderUtil.findView(view,R.id.order_extra_notes) as NotesViewGroup
        val tips = pData.tips
        if (tips.isEmpty()) tipsView.visibility = View.GONE else {
            tipsView.visibility = View.VISIBLE
            tipsView.setTips(tips)
        }

        val specialNote =  OrderUtil.findView(view,R.id.special_note) as TextView
        val icon = pData.icon
        if (!TextUtils.isEmpty(icon)) {
            specialNote.visibility = View.VISIBLE
            specialNote.text = icon
        } else {
            specialNote.visibility = View.GONE
        }


        val btnText = OrderUtil.findView(view,R.id.start_running) as TextView
        btnText.setOnClickListener(this)
        // Type 2 with multNum 0 makes onClick treat this as the parent order itself.
        setItemTag(btnText, pos, 2, 0)

        updateActionButton(btnText, pData.orderType)

        val rootView = OrderUtil.findView(view,R.id.item_root) as View
        rootView.setOnClickListener(this)
        setItemTag(rootView, pos, 2, 0)

        val classText =  OrderUtil.findView(view,R.id.give_other) as TextView
        // 满足条件时显示转给他人按钮
        if (pData.getCount2() == 1 && (OrderTypeJudge.isOneFlag(pData.hint) || TypeGroupChecker.isGroupOne(pData.level)) && pData.orderType == 3) {
            classText.visibility = View.VISIBLE
        } else {
            classText.visibility = View.GONE
        }
        classText.setOnClickListener(this)
        // Type 1 routes onClick to the transfer-appeal screen instead of the order screen.
        setItemTag(classText, pos, 1, 0)

        val turnTimeText =  OrderUtil.findView(view,R.id.turn_order) as TurnOrderTimeTextView
        turnTimeText.setOnClickListener(this)
        // Tagged as an order click; onClick still sends it to the order-transfer screen while the
        // remaining time is above zero.
        setItemTag(turnTimeText, pos, 2, 0)

        // The countdown is restarted on every bind, so a recycled row picks up the new order's
        // timing.
        turnTimeText.startCountdown(pData)
    }

    /**
     * 绑定多单（含子单）数据
     */
    private fun bindMultOrderView(view: View, pData: DoneModel, pos: Int) {
        // Binds the parent order the same way as a single order, then rebuilds the sub-order strip
        // below it.
        val todoHeader = OrderUtil.findView(view,R.id.todo_head) as OrderTodoHeadView
        todoHeader.update(pData)

        val timeNoteView = OrderUtil.findView(view,R.id.timeNoteView) as OrderTodoTimeNoteView
        timeNoteView.bindDoneModel(pData)

        val addressView = OrderUtil.findView(view,R.id.order_address) as NormalOrderAddressView
        addressView.bindDoneModel(pData)

        val normalNoteView = OrderUtil.findView(view,R.id.normal_note) as NormalNoteTextView
        normalNoteView.bindModel(pData)

        val tipsView = OrderUtil.findView(view,R.id.order_extra_notes) as NotesViewGroup
        if (pData.tips.isEmpty()) {
            tipsView.visibility = View.GONE
        } else {
            tipsView.visibility = View.VISIBLE
            tipsView.setTips(pData.tips)
        }

        val specialNote = OrderUtil.findView(view,R.id.special_note) as TextView
        if (TextUtils.isEmpty(pData.icon)) {
            specialNote.visibility = View.GONE
        } else {
            specialNote.visibility = View.VISIBLE
            specialNote.text = pData.icon
        }

        val btnText = OrderUtil.findView(view,R.id.start_running) as TextView
        setItemTag(btnText, pos, 2, 0)
        btnText.setOnClickListener(this)
        updateActionButton(btnText, pData.orderType)

        val rootView = OrderUtil.findView(view,R.id.item_root) as View
        rootView.setOnClickListener(this)
        setItemTag(rootView, pos, 2, 0)

        val subOrderLayoutView = OrderUtil.findView(view,R.id.mult_order_ll) as LinearLayout
        // 子订单信息
        val subOrders = pData.getMultOrders()
        // 隐藏子订单模块
        if (subOrders.isEmpty()) {
            // On this path old child views are hidden but not removed; the next non-empty bind
            // clears them.
            subOrderLayoutView.visibility = View.GONE
            return
        }

        // A recycled row may still hold the previous order's sub-order views; without this call,
        // new ones would be appended after them.
        subOrderLayoutView.removeAllViews()
        //绑定子订单模块
        for (subOrder in subOrders) {
            // Every sub-order view is tagged with the parent's list position, so onClick finds the
            // parent first and then the sub-order by index.
            subOrderLayoutView.addView(createSubOrderView(subOrder, pos))
        }

        subOrderLayoutView.visibility = View.VISIBLE
    }

    /**
     * Strings of four characters or fewer are returned whole. For example, "12" stays "12", while
     * "13912345678" becomes "5678".
     */
    private fun lastFourDigits(num: String): String {
        return if (num.length<=4) num else {
            num.substring(num.length-4)
        }
    }



    //////////////////////////////////////////// Adapter 相关

    // displayList 的实际数量
    override fun getCount(): Int {
        // An empty list still yields one row, used for either the refresh row or the empty
        // message. One or two orders give exactly that many rows, while three or more add a
        // footer. For example, 3 orders give 4 rows, and row 3 is the footer.
        if (displayList.size == 0) {
            // 空ListView
            return 1
        }
        // 若页面非空  实际说则 ListView数量为 列表底部部显示引导用户查看待完成订单   displayList.size() > 2
        return if (displayList.size >= 3) displayList.size + 1 else displayList.size
    }

    override fun getItem(pos: Int): Any {
        // When the list is empty, the position itself is returned because there is no order to
        // return.
        return if (displayList.size == 0) pos else displayList[pos]
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getViewTypeCount(): Int {
        // getItemViewType returns 0, 1, 2, 3 or 6, and ListView requires every type to be below
        // this count, so the count must be at least 7.
        return 7
    }

    override fun getItemViewType(pos: Int): Int {
        if (displayList.size == 0) {
            // The refresh/QR row is chosen only when the state array contains 0 and no search text
            // is set; every other empty case shows the empty message.
            val showQR = app.getDataCache().getStateTypeArray().indexOf(0) >= 0
            // 非搜索且状态包含 0 时显示刷新视图，否则显示空列表视图
            return  if (showQR && TextUtils.isEmpty(searchString)) 0 else 3
        } else {
            if (pos < displayList.size) {
                // 多单 或 单个订单
                return  if (OrderTypeJudge.isType6(displayList[pos].status)) 2 else 1
            }
            // 列表底部视图
            return 6
        }
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val type = getItemViewType(pos)
        when (type) {
            // 空列表视图
            3 -> {
                // A recycled view is reused only if it carries a tag; otherwise a new empty layout
                // is inflated and its message is filled.
                if (convertView == null || convertView.tag == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_ttslist_empty, null)

                    val stateView = convertView!!.findViewById<TextView>(R.id.tv_tip_text)
                    val tipDescription = convertView.findViewById<TextView>(R.id.tv_tip_description)
                    tipDescription.visibility = View.VISIBLE
                    var statusStr = ""

                    val tts = app.getDataCache().getStateTypeArray()
                    val hasUnPick = tts.indexOf(1) >= 0
                    val hasUDeliver = tts.indexOf(2) >= 0
                    // A non-empty search shows the no-results message and hides the description.
                    // Otherwise the text depends on whether state types 1 and 2 are present, and
                    // it stays empty when neither is.
                    if (!TextUtils.isEmpty(searchString)) {
                        statusStr = "没有搜索到相关订单"
                        tipDescription.visibility = View.GONE
                    } else {
                        if (hasUnPick && hasUDeliver) statusStr = "暂无待取货、配送中订单" else if (hasUnPick) statusStr = "暂无待取货订单" else if (hasUDeliver) statusStr = "暂无配送中订单"
                    }
                    stateView.text = statusStr
                }
            }
            // 列表底部视图
            6 -> if (convertView == null || convertView.tag == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_list_foot_view, null)
                // The footer text is set only when the inflated root is itself a TextView.
                if (convertView is TextView) {
                    convertView.text = "到底啦，快去完成任务吧！"
                }
            }
            // 多单
            2 -> {
                if (convertView == null || convertView.tag == null)
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_todone_mult_order_main, null)
                bindMultOrderView(convertView!!, displayList[pos], pos)
            }
            // 单个订单
            1->{
                if (convertView == null || convertView.tag == null)
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_todone_adapter, null)
                bindSingleOrderView(convertView!!, displayList[pos], pos)
            }
            // 刷新视图
            0->{
                // Unlike the other types, any non-null convertView is reused here, so
                // updateBackground runs only when the row is first inflated.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_refreshview, null)
                    val inviteQR = convertView!!.findViewById<View>(R.id.invite_qr) as InviteQRImageView
                    inviteQR.updateBackground()
                    // Inflating with a null parent discards the root's layout attributes, so width
                    // and height are set explicitly with the params type that ListView expects.
                    convertView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                // The QR view is rebound only after a broadcast has set the flag, and clearing the
                // flag keeps later getView calls from binding it again.
                if (needRefreshQr) {
                    val inviteaQR = convertView!!.findViewById<View>(R.id.invite_qr) as InviteQRImageView
                    inviteaQR.bindData()
                    needRefreshQr = false
                }
            }


        }
        return convertView!!
    }

    fun isNeedRefreshQr(): Boolean {
        return needRefreshQr
    }

    fun setNeedRefreshQr(pNeedRefreshQr: Boolean) {
        needRefreshQr = pNeedRefreshQr
    }

    fun registerReceiver() {
        // 初始化广播
        updateReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                // The flag is set every time, but the list is redrawn only while empty, because
                // the QR row appears only then.
                setNeedRefreshQr(true)

                if (displayList.size == 0) notifyDataSetChanged()
            }
        }

        val filter = IntentFilter()
        filter.addAction("update_user_wen_an")
        // Registration goes through AppUtils with the activity as context, and unregisterReceiver
        // must use the same pair.
        AppUtils.registerReceiver(activity, updateReceiver, filter)
    }

    /**
     * 动态设置订单按钮状体
     */
    private fun updateActionButton(pBtnText: TextView, pType: Int) {
        // Types below 4 show an enabled start button, 10 shows a disabled completed state, and
        // every other value shows an enabled continue button. For example, 3 means start, 10 means
        // completed, and 5 or 11 mean continue.
        if (pType < 4) {
            pBtnText.text = "开始任务"
            pBtnText.setBackgroundResource(R.drawable.rect_ff8b03_4dp)
            pBtnText.setTextColor(ColorUtil.getColor(activity, R.color.text_Color_FFFFFF))
            pBtnText.isEnabled = true
        } else if (pType == 10) {
            pBtnText.text = "任务已完成"
            pBtnText.setBackgroundResource(R.drawable.rect_cccccc_4dp)
            pBtnText.setTextColor(ColorUtil.getColor(activity, R.color.text_Color_999999))
            pBtnText.isEnabled = false
        } else {
            pBtnText.text = "继续任务"
            pBtnText.setBackgroundResource(R.drawable.rect_ff8b03_4dp)
            pBtnText.setTextColor(ColorUtil.getColor(activity, R.color.text_Color_FFFFFF))
            pBtnText.isEnabled = true
        }
    }

    fun unregisterReceiver() {
        AppUtils.unregisterReceiver(activity, updateReceiver)
    }

    fun setOrders(orders: List<DoneModel>?) {
        allOrders.clear()
        // Callers must pass a non-null list, because the !! throws a NullPointerException on null.
        allOrders.addAll(orders!!)
        refreshList()
    }

    fun clearList() {
        // Only the displayed rows are cleared; allOrders is kept, so the next refreshList restores
        // them.
        displayList.clear()
        notifyDataSetChanged()
    }

    fun destroy() {
        unregisterReceiver()
    }

    /**
     * 设置DoneModel tag
     *
     * @param view     被点击的视图
     * @param position 列表位置
     * @param type     1 转给他人按钮  2 订单条目
     * @param multNum  子单序号，0 表示非子单
     */
    fun setItemTag(view: View, position: Int, type: Int, multNum: Int) {
        // onClick reads back exactly these three keys, and a view tagged any other way is rejected
        // or fails in onClick.
        val tag = HashMap<String, Int>()
        tag["Position"] = position
        tag["Type"] = type
        tag["MultNum"] = multNum
        view.tag = tag
    }

    override fun onClick(view: View) {
        // The analytics event is recorded before the tag and position are validated, so it also
        // counts clicks that end in a toast.
        AnalyticsHelper.trackEvent(activity, 13, 71)

        // 获取点击订单
        var doneModel: DoneModel? = null
        val tag: Map<String?, Int?>
        try {
            // A tag that is not a Map makes the cast throw, and the click is dropped; the !! reads
            // below then require all three keys.
            tag = view.tag as Map<String?, Int?>
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val type = tag["Type"]!!
        val position = tag["Position"]!!
        val multNum = tag["MultNum"]!!

        // Positions come from the last bind, so an index that is now past the end leaves doneModel
        // null and shows the retry toast.
        if (position < displayList.size)
            doneModel = displayList[position]
        //订单异常
        if (doneModel == null) {
            AppUtils.showToast(activity, "无效订单 下拉刷新重试")
            return
        }

        if (type == 1) {
            val intent  = IntentRouter.createTransferAppeal(activity,doneModel.fromAddress, doneModel.level)
            ActivityLauncher.startActivity(activity,intent)
        } else if (type == 2) {
            // A positive remaining time sends both parent and sub-order clicks to the
            // order-transfer screen before the sub-order check.
            if (TurnOrderTimeTextView.getRemainingTime(doneModel) > 0L) {
                val intent = IntentRouter.createOrderTransfer(activity,doneModel.fromAddress)
                ActivityLauncher.startActivity(activity,intent)
                return
            }
            // 区分父子订单
            if (multNum > 0) {
                // 子订单
                val index = multNum - 1
                // A sub-order index beyond the current getMultOrders() size shows a retry toast
                // instead of launching.
                if (index < doneModel.getMultOrders().size) {
                    val subOrder = doneModel.getMultOrders()[index]
                    val intent = IntentRouter.createFreightOrderMain(activity,subOrder.fromAddress, doneModel.payStatus, doneModel.level)
                    ActivityLauncher.startActivity(activity,intent)
                } else {
                    // 无效的多单索引
                    AppUtils.showToast(activity, "无效子单 下拉刷新重试")
                }
            } else {
                // 非多单
                val intent = IntentRouter.createFreightOrderMain(activity,doneModel.fromAddress, doneModel.payStatus, doneModel.level)
                ActivityLauncher.startActivity(activity,intent)
            }
        }
    }

    /**
     * The date filter wins over the search. The search applies only when chosenTime is empty and
     * AppStateHelper reports the app as enabled; otherwise every order is shown. Each branch
     * replaces displayList and notifies the ListView.
     */
    private fun refreshList(){
        if (!TextUtils.isEmpty(chosenTime)) {
            val filter = filterByDate()
            this.displayList.clear()
            displayList.addAll(filter)
            notifyDataSetChanged()
        } else if (!TextUtils.isEmpty(searchString) && AppStateHelper.isAppEnabled()) {
            val filter = filterByPhone()
            this.displayList.clear()
            displayList.addAll(filter)
            notifyDataSetChanged()
        } else {
            // 显示全部
            displayList.clear()
            displayList.addAll(allOrders)
            notifyDataSetChanged()
        }
    }

    //--------------------------------------------用户操作

    /**
     * 设置搜索内容
     */
    fun setSearchString(searchString: String) {
        // Passing an empty string turns the search off, because refreshList checks for emptiness.
        this.searchString = searchString
        refreshList()
    }

    /**
     * 设置搜索时间
     */
    fun setChosenTime(chosenTime: String) {
        // Passing an empty string turns the date filter off and lets the search or the full list
        // apply again.
        this.chosenTime = chosenTime
        refreshList()
    }

    companion object {
        private const val TYPE_SINGLE_ORDER = 1
        private const val TYPE_MULT_ORDER = 2
    }

}
