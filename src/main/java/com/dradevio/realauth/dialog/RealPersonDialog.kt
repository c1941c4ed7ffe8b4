/*
 * Bottom-anchored dialog that turns a JSON array of entries into ItemDetail objects, picks one as
 * selected, and shows the title strip and content panel for it. loadItems parses the array,
 * chooses the selection, refreshes the views and shows the dialog. The content panel's button
 * leads back to openUrl, which turns the selected entry's Url into an Intent and passes it to one
 * of four OnActionListener callbacks, chosen by the link path. A separate top tip is read as JSON
 * from AppServices and shown only when its Title is non-empty. The constructor inflates the layout
 * and sets up the window and views before loadItems can run.
 */
package com.dradevio.realauth.dialog

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvirel.common.CommonUtils
import com.alvirel.dialog.BaseAppDialog
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.realauth.R
import com.dradevio.realauth.view.RealPersonDialogTitle
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import item.ItemDetail
import org.json.JSONArray
import org.json.JSONObject

class RealPersonDialog(context: Context?) : BaseAppDialog(context) {
    private lateinit var mTvTipsText: TextView
    private lateinit var mRlRealPersonTopTip: RelativeLayout
    /**
     * Parsed entries with ItemDetail fields reused: title holds Title, code holds Content, name
     * holds Url, remark holds BtnTxt, extra holds Icon and count holds State.
     */
    var items: MutableList<ItemDetail>? = null
    private var titleView: RealPersonDialogTitle? = null
    private var contentView: RealPersonDialogContent? = null
    /**
     * Index into items of the entry on display, or -1 for none; loadItems sets it to the first
     * entry whose State is not 1.
     */
    var selectedIndex = -1
    /**
     * Receives the Intent built by openUrl; when it is null, a resolved link goes nowhere.
     */
    var listener: OnActionListener? = null

    interface OnActionListener {
        fun onGotoAliAuth(intent: Intent?)
        fun onGotoScanQrCode(intent: Intent?)
        fun onCompleteInfo(intent: Intent?)
        fun onOtherAction(intent: Intent?)
    }

    private fun initViews() {
        mTvTipsText = findViewById(R.id.tv_tips_text)
        mRlRealPersonTopTip = findViewById(R.id.rl_real_person_top_tip)
        titleView = findViewById<View>(R.id.title) as RealPersonDialogTitle?
        contentView = findViewById<View>(R.id.content) as RealPersonDialogContent?
        val onSureClickListener = object : RealPersonDialogContent.OnSureClickListener {
            // The position argument is ignored, and the Url of items[selectedIndex] is always
            // opened. Any exception, such as one raised while selectedIndex is still -1, is
            // reported to AnalyticsUtil and swallowed.
            override fun onClick(position: Int) {
                try {
                    openUrl(items!![selectedIndex].name!!)
                } catch (e: Exception) {
                    AnalyticsUtil.reportError(context, e)
                    e.printStackTrace()
                }
            }
        }
        contentView?.setOnSureClickListener(onSureClickListener)
    }

