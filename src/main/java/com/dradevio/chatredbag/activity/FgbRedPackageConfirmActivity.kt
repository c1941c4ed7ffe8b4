/*
 * Hosts a RedPackageConfirmFragment as a panel anchored to the bottom of the screen and passes its
 * outcome back to the caller. onCreate first recovers any fragment the manager kept across
 * recreation, then sets up the window and close button. initData then installs the fragment,
 * building a new one from the launch extras only when none was recovered. When the fragment
 * reports through onValueChanged, the activity dismisses it, returns packet id, code and pay type
 * with RESULT_OK and finishes. The close button finishes without setting a result, and a
 * successful REQUEST_CODE_REFRESH result asks the added fragment to refresh.
 */
package com.dradevio.chatredbag.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.dradevio.chatredbag.R
import com.dradevio.chatredbag.fragment.RedPackageConfirmFragment
import app.listener.ValueChangeListener
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * className: FgbRedPackageConfirmActivity
 * @description: 支付页面
 */
@Route(path = "/chatRedBag/red_package_confirm")
class FgbRedPackageConfirmActivity : BaseTranslateActivity(), View.OnClickListener, ValueChangeListener {

    /**
     * Finishes the screen when clicked; it is assigned in initView, so it stays null until the
     * content view is set in onCreate.
     */
    var closeButton: ImageView? = null

    /**
     * 订单支付
     */
    private var confirmFragment: RedPackageConfirmFragment? = null

    private fun initView() {
        closeButton = findViewById(R.id.appheader_close)
        closeButton!!.setOnClickListener(this)
    }

    /**
     * 设置
     */
    private fun setupWindow() {
        val window = window
        if (window != null) {
            // Together with bottom gravity, the window shows as a full-width panel at the bottom of
            // the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.myleftstyle)
        }
    }

    /**
     * 恢复Fragment
     */
    private fun restoreFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The class name is the tag because initData adds the fragment under that same name,
            // so this lookup finds the instance kept across recreation.
            val tag = RedPackageConfirmFragment::class.java.name
            val tFragment = supportFragmentManager.findFragmentByTag(tag)
            if (tFragment is RedPackageConfirmFragment) {
                confirmFragment = tFragment
            }
        }
    }

    /**
     * The keys PacketID, PacketCode and PacketPayType are the names under which the caller reads
     * the outcome from the result intent.
     */
    override fun onValueChanged(packetId: String?, packetCode: String?, packetPayType: Int) {
        dismissConfirmFragment()
        val intent = Intent()
        intent.putExtra("PacketID", packetId)
        intent.putExtra("PacketCode", packetCode)
        intent.putExtra("PacketPayType", packetPayType)
        setResult(RESULT_OK, intent)
        finish()
    }


    fun initData() {
        if (confirmFragment == null) {
            confirmFragment = RedPackageConfirmFragment.newInstance(intent.extras)
        }
        // No transaction is started when the activity is already finishing, so nothing is attached
        // to a closing screen.
        if (!isFinishing) {
            val transaction = supportFragmentManager.beginTransaction()
            // replace clears whatever occupies the container before placing the fragment, and tags
            // it with its class name for restoreFragment to find later.
            transaction.replace(
                R.id.pay_framelayout_container,
                confirmFragment!!,
                confirmFragment!!.javaClass.name
            )
            try {
                // A plain commit after state has been saved throws IllegalStateException, so the
                // loss-tolerant commit is used in that case; any other failure is only printed.
                if (supportFragmentManager.isStateSaved) {
                    transaction.commitAllowingStateLoss()
                } else {
                    transaction.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 关闭
     */
    fun dismissConfirmFragment() {
        if (confirmFragment != null) {
            // Only an attached fragment is dismissed; if it was never added or is already removed,
            // nothing happens.
            if (confirmFragment!!.isAdded) {
                confirmFragment!!.dismissDialog()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and codes other than REQUEST_CODE_REFRESH fall through to
        // the empty branch.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_REFRESH -> refreshConfirmFragment()
            else -> {}
        }
    }

    override fun onClick(v: View) {
        if (v === closeButton) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreFragment(savedInstanceState)
        setContentView(R.layout.fgb_activity_order_confirm)
        setupWindow()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun refreshConfirmFragment() {
        if (confirmFragment != null) {
            if (confirmFragment!!.isAdded) {
                confirmFragment!!.refreshDialog()
            }
        }
    }

    companion object {
        /**
         * Request code whose successful result triggers refreshConfirmFragment.
         */
        const val REQUEST_CODE_REFRESH = 2
    }
}
