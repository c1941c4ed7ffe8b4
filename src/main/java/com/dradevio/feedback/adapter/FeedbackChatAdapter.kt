package com.dradevio.feedback.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderEvaluation
import com.dradevio.feedback.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.LoadFailListener
import com.dradevio.util.DateUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * ListView adapter that shows feedback chat messages as left or right bubbles chosen by each
 * OrderEvaluation's level. getItemViewType gives type 1 (left layout) to levels 3 and 4 and type 2
 * (right layout) to every other level; type 0 is used only when the list is empty. getView
 * inflates the matching layout, binds it, and shows the time only on the first row or when the
 * date differs from the previous message, as judged by isSameDay. Both binders show an image frame
 * instead of text when visibility equals 2 and load the tag URL through ImageLoader. The adapter
 * keeps the caller's mutable list itself, and replaceMessages changes it in place and then
 * notifies.
 */
class FeedbackChatAdapter(mlists: MutableList<OrderEvaluation>, context: Context) : BaseAdapter() {
    var messages: MutableList<OrderEvaluation>
    var context: Context
    /**
     * Only the value 3 swaps the right avatar to the new-user drawable; other values leave the
     * layout's default.
     */
    var headType = 1
    var headUrl //右侧头像的视图
            : String? = null
    /**
     * One listener is shared by all image rows. Each image view's tag holds its URL, so the
     * listener can tell rows apart.
     */
    var picClickListener: View.OnClickListener? = null

    init {
        messages = mlists
        this.context = context
    }

    /**
     * Returns the same list object, not a copy.
     */
    val messageList: List<OrderEvaluation>
        get() = messages

    /**
     * Levels 3 and 4 get their own avatar backgrounds here. item must be non-null, or the !!
     * throws.
     */
    private fun bindLeftItem(view: View, item: OrderEvaluation?, showTime: Boolean) {
        val contentView = view.findViewById<View>(R.id.content) as TextView
        contentView.text = item!!.opinion
        val time = view.findViewById<View>(R.id.time) as TextView
        time.text = formatTime(item.addTime)
        val headView: View? = view.findViewById(R.id.feedback_chat_icon)
        if (item.level == 3) {
            headView!!.setBackgroundResource(R.drawable.icon_redbag_head_default)
        } else if (item.level == 4) {
            headView!!.setBackgroundResource(R.drawable.icon_feedback_chat_auto)
        }
        if (showTime) {
            time.visibility = View.VISIBLE
        } else {
            time.visibility = View.GONE
        }

        //图片
        val contentPicFl = view.findViewById<View>(R.id.content_pic_fl)
        val contentPic = view.findViewById<View>(R.id.content_pic) as ImageView
        // visibility 2 marks an image message: the text view is hidden and the image frame is
        // shown.
        if (item.visibility == 2) {
            contentPicFl.visibility = View.VISIBLE
            contentView.visibility = View.GONE
            if (picClickListener != null) {
                contentPic.setOnClickListener(picClickListener)
            }
            if (!TextUtils.isEmpty(item.tag)) {
                ImageLoader.with(context).load(contentPic, item.tag)
                contentPic.tag = item.tag
            }
        } else {
            contentPicFl.visibility = View.GONE
            contentView.visibility = View.VISIBLE
        }
    }

    private fun bindRightItem(view: View, item: OrderEvaluation?, showTime: Boolean) {
        val contentView = view.findViewById<View>(R.id.content) as TextView
        contentView.text = item!!.opinion
        val time = view.findViewById<View>(R.id.time) as TextView
        time.text = formatTime(item.addTime)
        if (showTime) {
            time.visibility = View.VISIBLE
        } else {
            time.visibility = View.GONE
        }
        val head: View? = view.findViewById(R.id.feedback_chat_icon)
        if (headType == 3) {
            head!!.setBackgroundResource(R.drawable.f_new_user_head)
        }
        if (!TextUtils.isEmpty(headUrl)) {
            // When an avatar URL is set, it is loaded as the avatar's background through
            // BackgroundLoadListener.
            ImageLoader.with(context).load(head, headUrl, null, BackgroundLoadListener(head))
        }

        //图片
        val contentPicFl = view.findViewById<View>(R.id.content_pic_fl)
        val contentPic = view.findViewById<View>(R.id.content_pic) as ImageView
        if (item.visibility == 2) {
            contentPicFl.visibility = View.VISIBLE
            contentView.visibility = View.GONE
            if (picClickListener != null) {
                contentPic.setOnClickListener(picClickListener)
            }
            if (!TextUtils.isEmpty(item.tag)) {
                ImageLoader.with(context).load(contentPic, item.tag)
                contentPic.tag = item.tag
            }
        } else {
            contentPicFl.visibility = View.GONE
            contentView.visibility = View.VISIBLE
        }
    }

