/*
 * Lets the user fill in a red packet on one of two pages and returns the filled request to the
 * caller. onCreate recovers the two RedPacketFragment pages kept by the fragment manager and sets
 * lock-screen and keyboard window flags. It then wires the back button and two tabs and hands both
 * pages to the pager; tab clicks and page changes keep tab highlight and pager position in step. A
 * request stored through setRequestCopy must exist before showDialog binds it to a
 * PayPasswordDialog. The screen ends either through finishWithPacketResult or through a successful
 * REQUEST_CODE_CONFIRM result; both return the request, packet id and pay type with RESULT_OK.
 */
package com.dradevio.chatredbag.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.chatredbag.adapter.RedPacketAdapter
import com.dradevio.chatredbag.dialog.PayPasswordDialog
import com.dradevio.chatredbag.fragment.RedPacketFragment
import com.dradevio.chatredbag.req.RedPackageReq
import finals.view.FViewPager
import java.util.ArrayList
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 红包
 */
@Route(path = "/chatRedBag/red_package")
class RedPackageActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Activity上下文引用
     */
    var context: Context? = null

    /**
     * 返回
     */
    var back: View? = null

    /**
     * tabButton
     */
    var tabViews: Array<View>? = null

    /**
     * viewPager
     */
    var viewPager: FViewPager? = null

    /**
     * viewPager 适配器
     */
    var adapter: RedPacketAdapter? = null
    /**
     * Page created with index 1, or taken from the fragment manager by restoreFragments when the
     * activity is recreated; secondFragment works the same way with index 2.
     */
    var firstFragment: RedPacketFragment? = null
    var secondFragment: RedPacketFragment? = null

    /**
     * Only the tab at index is selected; for example, index 1 leaves item0 unselected and item1
     * selected, and an index outside 0..1 deselects both.
     */
    private fun setTabSelected(index: Int) {
        for (i in tabViews!!.indices) {
            tabViews!![i].isSelected = (i == index)
        }
    }

    /**
     * Read from the GroupID extra and left at 0 when the extra is missing.
     */
    var groupId: Long = 0

    private fun initData() {
        try {
            groupId = intent.getLongExtra("GroupID", 0L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fragments = ArrayList<RedPacketFragment>()
        // New pages are made only when restoreFragments found none, so recreated instances already
        // held by the fragment manager are reused.
        if (firstFragment == null) {
            firstFragment = RedPacketFragment.newInstance(1)
        }
        if (secondFragment == null) {
            secondFragment = RedPacketFragment.newInstance(2)
        }
        fragments.add(firstFragment!!)
        fragments.add(secondFragment!!)
        // Highlights the first tab to match the first page of the pager.
        setTabSelected(0)
        adapter = RedPacketAdapter(supportFragmentManager, fragments)
        viewPager!!.adapter = adapter
    }

    private fun initView() {
        back = findViewById(R.id.back)
        back!!.setOnClickListener(this)
        val ids = intArrayOf(R.id.item0, R.id.item1)
        // Tab order follows ids, so tabViews[0] is item0 and tabViews[1] is item1, matching pager
        // positions 0 and 1 in setTabSelected.
        tabViews = Array(ids.size) { i ->
            val view = findViewById<View>(ids[i])
            view.setOnClickListener(this)
            view
        }
        viewPager = findViewById<View>(R.id.viewPager) as FViewPager
        viewPager!!.addOnPageChangeListener(this)
        // With a limit of 1 and only two pages, both pages stay created while either one is shown.
        viewPager!!.offscreenPageLimit = 1
    }

    /**
     * 设置配置
     */
    private fun configureWindow() {
        val win = window
        //锁屏时显示并解除锁屏
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        //点亮并保持屏幕常亮
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The window resizes for the soft keyboard, and the keyboard stays hidden when the screen
        // opens.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * 获取Fragment实例
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Checks the tags that AppUtils.makeFragmentName builds from the pager id and ids 1
            // and 2, and assigns each found page by its pageIndex rather than by the tag it came
            // from.
            var i = 1
            while (i < 3) {
                val tag = AppUtils.makeFragmentName(R.id.viewPager, i.toLong())
                val fragment = supportFragmentManager.findFragmentByTag(tag)
                if (fragment is RedPacketFragment) {
                    if (fragment.pageIndex == 1) {
                        firstFragment = fragment
                    } else if (fragment.pageIndex == 2) {
                        secondFragment = fragment
                    }
                }
                i++
            }
        }
    }

    var request: RedPackageReq? = null

    fun setRequestCopy(request: RedPackageReq?) {
        this.request = request
    }

    /**
     * 密码框
     */
    var dialog: PayPasswordDialog? = null

    fun showDialog() {
        if (dialog == null) {
            dialog = PayPasswordDialog(this)
        }
        // request must already be set through setRequestCopy; an existing dialog is reused and
        // rebound to the current request on each call.
        dialog!!.bindRequest(request!!)
        dialog!!.show()
    }

    /**
     * 重置
     */
    fun resetDialog() {
        if (dialog != null) {
            // Reached after a successful REQUEST_CODE_RESET result, and acts only when a dialog
            // exists.
            dialog!!.updateSettingVisibility()
        }
    }

    /**
     * 支付OK
     */
    fun finishWithPacketResult(packetID: String?, packetCode: String?, packetPayType: Int) {
        dismissDialog()
        val data = Intent()
        val bundle = Bundle()
        // An empty message is replaced with a default greeting before the request is packed into
        // the result.
        if (TextUtils.isEmpty(request!!.content)) {
            request!!.content = "恭喜发财，大吉大利！"
        }
        bundle.putParcelable("RedPackageReq", request)
        bundle.putString("PacketID", packetID)
        bundle.putInt("PacketPayType", packetPayType)
        data.putExtras(bundle)
        setResult(RESULT_OK, data)
        finish()
    }

    fun dismissDialog() {
        // Only a showing dialog is dismissed and dropped, so the next showDialog builds a new one;
        // a dialog that is not showing is kept.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CONFIRM -> {
                dismissDialog()
                val intent = Intent()
                // The confirm screen must return extras. The result built here matches
                // finishWithPacketResult and also closes the password dialog.
                val packetID = data!!.extras!!.getString("PacketID")
                val packetPayType = data.extras!!.getInt("PacketPayType")
                val bundle = Bundle()
                if (TextUtils.isEmpty(request!!.content)) {
                    request!!.content = "恭喜发财，大吉大利！"
                }
                bundle.putParcelable("RedPackageReq", request)
                bundle.putString("PacketID", packetID)
                bundle.putInt("PacketPayType", packetPayType)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }

            // After a password reset, only the dialog's settings visibility changes and the screen
            // stays open.
            REQUEST_CODE_RESET -> resetDialog()
        }
    }

    override fun onClick(v: View) {
        val vId = v.id
        if (vId == R.id.back) {
            finish()
        } else if (vId == R.id.item0) { // 切换到 第一个viewPager
            if (viewPager != null) {
                viewPager!!.setCurrentItem(0, false)
            }
        } else if (vId == R.id.item1) { // 切换到 第二个viewPager
            if (viewPager != null) {
                viewPager!!.setCurrentItem(1, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreFragments(savedInstanceState)
        setContentView(R.layout.give_red_packet_activity)
        context = this
        configureWindow()
        initView()
        initData()
    }

    override fun onDestroy() {
        // The keyboard is hidden on both pause and destroy, before the base class handles the
        // event.
        hideSoftInput()
        super.onDestroy()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Runs for swipes and for tab clicks alike; setCurrentItem then sets the same page again
     * without animation.
     */
    override fun onPageSelected(position: Int) {
        setTabSelected(position)
        setCurrentItem(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPause() {
        hideSoftInput()
        super.onPause()
    }

    fun setCurrentItem(item: Int) {
        viewPager!!.setCurrentItem(item, false)
    }

    /**
     * Request codes matched in onActivityResult; any other code returning RESULT_OK is ignored.
     */
    companion object {
        /**
         * 订单确认
         */
        const val REQUEST_CODE_CONFIRM = 1

        /**
         * 密码重置
         */
        const val REQUEST_CODE_RESET = 2
    }
}
