/*
 * Shows a paged feedback conversation and lets the user send a text message or a single image into
 * it. onCreate builds the views, registers a receiver for "push_server_msg" and loads page 1; the
 * list's data requests and incoming broadcasts reload it through loadNextPage or reloadChat. A
 * picked photo goes from the picture dialog through SelectPhotoUtils to uploadImage, and its first
 * uploaded URL then goes to sendImageMessage and sendMessage. A successful submit calls
 * applyChatId, which reloads page 1. The page, lastMessageId and orderCode/orderId fields are
 * shared by all of these paths. Each request field holds at most one live request, and callbacks
 * compare the connection with that field so that results from replaced requests are ignored.
 */
package com.dradevio.feedback.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.milanix.beltanex.worker.asyn.net.OrderFeedbackListRequest
import com.milanix.beltanex.worker.model.OrderEvaluation
import com.milanix.beltanex.worker.req.OpinionListReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.R
import com.dradevio.feedback.net.FeedBackSubmitRequest
import com.dradevio.feedback.req.FeedBackOpinionReq
import com.dradevio.feedback.view.FeedbackChatListView
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.FeedbackRequest
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import action.ActionListener

/**
 * 在线反馈聊天页面
 */
@Route(path = "/feedback/feed_back_chat")
class FeedbackChatNewActivity : FeedbackBaseActivity(), View.OnClickListener, ActionListener {

    /**
     * Both codes are passed to SelectPhotoUtils and checked again in its success callback, so only
     * camera or album results from this screen start an upload.
     */
    companion object {
        /**
         * 相机请求码
         */
        private const val CAMERA_REQUEST_CODE = 7

        /**
         * 相册请求码
         */
        private const val ALBUM_REQUEST_CODE = 12
    }

    /**
     * 订单编号布局
     */
    var feedback_orderid_ll: View? = null

    /**
     * 订单编号
     */
    var orderIdText: TextView? = null

    /**
     * 聊天列表
     */
    var chatListView: FeedbackChatListView? = null

    /**
     * 评论面板
     */
    var commend_panel: View? = null

    /**
     * 评论右侧布局
     */
    var comment_right: View? = null

    /**
     * 发送按钮
     */
    var recommend: View? = null

    /**
     * 添加图片
     */
    var feedback_add_picture: View? = null

    /**
     * 评论输入框
     */
    var commentEdit: EditText? = null

    var progressDialog: UploadImageDialog? = null

    /**
     * 标题Bar
     */
    var appBar: AppBar? = null

    /**
     * 反馈Id
     */
    var chatId: String? = null

    /**
     * 当前页数
     */
    var page: Int = 1

    /**
     * 图片选择弹框
     */
    var pictureDialog: UploadImageDialog? = null

    /**
     * 图片选择工具
     */
    private var photoUtils: SelectPhotoUtils? = null

