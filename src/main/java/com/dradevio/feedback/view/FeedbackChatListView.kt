/*
 * Shows feedback chat messages in a pull-to-refresh list. Setup reads appType from the
 * FeedbackChatType attribute, allows pulling only from the start and registers the view as its own
 * refresh listener, so a pull asks the ChatDataCallback for data. updateChatData creates the
 * FeedbackChatAdapter on the first call and replaces its messages afterwards. Picture clicks reach
 * the ImageScaleCallback with the URL stored in the clicked view's tag.
 */
package com.dradevio.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.worker.model.OrderEvaluation
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.R
import com.dradevio.feedback.adapter.FeedbackChatAdapter
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication

class FeedbackChatListView : PullToRefreshListView,
    PullToRefreshBase.OnRefreshListener<ListView> {
    var mContext: Context? = null
    var mApplication: UuApplication? = null
    var mChatAdapter: FeedbackChatAdapter? = null
    /**
     * Stays 0 when the view is built without attributes; from XML it defaults to 1 if unset. It is
     * copied to the adapter only when the adapter is created.
     */
    var appType = 0
    var mImageScaleCallback: ImageScaleCallback? = null
    var mChatDataCallback: ChatDataCallback? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        mContext = context
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FeedbackChatType)
            appType = typedArray.getInteger(R.styleable.FeedbackChatType_appType, 1)
            typedArray.recycle()
        }
        // Pulling works only from the top, with no overscroll effect and no indicator.
        setMode(Mode.PULL_FROM_START)
        setPullToRefreshOverScrollEnabled(false)
        setShowIndicator(false)
        setOnRefreshListener(this)
        mApplication = AppUtils.getBaseApplication(context)
    }

    private fun onImageClick(view: View?) {
        // Only ImageView clicks are forwarded, and only when an ImageScaleCallback is set.
        if (mImageScaleCallback != null && view is ImageView) {
            // 图片路径保存在tag中
            val picUrl = view.tag.toString()
            mImageScaleCallback?.onImageSelected(picUrl)
        }
    }

    fun setChatDataCallback(chatDataCallback: ChatDataCallback?) {
        mChatDataCallback = chatDataCallback
    }

    fun setImageScaleCallback(imageScaleCallback: ImageScaleCallback?) {
        mImageScaleCallback = imageScaleCallback
    }

    /**
     * 更新聊天内容
     */
    fun updateChatData(chatData: List<OrderEvaluation>) {
        // The first call copies the list into a mutable one for the adapter and sets the header
        // type, avatar and picture listener; later calls only replace messages, so an appType
        // change after that is not applied.
        if (mChatAdapter == null) {
            mChatAdapter = FeedbackChatAdapter(chatData.toMutableList(), mContext!!)
            mChatAdapter!!.headType = appType
            mChatAdapter!!.setAvatarUrl(AppServices.getCustomUserInfo2().driverFace)
            mChatAdapter!!.picClickListener = View.OnClickListener { v -> onImageClick(v) }
            setAdapter(mChatAdapter)
        } else {
            mChatAdapter!!.replaceMessages(chatData)
        }
    }

    /**
     * 清空数据
     */
    fun clearChatData() {
        if (mChatAdapter != null) {
            // Empties the adapter's list in place and refreshes the rows; before the first
            // updateChatData nothing happens.
            mChatAdapter!!.messages.clear()
            mChatAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 聊天内容
     */
    fun getChatData(): List<OrderEvaluation>? {
        // Null until updateChatData has created the adapter.
        return if (mChatAdapter != null) {
            mChatAdapter!!.messages
        } else null
    }

    /**
     * 聊天列表数量
     */
    val chatCount: Int
        get() = if (mChatAdapter != null) {
            // -1 means no adapter yet, which sets it apart from an empty list with count 0.
            mChatAdapter!!.count
        } else -1

    override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
       // Does nothing when no ChatDataCallback is set.
       if (mChatDataCallback!=null){
           mChatDataCallback?.onChatDataRequested()
       }
    }

    /**
     * 获取聊天数据的回调的接口
     */
    interface ChatDataCallback {

        fun onChatDataRequested()
    }

    /**
     * 获取选中图片路径的回调接口
     */
    interface ImageScaleCallback {

        fun onImageSelected(path: String?)
    }
}
