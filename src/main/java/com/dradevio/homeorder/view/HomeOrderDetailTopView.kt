/*
 * Shows a title and a content line at the top of an order detail screen, chosen from the order's
 * type and the caller's flags. bindOrder fills a TopTextInfo and passes it to showInfo, which sets
 * the title as plain text and runs the content through SpanTextHelper with a size, a colour and a
 * 0 flag. For order types 3 and 4 the content may be prefixed with an overtime notice built from
 * the gap between the time parsed from the order's pickupAddress and the server time. The two
 * TextViews are looked up once, right after the layout is inflated in the constructor.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils.getServerTime
import com.milanix.beltanex.worker.utils.AppUtils.getUuApplication
import com.dradevio.homeorder.R
import com.dradevio.util.DateUtil
import com.dradevio.util.SpanTextHelper
import kotlin.math.abs

class HomeOrderDetailTopView : LinearLayout {

    /**
     * Null until initViews runs, or if the inflated layout lacks the id; callers use safe calls.
     */
    var tvTitle : TextView? = null
    var tvContent :TextView? = null

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        orientation = VERTICAL
        initViews(context)
    }

    /**
     * Returns an empty string unless the parsed time has already passed; callers test for empty to
     * decide whether to prefix the notice. For example, an offset of -150000 ms gives -150000 /
     * 1000 / 60 = -2 by integer division, so the notice reports 2 minutes; any overrun under one
     * minute reports 0.
     */
    private fun getOvertimeHint(order: OrderModel?): String {
        order?.let {
            val perceiveTimeDelta = getSubscribeOffset(it.pickupAddress)
            if (perceiveTimeDelta < 0) {
                return "{您已超时" + abs(perceiveTimeDelta / 1000 / 60) + "分钟}，"
            }
        }
        return ""
    }

    /**
     * Positive means the parsed time is still ahead of server time and negative means it has
     * passed; a null parsed date yields 0, which counts as not overdue.
     */
    private fun getSubscribeOffset(subscribeTime: String): Long {
        val subscribeDate =
            DateUtil.parseDateOrNow(0, subscribeTime, false)
        val serviceTimeMillis = getServerTime(getUuApplication(context))
        return subscribeDate?.time?.minus(serviceTimeMillis) ?: 0L
    }

    private fun initViews(context :Context){
        inflate(context, R.layout.item_home_detail_top, this)
        tvTitle = findViewById(R.id.tv_top_title)
        tvContent = findViewById(R.id.tv_top_content)
    }

    private fun showInfo(topText : TopTextInfo?){
        // Null ends the call, although bindOrder always passes an instance.
        topText ?: return
        tvTitle?.text = topText.title
        tvContent?.apply {
            val ssbInfo = SpanTextHelper.getSizedTextByDp(this@HomeOrderDetailTopView.context, topText.content, R.dimen.content_15sp, R.color.text_Color_FF3826, 0)
            text = ssbInfo
        }
    }


    /**
     * 根据任务状态显示
     */
    fun bindOrder(
        order: OrderModel,
        isContact: Boolean,
        isShowBefore: Boolean,
        isShowAfter: Boolean
    ) {
        // For an order type not handled below both fields stay empty and showInfo still runs, so
        // the title is cleared.
        var topText = TopTextInfo()

        when(order.orderType){

            4 -> {
                topText.title = "立即前往服务地点"
                val overtimeInfo1 = getOvertimeHint(order)
                if (TextUtils.isEmpty(overtimeInfo1)) {
                    topText.content = "服务前请务必与用户确认服务内容"
                } else {
                    topText.content = overtimeInfo1 +"请主动联系客户说明情况，服务前请务必与用户确认服务内容"
                }
            }
            5 -> {
                topText.title = "待服务"
                topText.content = "服务前请务必与用户确认服务内容"
            }
            6 -> {
                topText.title = "服务中"
                // isShowBefore takes precedence when both photo flags are true.
                if (isShowBefore) {
                    topText.content = "请拍摄本人半身照1张，清洁工具照1张"
                } else if (isShowAfter){
                    topText.content = "请上传多张服务后照片"
                } else {
                    topText.content = "完成服务后请主动告知用户进行核验"
                }
            }
            10 -> {
                topText.title = "服务完成"
                topText.content = "邀请用户评价可获得额外奖励哦"
            }

            3 -> {
                topText.title = "立即前往服务地点"

                // Type 3 picks one of four texts from isContact and whether an overtime notice
                // exists; the notice is computed once before the branch so both branches share it.
                val overtimeInfo2 = getOvertimeHint(order)
                if (!isContact){
                    if (TextUtils.isEmpty(overtimeInfo2)) {
                        topText.content = "联系客户确认服务时间地点以及服务内容"
                    } else {
                        topText.content = overtimeInfo2 +"请主动联系客户说明情况，并确认服务时间地点以及服务内容"
                    }
                } else {
                    if (TextUtils.isEmpty(overtimeInfo2)) {
                        topText.content = "请携带工具并准时到达服务地点"
                    } else {
                        topText.content = overtimeInfo2 +"请主动联系客户说明情况，并携带工具准时到达服务地点"
                    }
                }
            }
        }
        //刷新
        showInfo(topText)
    }

    /**
     * Holder for the two texts; both start empty so an unmatched order type leaves the title
     * empty.
     */
    class TopTextInfo{
        var title : String = ""
        var content : String = ""
    }
}
