/*
 * Bridges a caller to CsjSDKAdActivity through startActivityForResult. Options travel as a
 * Parcelable under "CsjAdExtraOption": saveOptionArguments puts them in the fragment arguments,
 * and startAd reads them back and sends them in the intent. onCreate starts the ad only on a fresh
 * creation. onActivityResult turns the returned state, errorCode and msg extras into one callback
 * call and then removes the fragment. The callback is kept in a plain field, so after recreation
 * it is set only again through setCallback, as CsjFragmentController.findFragment does.
 */
package com.dradevio.csjad.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ads.listener.AdResultListener
import com.dradevio.csjad.bean.CsjAdExtraOption

/**
 * 无界面Fragment：打开穿山甲广告中转页，并把返回结果交给回调
 */
class CsjFragment : Fragment() {
    var option: CsjAdExtraOption? = null

    private var callback: AdResultListener? = null

    companion object {
        const val REQUEST_CODE = 1
    }

    /**
     * When the fragment is not attached, the manager is null and nothing is removed.
     */
    private fun removeSelf() {
        val fragmentManager: FragmentManager? = fragmentManager
        val transaction: FragmentTransaction? = fragmentManager?.beginTransaction()
        if (transaction != null) {
            transaction.remove(this)
            try {
                // Exceptions from the commit are caught and printed, so removal never throws to
                // the caller.
                if (fragmentManager?.isStateSaved == true) {
                    transaction.commitAllowingStateLoss()
                } else {
                    transaction.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startAdWithBundle(bundle: Bundle?) {
        // A null bundle leaves option null, and the activity then finishes with its "穿山甲配置参数为空"
        // failure result.
        option = bundle?.getParcelable("CsjAdExtraOption")
        val intent = Intent(context, CsjSDKAdActivity::class.java).apply {
            putExtra("CsjAdExtraOption", option)
        }
        startActivityForResult(intent, REQUEST_CODE)
    }

    fun saveOptionArguments(option: CsjAdExtraOption?) {
        val args = Bundle().apply {
            putParcelable("CsjAdExtraOption", option)
        }
        // Arguments cannot be replaced after the state is saved, so in that case the old arguments
        // stay in place.
        if (!isStateSaved) {
            arguments = args
        }
    }

    fun startAd() {
        startAdWithBundle(arguments)
    }

    fun setCallback(callback: AdResultListener?) {
        this.callback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel on back, calls no callback and leaves the fragment
        // attached.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            data?.run {
                // Extras that are missing from the result read as -1.
                callback?.onAdResult(getIntExtra("state", -1),
                                    getIntExtra("errorCode", -1),
                                    getStringExtra("msg"))
            } ?: kotlin.run {
                callback?.onAdResult(-1, -1, "回调异常")
            }
            removeSelf()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment does not relaunch the ad page.
        if (savedInstanceState == null) {
            startAd()
        }
    }
}
