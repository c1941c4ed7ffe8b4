/*
 * Bridges a WebView page to native Android code. It exposes the @JavascriptInterface methods below
 * under the JS name "slkj", and initBridge adds a JsBridge whose "uuptObjcCallback" handler
 * forwards page messages to a WebViewBridgeHandler. JavaScript calls arrive on a WebView
 * background thread, so UI, navigation and WebView work is posted to handler, while service calls
 * run directly. The state shared across calls is the hostService binder, the shareInfo saved by
 * SVIPShareImage and read by shareScreenshot, and the three in-flight tasks, each cancelled before
 * it is replaced and again in release. initBridge must run before callHandler or sendToJs has any
 * effect, release ends the lifecycle, and subclasses supply title, panel, color and permission
 * handling.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alvirel.common.CommonUtils
import com.alvirel.common.DeviceInfo
import com.alvirel.common.DirNameUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.common.ImageSaver
import com.alvirel.common.web.JsBridge
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.share.ShareAuthInfo
import com.alvirel.share.ShareInfo
import com.alvirel.share.ShareLinkParams
import com.alvirel.share.ShareManager
import com.milanix.beltanex.worker.asyn.net.FileDownloadTask
import com.milanix.beltanex.worker.asyn.net.InviteQrPosterTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.WebDaemon
import com.dradevio.order.utils.CodeMapper
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.util.IntentRouter
import com.dradevio.utils.StatusBarUtils
import com.dradevio.webview.bean.GotoLogin
import com.dradevio.webview.bean.GotoOrderDetail
import com.dradevio.webview.net.SaveImageRequest
import com.dradevio.webview.net.SaveImageTask
import com.dradevio.worklib.utils.DirUtils
import java.io.File
import org.json.JSONObject

/**
 * Base for WebView screens that subclasses finish with UI-specific behaviour. The constructor
 * force-unwraps activity and webView, so both must be non-null. shareManager may be null, and
 * SVIPShareImage and shareScreenshot then skip sharing.
 */
