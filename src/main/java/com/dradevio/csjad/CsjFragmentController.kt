/*
 * Attaches a headless CsjFragment to the activity under TAG and hands it the ad options and result
 * listener. show first uses the cached fragment, then one already registered under TAG, and
 * otherwise creates a new one. It then refreshes the fragment's callback and arguments. A fragment
 * that is not yet added is committed with the tag, and its onCreate starts the ad; an added
 * fragment is told to start the ad directly.
 */
package com.dradevio.csjad

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ads.listener.AdResultListener
import com.dradevio.csjad.activity.CsjFragment
import com.dradevio.csjad.bean.CsjAdExtraOption

class CsjFragmentController(private var activity: FragmentActivity,
                            private var callback: AdResultListener?) {
    private var fragment: CsjFragment? = null

    companion object {
        const val TAG = "uu_csj"
    }
    /**
     * findFragment has already rewired the callback on a reused fragment; this stores the option
     * in its arguments, where startAd reads it.
     */
    private fun obtainFragment(option: CsjAdExtraOption): CsjFragment {
        var result = findFragment()
        if (result == null) {
            result = CsjFragment()
        }
        result.saveOptionArguments(option)
        return result
    }

    /**
     * Looking the fragment up by TAG lets one restored by the fragment manager be reused and
     * pointed back at this controller's callback.
     */
    fun findFragment(): CsjFragment? {
        val manager: FragmentManager = activity.supportFragmentManager
        val oldFragment: Fragment? = manager.findFragmentByTag(TAG)
        if (oldFragment is CsjFragment) {
            oldFragment.setCallback(callback)
            return oldFragment
        }
        return null
    }

    fun show(option: CsjAdExtraOption) {
        if (fragment == null) {
            fragment = obtainFragment(option)
        }
        fragment?.run {
            setCallback(this@CsjFragmentController.callback)
            saveOptionArguments(option)
            if (!isAdded) {
                val manager: FragmentManager = this@CsjFragmentController.activity.supportFragmentManager
                val ft: FragmentTransaction = manager.beginTransaction()
                ft.add(this, TAG)
                // commit() throws once the manager has saved its state, so the transaction is
                // committed allowing state loss in that case.
                if (manager.isStateSaved) {
                    ft.commitAllowingStateLoss()
                } else {
                    ft.commit()
                }
            } else {
                startAd()
            }
        }
    }
}