    /**
     * 获取图片选择工具，首次使用时创建
     */
    private fun obtainPhotoUtils(): SelectPhotoUtils {
        // The helper is created once, so the state restored in onCreate and the later camera or
        // album results use the same instance.
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(this).apply {
                setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                    override fun onSuccess(requestCode: Int, photoPath: String) {
                        // Results that carry any other request code are dropped without a message.
                        if (requestCode == CAMERA_REQUEST_CODE || requestCode == ALBUM_REQUEST_CODE) {
                            uploadImage(photoPath)
                        }
                    }

                    override fun onFail(
                        requestCode: Int,
                        resultCode: Int,
                        message: String
                    ) {
                        AppUtils.showToast(uuApplication, message)
                    }
                })
            }
        }
        // The field was assigned just above when it was null, so it is non-null here.
        return photoUtils!!
    }

    /**
     * 最近的一条数据的Id
     */
    private var lastMessageId: Long = 0

    /**
     * 反馈列表请求
     */
    var chatListRequest: OrderFeedbackListRequest? = null

    /**
     * 图片上传请求
     */
    var uploadTask: RealUpload? = null

    /**
     * 反馈内容提交请求
     */
    var commitRequest: FeedBackSubmitRequest? = null

    /**
     * 广播接收
     */
    var callbackReceiver: CallbackReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_chat_new)
        // initView must run before refreshTitle and loadNextPage, because both dereference appBar
        // and chatListView with !!.
        initView()
        registerReceiver()
        refreshTitle()
        loadNextPage()
        restorePhotoState(savedInstanceState)
    }

    override fun onDestroy() {
        // Cancels pending list, upload and submit work and unregisters the receiver before the
        // views are released.
        cancelChatRequest()
        cancelUpload()
        unregisterReceiver()
        cancelCommitRequest()
        if (commentEdit != null) {
            commentEdit?.clearFocus()
            commentEdit = null
        }
        progressDialog?.dismiss()
        progressDialog = null
        pictureDialog?.dismiss()
        pictureDialog = null
        super.onDestroy()
    }

    /**
     * 加载参数
     */
    override fun loadParams() {
        // The chat id becomes "0" when the extra is missing or empty; if the intent has no extras
        // at all, chatId stays null. A null or empty orderCode or orderId is changed to "", so the
        // later orderId!! in the send methods does not fail on a missing id.
        super.loadParams()
        val bundle = intent.extras
        if (bundle != null) {
            chatId = bundle.getString("ChatId")
            if (TextUtils.isEmpty(chatId)) {
                chatId = "0"
            }
        }
        if (TextUtils.isEmpty(orderCode)) {
            orderCode = ""
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = ""
        }
    }

    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        // Only head-view index 0 is handled; it sends the finish broadcast and closes the page.
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(btnIndex: Int, view: View?) {
                when (btnIndex) {
                    0 -> finishWithResult()
                }
            }
        })
        feedback_orderid_ll = findViewById(R.id.feedback_orderid_ll)
        orderIdText = findViewById(R.id.feedback_orderid)
        chatListView = findViewById(R.id.chat_list)
        // The list asks for more data through this callback, and the request becomes a page load
        // via loadNextPage.
        chatListView!!.setChatDataCallback(object : FeedbackChatListView.ChatDataCallback {
            override fun onChatDataRequested() {
                loadNextPage()
            }
        })
        chatListView!!.setImageScaleCallback(object : FeedbackChatListView.ImageScaleCallback {
            override fun onImageSelected(imageSmallPath: String?) {
                // Empty or null image paths open nothing.
                if (!TextUtils.isEmpty(imageSmallPath)) {
                    val intent = IntentRouter.createSingleImagePreview(
                        this@FeedbackChatNewActivity,
                        imageSmallPath
                    )
                    ActivityLauncher.startActivity(this@FeedbackChatNewActivity, intent)
                }
            }
        })
        commend_panel = findViewById(R.id.commend_panel)
        comment_right = findViewById(R.id.comment_right)
        recommend = findViewById(R.id.recommend)
        recommend?.setOnClickListener(this)
        feedback_add_picture = findViewById(R.id.feedback_add_picture)
        feedback_add_picture?.setOnClickListener(this)
        commentEdit = findViewById<View>(R.id.comment_edit) as EditText
        commentEdit!!.setHintTextColor(Color.rgb(180, 180, 193))
        commentEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The send button and the add-picture button are exclusive: typing any character shows
            // send, and clearing the text brings the picture button back.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    recommend?.visibility = View.VISIBLE
                    feedback_add_picture?.visibility = View.GONE
                } else {
                    recommend?.visibility = View.GONE
                    feedback_add_picture?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * 恢复图片选择器状态
     */
    private fun restorePhotoState(savedInstanceState: Bundle?) {
        // State is restored only when the activity is being recreated.
        if (savedInstanceState != null) {
            obtainPhotoUtils().restoreState(savedInstanceState)
        }
    }

    /**
     * 发送结束反馈的广播并关闭当前页
     */
    private fun finishWithResult() {
        AppUtils.startIntent(this, Intent("finish_feedback"))
        finish()
    }

    /**
     * 发送文本消息
     */
    private fun sendTextMessage() {
        // TextUtils.isEmpty does not trim, so text made only of spaces passes this check and is
        // sent.
        if (TextUtils.isEmpty(commentEdit!!.text.toString())) {
            AppUtils.showToast(this, "请输入内容")
            return
        }
        // A text message passes an empty fourth argument, while sendImageMessage passes an empty
        // first argument and the uploaded URL as the fourth.
        val req = FeedBackOpinionReq(commentEdit!!.text.toString(), orderId!!, "0", "")

        sendMessage(req)
    }

    /**
     * 发送图片消息
     */
    private fun sendImageMessage(photoPath: String) {
        val req = FeedBackOpinionReq("", orderId!!, "0", photoPath)
        sendMessage(req)
    }

    /**
     * 上传图片
     */
    private fun uploadImage(photoPath: String) {
        // Only one upload runs at a time; picking a new photo releases the previous task first.
        cancelUpload()
        val uploadRequest = FeedbackRequest.create(listOf(photoPath))
        uploadTask = RealUpload(this).apply {
            startUpload(uploadRequest, object : UploadCallback {
                override fun onUploadResult(
                    upload: RealUpload,
                    result: BaseNetConnection.NetResult
                ) {
                    // The input is cleared whether the upload succeeded or failed.
                    clearInput()
                    if (NetConnectionHelper.isSuccess(result)) {
                        val urls = upload.uploadUrls
                        // The request is built from one path, so only the first returned URL is
                        // used; a success that returns no URLs shows a generic error.
                        if (urls.isEmpty()) {
                            AppUtils.showToast(
                                this@FeedbackChatNewActivity,
                                "未知错误"
                            )
                        } else {
                            sendImageMessage(urls[0])
                        }
                    } else {
                        AppUtils.showToast(
                            this@FeedbackChatNewActivity,
                            result.getMessage()
                        )
                    }
                }
            })
        }
    }

    /**
     * 清空输入框
     */
    private fun clearInput() {
        commentEdit?.setText("")
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // If the list holds fewer than 20 items, it reloads from page 1, which replaces the list;
        // otherwise it requests the next page. For example, 15 items gives page 1, and 40 items
        // with page 2 gives page 3.
        if (chatListView!!.chatCount < 20) {
            page = 1
        } else {
            page++
        }
        loadChatList()
    }

    /**
     * 加载反馈列表
     */
    private fun loadChatList() {
        // The previous list request is cancelled and replaced, so only the newest request matches
        // chatListRequest.
        cancelChatRequest()

        chatListRequest = OrderFeedbackListRequest(this, object : NetCallback {
            override fun onSuccess(connection: Any, result: NetResult) {
                stopRefreshing()
                // Results from a request that has since been replaced fail this identity check and
                // are ignored, but they still stop the refresh indicator.
                if (connection === chatListRequest) {
                    // On page 1, lastMessageId is always taken from the response, even when it is
                    // 0. On later pages it changes only when the response reports a positive
                    // firstItemId.
                    if (chatListRequest!!.firstItemId > 0 || page == 1) {
                        lastMessageId = chatListRequest!!.firstItemId
                    }
                    showChatData(
                        chatListRequest!!.feedbackList,
                        chatListRequest!!.feedbackMain
                    )
                }
            }

            override fun onStart(connection: Any) {
                // 无需处理
            }

            override fun onFailure(connection: Any, result: NetResult) {
                stopRefreshing()
                // Failures with status 1 end the refresh without showing a toast.
                if (result.status != 1) {
                    AppUtils.showToast(this@FeedbackChatNewActivity, result.getMessage())
                }
            }
        })
        // The page number is sent as a string, together with the current lastMessageId.
        val req = OpinionListReq("" + page, "0", lastMessageId)
        chatListRequest!!.requestWithOrder(req)
    }

    /**
     * 显示选择图片对话框
     */
    private fun showPictureDialog() {
        // The dialog is built once and reused; choice 0 opens the camera and choice 1 opens the
        // album, both with this screen's request codes.
        if (pictureDialog == null) {
            pictureDialog = UploadImageDialog(this).apply {
                setSelectListener(object : UploadImageDialog.OnImageSelectListener {
                    override fun onImageSelected(which: Int) {
                        when (which) {
                            0 -> obtainPhotoUtils().takePhoto(CAMERA_REQUEST_CODE, "", true, false)
                            1 -> obtainPhotoUtils().selectImage(ALBUM_REQUEST_CODE, "")
                        }
                    }
                })
            }
        }
        if (!pictureDialog!!.isShowing) {
            pictureDialog!!.show()
        }
    }

    /**
     * 更新数据
     */
    private fun showChatData(
        feedbackList: List<OrderEvaluation>?,
        main: OrderEvaluation
    ) {
        val listView = chatListView ?: return
        // The order code from the response replaces the current one only when it is non-empty and
        // not "0"; the title row is refreshed either way.
        if (!TextUtils.isEmpty(main.orderCode) && "0" != main.orderCode) {
            orderCode = main.orderCode
        }
        refreshTitle()
        val list = mutableListOf<OrderEvaluation>()
        // Page 1 starts from an empty list. On later pages the existing rows are kept and the new
        // rows are inserted before them. For example, existing [C, D] plus response [A, B] gives
        // [A, B, C, D].
        if (page == 1) {
            listView.clearChatData()
        } else {
            val oldList = listView.getChatData()
            if (oldList != null) {
                list.addAll(oldList)
            }
        }
        if (!feedbackList.isNullOrEmpty()) {
            list.addAll(0, feedbackList)
        }
        listView.updateChatData(list)
        // Only a first-page load scrolls, moving the list to position chatCount, its end.
        if (page == 1) {
            (listView.refreshableView as ListView).invalidateViews()
            if (listView.chatCount > 0) {
                (listView.refreshableView as ListView).setSelectionFromTop(
                    listView.chatCount, 0
                )
            }
        }
    }

    override fun onClick(view: View) {
        // The clicked view is matched against the stored button references; any other view is
        // ignored.
        when (view) {
            feedback_add_picture -> showPictureDialog()
            recommend -> sendTextMessage()
            else -> {}
        }
    }

    /**
     * 刷新标题
     */
    private fun refreshTitle() {
        appBar!!.setTitle("在线反馈")
        // When there is no usable order code, orderId is also cleared to "", so every message sent
        // after this refresh carries an empty order id.
        if (!TextUtils.isEmpty(orderCode) && "0" != orderCode) {
            if (orderIdText != null) {
                feedback_orderid_ll!!.visibility = View.VISIBLE
                orderIdText!!.text = "订单编号：$orderCode"
            }
        } else {
            orderId = ""
            if (orderIdText != null) {
                feedback_orderid_ll!!.visibility = View.GONE
            }
        }
    }

    /**
     * 注册通知接收广播
     */
    private fun registerReceiver() {
        // The guard keeps the receiver from being registered twice.
        if (callbackReceiver == null) {
            callbackReceiver = CallbackReceiver()
            val filter = IntentFilter()
            filter.addAction("push_server_msg")
            AppUtils.registerReceiver(this, callbackReceiver, filter)
        }
    }

    /**
     *  反注册广播
     */
    private fun unregisterReceiver() {
        // The field is cleared after unregistering, so a second call does nothing.
        if (callbackReceiver != null) {
            AppUtils.unregisterReceiver(this, callbackReceiver!!)
            callbackReceiver = null
        }
    }

    /**
     * 返回按钮
     */
    override fun onBackPressed() {
        // 发送结束反馈的广播并结束当前页面
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * 应用新的Id
     */
    private fun applyChatId(chatId: String?) {
        // The submitted id is applied only while the current id is still "0"; an existing id is
        // kept. The chat is reloaded with the input cleared in both cases.
        if (TextUtils.equals("0", this.chatId)) {
            this.chatId = chatId
        }
        reloadChat(true)
    }

    /**
     * 请求提交反馈
     */
    private fun sendMessage(feedbackReq: FeedBackOpinionReq) {
        // Only one submit is in flight at a time; a new message cancels the previous pending one.
        cancelCommitRequest()

        commitRequest = FeedBackSubmitRequest(this, object : NetCallback {
            override fun onSuccess(connection: Any, result: NetResult) {
                // Only the current submit request applies its returned id.
                if (connection === commitRequest) {
                    applyChatId(commitRequest!!.submittedId)
                }
            }

            override fun onStart(connection: Any) {
                // 无需处理
            }

            override fun onFailure(connection: Any, result: NetResult) {
                AppUtils.showToast(this@FeedbackChatNewActivity, result.getMessage())
            }
        })
        commitRequest!!.submitOpinionFeedback(feedbackReq)
    }

    /**
     * 取消反馈列表请求
     */
    private fun cancelChatRequest() {
        // Clearing the field also makes any late callback from the cancelled request fail the
        // identity check in loadChatList.
        if (chatListRequest != null) {
            chatListRequest?.cancelRequest()
            chatListRequest = null
        }
    }

    /**
     * 取消反馈内容提交请求
     */
    private fun cancelCommitRequest() {
        // After this the field is null, so a late success from the cancelled submit cannot match
        // commitRequest.
        if (commitRequest != null) {
            commitRequest?.cancelRequest()
            commitRequest = null
        }
    }

    /**
     * 停止刷新列表
     */
    private fun stopRefreshing() {
        chatListView?.onRefreshComplete()
    }

    /**
     * 取消上传
     */
    private fun cancelUpload() {
        // The released task is dropped so that uploadImage always starts a new RealUpload.
        if (uploadTask != null) {
            uploadTask?.release()
            uploadTask = null
        }
    }

    /**
     * 重新加载当前反馈
     */
    fun reloadChat(clearInput: Boolean) {
        if (clearInput) {
            clearInput()
        }
        // Resetting to page 1 makes showChatData clear and rebuild the list and scroll to its end.
        page = 1
        loadChatList()
    }

    /**
     * 广播接收
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Pushed messages reload the chat without clearing the input, so text the user is
            // typing is kept.
            if (intent.action == "push_server_msg") {
                reloadChat(false)
            }
        }
    }
}