    /**
     * 加载成功后把图片设为视图背景
     */
    private class BackgroundLoadListener(view: View?) : LoadFailListener<View?> {
        private val view: View? = view

        override fun onResourceReady(target: View?, drawable: Drawable): Boolean {
            view!!.setBackground(drawable)
            return true
        }

        override fun onLoadFailed(target: View?, e: Exception): Boolean {
            return false
        }
    }

    /**
     * Parses through DateUtil.parseDateOrNow and formats as year, month and day, then the am/pm
     * marker, the hour 0–11 (pattern K) and the minutes. On a ParseException the input string is
     * returned unchanged.
     */
    private fun formatTime(time: String): String {
        var time = time
        try {
            val curDateTime = DateUtil.parseDateOrNow(0, time)
            val formatter = SimpleDateFormat("yyyy年MM月dd日  aK:mm ")
            time = formatter.format(curDateTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return time
    }

    override fun getCount(): Int {
        return messages.size
    }

    /**
     * Returns the position, not the message.
     */
    override fun getItem(pos: Int): Any {
        return pos
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    /**
     * Three types, matching the values 0, 1 and 2 from getItemViewType.
     */
    override fun getViewTypeCount(): Int {
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        if (messages.size == 0) {
            return 0
        }
        val content: OrderEvaluation = messages[position]
        //判断是否是自己
        if (content.level == 3 || content.level == 4) {
            return 1
        }
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val message: OrderEvaluation = messages[position]
        val viewType = getItemViewType(position)
        // The first row always shows its time; later rows show it only when their date differs
        // from the previous row's.
        var showTime: Boolean = position == 0
        if (!showTime) {
            showTime = !isSameDay(message.addTime, messages[position - 1].addTime)
        }
        when (viewType) {
            // Type 0 returns a blank View with no binding.
            0 -> convertView = View(context)
            1 -> {
                // A recycled view is reused only when its tag is non-null; otherwise a fresh
                // layout is inflated.
                if (convertView == null || convertView.tag == null) {
                    convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_feedback_left_new, null)
                }
                bindLeftItem(convertView!!, message, showTime)
            }

            2 -> {
                if (convertView == null || convertView.tag == null) {
                    convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_feedback_right_new, null)
                }
                bindRightItem(convertView!!, message, showTime)
            }
        }
        return convertView!!
    }

    /**
     * Clears and refills the adapter's own list. A null argument leaves the list empty, and the
     * view is refreshed in either case.
     */
    fun replaceMessages(messages: List<OrderEvaluation>?) {
        if (this.messages.size > 0) {
            this.messages.clear()
        }
        if (messages != null) {
            this.messages.addAll(messages)
        }
        notifyDataSetChanged()
    }

    fun setAvatarUrl(avatarUrl: String?) {
        headUrl = avatarUrl
    }

    companion object {
        /**
         * 判断是否为同一天的消息
         *
         * @param dataA 消息a的时间
         * @param dataB 消息b的时间
         */
        fun isSameDay(dataA: String?, dataB: String?): Boolean {
            // Only the yyyy-MM-dd prefix is parsed, so times become midnight. Two times on the
            // same day give a difference of 0 ms and return true. Consecutive days give 86,400,000
            // ms, which divides to 1 and returns false. A ParseException also returns false.
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            var sameDay = false
            try {
                val calendarA = Calendar.getInstance()
                calendarA.time = formatter.parse(dataA)
                val calendarB = Calendar.getInstance()
                calendarB.time = formatter.parse(dataB)
                // Integer division truncates toward zero, so only a difference below one full day
                // yields 0.
                val escTime =
                    (calendarA.timeInMillis - calendarB.timeInMillis) / (3600 * 1000 * 24).toLong()
                if (escTime < 1 && escTime > -1) {
                    // The day-of-month must also match before sameDay is set.
                    if (calendarA[Calendar.DAY_OF_MONTH] == calendarB[Calendar.DAY_OF_MONTH]) {
                        sameDay = true
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return sameDay
        }
    }
}