    private fun openUrl(url: String) {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            // Only the exact string "##gotoScanQRCode" gets the query appended, becoming
            // "##gotoScanQRCode?source=3" before parsing.
            if (TextUtils.equals(url, "##gotoScanQRCode")) {
                url = url + "?source=3"
            }
            val uri = DeepLinkRouter.parseDeepLink(url)
            val path = DeepLinkRouter.getPathNoSlashes(uri)
            val intent = IntentActivityParent.parseUri(context, uri)
            // A null Intent means the link could not be resolved to a target; that case is
            // reported as a page event with the url and does not reach the listener.
            if (intent != null) {
                if (listener != null) {
                    // TextUtils.equals is case-sensitive, so the path must match these lowercase
                    // names exactly; for example, a path of "gotoaliauth" goes to onGotoAliAuth,
                    // and any other path goes to onOtherAction.
                    if (TextUtils.equals(path, "gotoaliauth")) {
                        listener!!.onGotoAliAuth(intent)
                    } else if (TextUtils.equals(path, "completeinfo")) {
                        listener!!.onCompleteInfo(intent)
                    } else if (TextUtils.equals(path, "gotoscanqrcode")) {
                        listener!!.onGotoScanQrCode(intent)
                    } else {
                        listener!!.onOtherAction(intent)
                    }
                }
            } else {
                AnalyticsUtil.reportPage(context, String.format("数据异常%s",url));
            }

        }
    }

    /**
     * The title strip gets the whole list plus the selected index. The content panel gets the
     * selected entry, or null when selectedIndex is out of range, which clears it. The top tip is
     * re-read on every refresh.
     */
    private fun refreshViews() {
        if (items != null) {
            titleView!!.showTitles(items!!, selectedIndex)
        }
        var item: ItemDetail? = null
        if (selectedIndex >= 0 && selectedIndex < items!!.size) {
            item = items!![selectedIndex]
        }
        contentView!!.setData(item)
        refreshTopTip()
    }

    // The top tip is configured as JSON with "Title" and "Url"
    private fun refreshTopTip() {
        val retTip = AppServices.getCustomUserInfo2().getRealPersonTopTip()
        // Any text that CommonUtils does not accept as JSON hides the tip row.
        if (!CommonUtils.isJson(retTip)) {
            mRlRealPersonTopTip.visibility = View.GONE
        } else {
            val jsonObject = JSONObject(retTip)
            val tip = jsonObject.optString("Title")
            if (!TextUtils.isEmpty(tip)) {
                mRlRealPersonTopTip.visibility = View.VISIBLE
                mTvTipsText.text = tip
                val url = jsonObject.optString("Url")
                // The Url is captured at refresh time, so a later change to the stored tip takes
                // effect only on the next refresh.
                mTvTipsText.setOnClickListener(View.OnClickListener {
                    AppUtils.openInternalLink(
                        context,
                        url
                    )
                })
            } else {
                mRlRealPersonTopTip.visibility = View.GONE
            }
        }
    }

    /**
     * Anchors the dialog to the bottom of the screen, uses the bottom_dialog_style animations and
     * dims the background by 0.8.
     */
    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
        window.setDimAmount(0.8f)
    }

    /**
     * Each call replaces the whole list and resets selectedIndex, so entries from an earlier call
     * never mix in.
     */
    fun loadItems(data: String?) {
        if (items == null) {
            items = ArrayList()
        }
        items!!.clear()
        selectedIndex = -1
        // If the text does not parse as a JSON array, the list stays empty, but the dialog is
        // still refreshed and shown.
        try {
            val mArray = JSONArray(data)
            var i = 0
            val max = mArray.length()
            while (i < max) {
                val jsonObject = mArray.optJSONObject(i)
                // Elements that are not objects are skipped and take no index.
                if (jsonObject != null) {
                    val itemDetail = ItemDetail()
                    itemDetail.title = jsonObject.optString("Title")
                    itemDetail.code = jsonObject.optString("Content")
                    itemDetail.name = jsonObject.optString("Url")
                    itemDetail.remark = jsonObject.optString("BtnTxt")
                    itemDetail.extra = jsonObject.optString("Icon")
                    itemDetail.count = jsonObject.optInt("State")
                    items!!.add(itemDetail)
                    // Example: States [1, 0, 2] give selectedIndex 1, the first entry not equal to
                    // 1. If every State is 1, the index stays -1 and the content panel is cleared.
                    if (itemDetail.count != 1 && selectedIndex == -1) {
                        selectedIndex = items!!.size - 1
                    }
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refreshViews()
        if (!isShowing) {
            show()
        }
    }

    /**
     * The guard means repeated calls, including the one from loadItems, never show the dialog
     * twice.
     */
    override fun show() {
        if (!isShowing) {
            super.show()
        }
    }

    /**
     * setContentView must come before initViews, because findViewById needs the inflated layout.
     */
    init {
        setContentView(R.layout.dialog_real_person)
        initWindow()
        initViews()
    }
}
