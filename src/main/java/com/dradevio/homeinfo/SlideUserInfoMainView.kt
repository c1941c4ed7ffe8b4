/*
 * Wraps the user-info layout and passes host lifecycle calls to a SlideMainActivityHelper created
 * over that layout. The helper exists only after bindActivity, so each call before that does
 * nothing.
 */
package com.dradevio.homeinfo

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.homeinfo.activity.SlideMainActivityHelper
import com.dradevio.homeinfo.databinding.SlideUserInfoMainViewBinding

class SlideUserInfoMainView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var binding: SlideUserInfoMainViewBinding?
    private var presenter: SlideMainActivityHelper? = null

    init {
        binding = SlideUserInfoMainViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    fun onStart() {
        presenter?.playExitAnimation()
    }

    fun onStop() {
        presenter?.pauseProcess()
    }

    fun onDestroy() {
        presenter?.playEnterAnimation()
    }

    fun bindActivity(activity: Activity) {
        // Calling this again builds a fresh helper over the same binding and drops the earlier
        // one.
        presenter = SlideMainActivityHelper(activity, binding)
        // The null argument goes to the helper's setup; its handling there is defined in that
        // class.
        presenter?.initView(null)
    }

    fun refresh() {
        presenter?.onDestroyView()
    }

    fun release() {
        presenter?.loadAvatar()
    }
}
