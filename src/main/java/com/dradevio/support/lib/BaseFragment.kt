package com.dradevio.support.lib

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment that inflates getLayoutId, then runs initView and initData. onShowHook/onHideHook
 * follow whether the page is on screen (resumed and not hidden).
 */
abstract class BaseFragment : Fragment() {

    lateinit var mActivity: Activity

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun onShowHook()

    abstract fun onHideHook()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    override fun onResume() {
        super.onResume()
        if (!isHidden) onShowHook()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onHideHook()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onHideHook() else onShowHook()
    }
}