abstract class WebViewFunction(
    activity: Activity?, webView: WebView?, shareManager: ShareManager?
) : WebViewBridge(activity!!, webView!!) {

    // 系统
    private var activityGuard: PermissionRequester? = null// 授权

    /**
     * Binder-backed service. Every call on it first checks that it is non-null and that its binder
     * is alive, inside a try block, so a missing or dead service turns those bridge methods into
     * no-ops.
     */
    private var hostService: WebDaemon? = null // 聚合接口

    // 分享
    var shareManager: ShareManager? = null

    // 图片保存客户端
    var imageSaver: SaveImageRequest? = null

    // 图片下载客户端
    var imageDownloader: FileDownloadTask? = null
    /**
     * Holds one QR poster task at a time. SaveInvitationQrcode cancels it before replacing it, and
     * release cancels it too.
     */
    var invitationSaver: InviteQrPosterTask? = null
    /**
     * Stays null until initBridge runs, and callHandler does nothing while it is null.
     */
    var jsBridge: JsBridge? = null

    // 系统组件
    var callbackReceiver: CallbackReceiver? = null

    // 回调处理器
    var callbackHandler: WebViewBridgeHandler? = null

    // 保存的一些状态
    private var shareInfo: ShareInfo? = null

    /**
     * Stores the constructor's webView and shareManager on this instance. webView is unwrapped
     * with !! again, the same non-null rule as in the constructor.
     */
    init {
        this.webView = webView!!
        this.shareManager = shareManager
    }

    /**
     * Every result is passed to callbackHandler first. Request code 39 is the code openOrderDetail
     * starts the order screen with, so an RESULT_OK from that screen also closes this activity.
     */
    open fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackHandler != null) {
            callbackHandler!!.onActivityResult(requestCode, resultCode, data)
        }
        when (requestCode) {
            39 -> {
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish()
                }
            }
        }
    }


    /**
     * Only a handler that already exists is updated here, and initBridge does not pass the service
     * itself. So calling this after initBridge is what lets the handler see the service.
     */
    fun setHostService(service: WebDaemon?) {
        hostService = service
        if (callbackHandler != null) {
            callbackHandler!!.setHost(service)
        }
    }

    /**
     * 子类需要实现页面或者按钮颜色设置的逻辑
     */
    abstract fun setTitleColor(buttonColor: Int, pageColor: Int)

    /**
     * 子类处理权限请求
     * @param values
     */
    abstract fun handlePermissions(values: Array<String>?)

    /**
     * 子类切换标题栏的显示状态
     */
    abstract fun switchPanel(side: Int)

    /**
     * 子类更新页面标题
     */
    abstract fun setTitle(title: String?)

    /**
     * Cancels the download, save and QR tasks, unregisters the push broadcast receiver, then
     * releases the callback handler and any permission dialogs. Each step is null-guarded, so
     * calling this before initBridge or before any request does nothing harmful.
     */
    fun release() {
        // 取消正在进行中的网络请求
        cancelUploadRequest()
        cancelImageRequest()
        cancelInvitationRequest()

        // 解注册广播接收器
        unregisterCallbackReceiver()
        if (callbackHandler != null) {
            callbackHandler!!.release()
        }
        if (activityGuard != null) {
            activityGuard!!.dismissDialogs()
        }
    }

    /**
     * Exposes this object to page scripts as "slkj" and the JsBridge as
     * "_WebViewJavascriptBridge". The JsBridge default handler simply returns the received data to
     * the caller's callback. Calling this again builds a new bridge and handler. The broadcast
     * receiver is registered only once because of its null guard.
     */
    fun initBridge(args: JSONObject?) {
        webView.addJavascriptInterface(this, "slkj")
        jsBridge = JsBridge(
            activity, webView
        ) { data, callback ->
            callback?.onResult(data)
        }
        // 初始化回调
        callbackHandler =
            WebViewBridgeHandler(this, activity, jsBridge!!, shareManager, args)
        // The new handler is reset before it is registered, so nothing can reach it until after
        // the reset.
        callbackHandler!!.reset()
        jsBridge!!.registerHandler("uuptObjcCallback", callbackHandler)
        webView.addJavascriptInterface(jsBridge!!, "_WebViewJavascriptBridge")

        registerCallbackReceiver()
    }

    fun callHandler(handlerName: String?, data: String?, callback: JsBridge.ResponseCallback?) {
        jsBridge?.callHandler(handlerName, data, callback)
    }

    /**
     * Wraps a JsCallback as a ResponseCallback through a method reference. A null callback stays
     * null, so the page's reply is dropped.
     */
    fun sendToJs(functionName: String?, parameters: String?, callback: JsBridge.JsCallback?) {
        callHandler(functionName, parameters, callback?.let { JsBridge.ResponseCallback(it::onResult) })
    }

    /**
     * 分享图片截图
     * @param systemImagePath 图片在第三方存放的地址
     */
    private fun shareScreenshot(systemImagePath: String?, retryTimes: Int) {
        // Any earlier download is cancelled and replaced. Its late result then fails the identity
        // check in onSuccess, so only the newest download is shared.
        cancelUploadRequest()
        // 下载图片
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any) {}
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                // Compares by reference, so callbacks from a superseded FileDownloadTask are
                // ignored.
                if (connection === imageDownloader) {
                    val path: String = imageDownloader!!.cacheFile
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(path)
                    // 验证下载图片
                    if (bitmap == null || bitmap.width == 0) {
                        AppUtils.showToast(activity, "图片格式有问题，请重试")
                        return
                    }
                    // 分享
                    if (shareManager != null && shareInfo != null) {
                        val imageShareInfo = ShareInfo(
                            shareInfo!!.type, File(path)
                        )
                        imageShareInfo.extra = shareInfo!!.extra
                        shareManager!!.share(imageShareInfo, null)
                    }
                }
            }

            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(activity, mCode.message)
            }
        }
        // retryTimes is passed to the task unchanged; SVIPShareImage passes 0.
        imageDownloader = FileDownloadTask(activity, callback, retryTimes)
        // 图片目标地址
        val dest = File(
            FileTextUtils.getTempDir(activity), "tmp.png"
        )
        // 开始下载图片
        imageDownloader!!.download(systemImagePath, dest)
    }

    /**
     * Runs synchronously on the JS thread and returns the version name straight to the page, with
     * no posting.
     */
    @JavascriptInterface
    open fun getAppVersion(): String? {
        return DeviceInfo.getVersionName(activity)
    }

    /**
     * 保存图片
     * @param url 图片地址（http或base64）
     */
    private fun saveImageFromUrl(url: String) {
        // The cancel runs before the empty check, so even an empty url drops a pending save.
        cancelImageRequest()
        if (TextUtils.isEmpty(url)) {
            return
        }
        // 通过http形式保存图片
        if (url.startsWith("http")) {
            val picName = DirNameUtils.getPicName(url)
            val callback = object : NetConnectionHelper.NetCallback {
                override fun onStart(connection: Any) {}
                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // Only the current saver's file is added to the album.
                    if (connection === imageSaver) {
                        ImageSaver.saveToAlbum(activity, imageSaver!!.imageFile)
                    }
                    AppUtils.showToast(activity, "图片已保存")
                }

                override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                    AppUtils.showToast(activity, mCode.message)
                }
            }
            imageSaver = SaveImageRequest(activity, callback)
            imageSaver!!.saveImage(url, picName)
        } else if (url.startsWith("data:image")) {
            // 通过base64形式下载图片
            val task = SaveImageTask(activity, object : SaveImageTask.OnSaveImageListener {
                override fun onSaveResult(ret: Boolean, msg: String?) {
                    if (ret) {
                        AppUtils.showToast(activity, "图片已保存")
                    } else {
                        AppUtils.showToast(activity, "图片保存失败")
                    }
                }
            })
            // The file name comes from DateUtil.formatNow(2) and is written into the DCIM
            // directory. SaveImageTask gets the data URL and the absolute destination path.
            val fileName = DateUtil.formatNow(2)
            val destPath =
                File(DirUtils.getDcimDir(activity), fileName).absolutePath
            task.execute(url, destPath)
        } else {
            AppUtils.showToast(activity, "暂不支持")
        }
    }

    /**
     * 取消图片保存<br></br>
     */
    private fun cancelImageRequest() {
        // Always leaves imageSaver null, whether or not a request existed.
        if (imageSaver != null) {
            imageSaver!!.cancelRequest()
        }
        imageSaver = null
    }

    /**
     * 取消图片下载<br></br>
     */
    private fun cancelUploadRequest() {
        if (imageDownloader != null) {
            imageDownloader!!.cancelRequest()
            imageDownloader = null
        }
    }

    /**
     * 取消邀请码二维码保存<br></br>
     */
    private fun cancelInvitationRequest() {
        if (invitationSaver != null) {
            invitationSaver!!.cancelTask()
            invitationSaver = null
        }
    }

    /**
     * 刷新消息中心小红点数字<br></br>
     */
    private fun refreshMessageBadge() {
        // Reads the message count from the service and injects JS that calls SetMessageNum only if
        // the page defines it; a count of 3 yields "SetMessageNum(3)". Both callers, the receiver
        // and GetMessageNum, run this on the main thread, which loadUrl needs.
        if (webView == null) {
            return
        }
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                val msgNum: Int = hostService!!.getState()
                webView.loadUrl(
                    "javascript:if(typeof(SetMessageNum) == 'function'){"
                            + "SetMessageNum(" + msgNum + ")};"
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 注册广播接收器<br></br>
     */
    private fun registerCallbackReceiver() {
        // The null guard stops a repeated initBridge from registering a second receiver.
        if (callbackReceiver == null) {
            // 设置广播接收标签并注册广播
            callbackReceiver = CallbackReceiver()
            val filter = IntentFilter()
            filter.addAction("push_msg_center_action")
            activity.registerReceiver(callbackReceiver, filter)
        }
    }

    /**
     * 解注册广播接收器<br></br>
     */
    private fun unregisterCallbackReceiver() {
        if (callbackReceiver != null) {
            activity.unregisterReceiver(callbackReceiver)
        }
    }

    /**
     * Reacts only to "push_msg_center_action" broadcasts by refreshing the badge. Registered
     * without a handler, it receives on the main thread.
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val atn = intent.action
            if ("push_msg_center_action" == atn) {
                // 刷新消息中心小红点数量
                refreshMessageBadge()
            }
        }
    }

    /**
     * Kept as a JS entry point with an empty body, so page calls to it have no effect.
     */
    @JavascriptInterface
    @Deprecated("3.1.0版本过时")
    fun SaveTransport(json: String?) {
    }


    /**
     * Empty body: a page call to it has no effect.
     */
    @JavascriptInterface
    @Deprecated("3.1.0版本废弃")
    fun SaveActivePeriod(json: String?) {
    }

    /**
     * Empty body: the three arguments are accepted and nothing happens.
     */
    @JavascriptInterface
    fun UpdateDriverAccoutState(state: String?, title: String?, msg: String?) {
    }

    /**
     * Reports a page view with the current URL, then only tells the user the call is no longer
     * supported.
     */
    @JavascriptInterface
    @Deprecated("")
    fun gotoInvitePage(side: Int) {
        AppUtils.reportPageView(activity, webView.url, "gotoInvitePage")
        handler.post {
            AppUtils.showToast(
                activity, "已不支持该方法。"
            )
        }
    }

    /**
     * clearCache(true) clears the disk cache as well as memory. It is posted because WebView
     * methods must run on the UI thread.
     */
    @JavascriptInterface
    fun cleanWebCache() {
        handler.post {
            if (webView != null) {
                webView.clearCache(true)
            }
        }
    }

    /**
     * Color.parseColor accepts forms like "#FF0000" (giving 0xFFFF0000) and names like "red". Bad
     * input such as "abc" throws, and the 0xFFFFFF default is then kept for that argument alone.
     */
    @JavascriptInterface
    fun updateTitleColor(color: String, titleColor: String) {
        var newColor = 0xFFFFFF
        try {
            newColor = Color.parseColor(color)
        } catch (e: Exception) {
            // 解析失败时使用默认颜色
        }
        var titleNewColor = 0xFFFFFF
        try {
            titleNewColor = Color.parseColor(titleColor)
        } catch (e: Exception) {
            // 解析失败时使用默认颜色
        }
        // The parsed value is copied into a val so the posted lambda captures a fixed value.
        val originColor = newColor
        // The page's color goes to the buttonColor parameter and to the status bar, and titleColor
        // goes to pageColor.
        handler.post {
            setTitleColor(
                originColor, titleNewColor
            )
            StatusBarUtils.setStatusBarColor(activity, originColor)
        }
    }

    /**
     * Shows the title bar through switchPanel(1); HideWebTitle uses 0, and setShowPanel passes the
     * page's value through unchanged.
     */
    @JavascriptInterface
    fun ShowWebTitle() {
        handler.post { switchPanel(1) }
    }

    @JavascriptInterface
    fun HideWebTitle() {
        handler.post { switchPanel(0) }
    }

    /**
     * Returns the chosen city to the calling screen as RESULT_OK, with extras "CityName" and
     * "CityID", then closes.
     */
    @JavascriptInterface
    fun ResultCheckCityInfo(CityID: String?, CityName: String?) {
        handler.post {
            val intent = Intent()
            intent.putExtra("CityName", CityName)
            intent.putExtra("CityID", CityID)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Empty body: calls from the page have no effect.
     */
    @JavascriptInterface
    fun shareGameResult(
        title: String?, content: String?,
        url: String?
    ) {
    }

    /**
     * The page picks the overload by argument count. This one shares a link with no image, and the
     * five-argument form below also sets imageUrl.
     */
    @JavascriptInterface
    fun openShare(url: String, title: String, content: String, shareType: Int) {
        handler.post {
            val shareObj = ShareLinkParams(
                shareType, title, content, url
            )
            shareManager!!.shareLink(shareObj, null)
        }
    }

    @JavascriptInterface
    fun openShare(
        url: String, title: String, content: String,
        shareType: Int, imageUrl: String?
    ) {
        handler.post {
            val shareObj = ShareLinkParams(
                shareType, title, content, url
            )
            shareObj.imageUrl = imageUrl
            shareManager!!.shareLink(shareObj, null)
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with "tel:" plus the value, for example "tel:123", and
     * places no call.
     */
    @JavascriptInterface
    fun getphone(phone: String) {
        handler.post {
            ActivityLauncher.startActivity(activity, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }

    @JavascriptInterface
    fun OpenGroupChat() {
        handler.post {
            val intent = IntentRouter.createWebViewDispatchDefault(
                activity, 1
            )
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    /**
     * Scans the history entries before the current one and uses the first exact URL match. For
     * [A,B,C,D] at index 3, url B matches index 1 and gives count -2. With no match, count stays
     * 0.
     */
    @JavascriptInterface
    fun BackToUrl(url: String) {
        handler.post {
            if (webView.canGoBack()) {
                val history = webView.copyBackForwardList()
                val currentIndex = history.currentIndex
                var count = 0
                for (index in 0 until currentIndex) {
                    val item = history.getItemAtIndex(index)
                    if ((url == item.url)) {
                        count = -(currentIndex - index)
                        break
                    }
                }
                webView.goBackOrForward(count)
            }
        }
    }

    /**
     * Closes the screen with RESULT_OK and no data.
     */
    @JavascriptInterface
    fun goback() {
        handler.post {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * The two-argument form passes an empty order code.
     */
    @JavascriptInterface
    fun gotoOrderDetail(orderId: String?, orderType: Int) {
        gotoOrderDetail(orderId, orderType, "")
    }

    @JavascriptInterface
    fun gotoOrderDetail(
        orderId: String?,
        orderType: Int, orderCode: String
    ) {
        // The page's orderType is converted with CodeMapper.mapToCode before it reaches the
        // intent.
        openOrderDetail(orderId, CodeMapper.mapToCode(orderType), orderCode)
    }

    /**
     * orderId must be non-null, since the !! runs inside the posted block. The screen starts for
     * result with code 39, and onActivityResultHandled then finishes this activity when that
     * screen returns RESULT_OK.
     */
    private fun openOrderDetail(orderId: String?, orderType: Int, orderCode: String) {
        handler.post {
            val info = GotoOrderDetail(orderId!!, orderType, orderCode)
            val intent = IntentRouter.createWebViewDispatch(
                activity, 5, info
            )
            ActivityLauncher.startActivityForResult(activity, intent, 39)
        }
    }

    /**
     * Always uses page order type 2, which is then mapped through CodeMapper like any other value.
     */
    @JavascriptInterface
    fun gotoDetail(orderId: String?) {
        gotoOrderDetail(orderId, 2, "")
    }

    @JavascriptInterface
    fun updateWebTitle(newTitle: String) {
        handler.post { setTitle(newTitle) }
    }

    @JavascriptInterface
    fun SavePhotosAlbum(ImageUrl: String) {
        handler.post { saveImageWithPermission(ImageUrl) }
    }

    /**
     * Creates the PermissionRequester once and keeps it, so release can dismiss its dialogs. The
     * save runs only when storage permission is granted, and a denial is silent.
     */
    private fun saveImageWithPermission(imgData: String) {
        if (activityGuard == null) {
            activityGuard = PermissionRequester(activity)
        }
        if (activityGuard != null) {
            activityGuard!!.requestStoragePermission(object : PermissionResultListener {
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        saveImageFromUrl(imgData)
                    }
                }
            })
        }
    }

    /**
     * url and type must both be non-null. This screen closes right after launching the login route
     * (code 4), without setting a result.
     */
    @JavascriptInterface
    fun gotoLogin(url: String?, type: String?) {
        handler.post {
            val infomation = GotoLogin(
                url!!, type!!
            )
            val intent = IntentRouter.createWebViewDispatch(
                activity, 4, infomation
            )
            ActivityLauncher.startActivity(activity, intent)
            activity.finish()
        }
    }

    /**
     * Route code 3. The result is set to RESULT_OK before finishing, and gotoNewOrder does the
     * same with route code 2.
     */
    @JavascriptInterface
    fun gotoMainPanel() {
        handler.post {
            val intentmain = IntentRouter.createWebViewDispatchDefault(
                activity, 3
            )
            ActivityLauncher.startActivity(activity, intentmain)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    @JavascriptInterface
    fun gotoNewOrder() {
        handler.post {
            val intentneworder = IntentRouter.createWebViewDispatchDefault(
                activity, 2
            )
            ActivityLauncher.startActivity(activity, intentneworder)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * groupId stays 542266 unless source is non-zero; source 7 gives groupId 7.
     */
    @JavascriptInterface
    fun gotoQiYu(code: String?, source: Int, name: String?) {
        handler.post {
            var groupId = 542266L
            if (source != 0) {
                groupId = source.toLong()
            }
            val intent = IntentRouter.createQiYuOpen(
                activity, name, code, groupId
            )
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    @JavascriptInterface
    fun gotoDriverLevel() {
        handler.post {
            val intent = IntentRouter.createDriverLevel(
                activity
            )
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    @JavascriptInterface
    fun GetMessageNum() {
        handler.post { refreshMessageBadge() }
    }

    @JavascriptInterface
    fun setShowPanel(side: Int) {
        handler.post { switchPanel(side) }
    }

    /**
     * Not posted, so the service call runs on the JS thread. Failures are logged and reported to
     * AnalyticsUtil.
     */
    @JavascriptInterface
    fun isCarrayUUBox(flag: Int) {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.setPriority(flag)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            AnalyticsUtil.reportError(activity, ex)
        }
    }

    @JavascriptInterface
    fun goDriverPersonData() {
        handler.post {
            val intent = IntentRouter.createSetting(
                activity
            )
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    /**
     * Sends fixed string extras "ProblemScore" = "2" and "OrderId" = "0" to the service screen.
     */
    @JavascriptInterface
    fun goDriverFeedBack() {
        handler.post {
            val intent = IntentRouter.createDriverService(
                activity
            )
            intent.putExtra("ProblemScore", "2")
            intent.putExtra("OrderId", "0")
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    /**
     * Has the service dispatch an "update_my_order" intent. Only RemoteException is caught here.
     */
    @JavascriptInterface
    fun refreshOrderList() {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.dispatchIntent(Intent("update_my_order"))
            }
        } catch (ex: RemoteException) {
            ex.printStackTrace()
        }
    }

    @JavascriptInterface
    fun CleanLocalHistory() {
        handler.post {
            if (webView != null) {
                webView.clearHistory()
            }
        }
    }

    /**
     * The page's minute value goes straight to setInterval, unchecked.
     */
    @JavascriptInterface
    fun SetClientMessageNum(minute: Int) {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.setInterval(minute)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            AnalyticsUtil.reportError(activity, ex)
        }
    }

    @JavascriptInterface
    fun UpdateSelfInfo() {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.startDaemon()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Has the service dispatch a "save_house_grab_time" intent. Any exception is caught and
     * logged.
     */
    @JavascriptInterface
    fun SaveHourseGrabTime() {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.dispatchIntent(Intent("save_house_grab_time"))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns the service's status string synchronously to the page. It returns "" when the
     * service is missing, dead, or throws.
     */
    @JavascriptInterface
    fun GetDeviceInfo(): String {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                return hostService!!.getStatus()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * The page's flag, which may be null, is passed to setAccount unchanged.
     */
    @JavascriptInterface
    fun SavePermanentAddress(flag: String?) {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.setAccount(flag)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Has the service dispatch a "request_main_info" intent. Only RemoteException is caught.
     */
    @JavascriptInterface
    fun trainSignSuccess() {
        try {
            if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                hostService!!.dispatchIntent(Intent("request_main_info"))
            }
        } catch (ex: RemoteException) {
            ex.printStackTrace()
        }
    }

    /**
     * Saves shareInfo at once on the JS thread, then on the main thread starts the auth fetch. On
     * auth success the image path is resolved through the service, its placeholders are filled,
     * and shareScreenshot downloads the result and shares it.
     */
    @JavascriptInterface
    fun SVIPShareImage(which: Int, data: String?, imageUrl: String?) {
        shareInfo = ShareInfo(which, imageUrl)
        shareInfo!!.extra = data
        handler.post {
            if (shareManager != null) {
                // 1、登录授权信息拉取
                shareManager!!.shareImage(
                    shareInfo!!.type, false,
                    object : ShareManager.ShareAuthListener {
                        override fun onShareStart(type: Int) {}
                        override fun onAuthSuccess(type: Int, mAuthInfo: ShareAuthInfo) {
                            // shareInfo is read when auth completes, so a newer SVIPShareImage
                            // call made in the meantime changes which path is used.
                            val path = shareInfo!!.imagePath
                            if (TextUtils.isEmpty(path)) {
                                AppUtils.showToast(activity, "分享图片为空")
                                return
                            }
                            try {
                                if (hostService != null && hostService!!.asBinder().isBinderAlive()) {
                                    val imagePath = hostService!!.resolveUrl(path)
                                    // 解析占位符信息
                                    val nickname =
                                        CommonUtils.urlEncode(mAuthInfo.nickname)
                                    // Swaps the literal placeholders "{$nickname}" and
                                    // "{$heading}" for the URL-encoded nickname and head image
                                    // URL. If the service is missing or dead, nothing is shared.
                                    val updatedPath =
                                        imagePath.replace("{\$nickname}", nickname)
                                    val headimgurl =
                                        CommonUtils.urlEncode(mAuthInfo.headimgurl)
                                    val finalUrl =
                                        updatedPath.replace("{\$heading}", headimgurl)
                                    shareScreenshot(finalUrl, 0)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                AnalyticsUtil.reportError(activity, ex)
                            }
                        }

                        // Auth errors and cancellation are ignored, with no message to the user.
                        override fun onError(type: Int, throwable: Throwable) {}
                        override fun onCancel(type: Int) {}
                    })
            }
        }
    }

    /**
     * 保存邀请码二维码图片
     */
    @JavascriptInterface
    fun SaveInvitationQrcode(
        type: Int,
        codeNo: String?,
        title: String?,
        content: String?
    ) {
        // Cancels the previous poster task first, so only one runs at a time. The toasts check
        // only the task's type.
        cancelInvitationRequest()
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any) {}
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (connection is InviteQrPosterTask) {
                    AppUtils.showToast(activity, "保存成功")
                }
            }

            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (connection is InviteQrPosterTask) {
                    AppUtils.showToast(activity, mCode.message)
                }
            }
        }
        invitationSaver = InviteQrPosterTask(activity, callback)
        invitationSaver!!.start(type, codeNo, title, content)
    }
}
