/*
 * Base fragment that inflates its layout once, reuses it when the view is recreated, and runs
 * lazyLoad once after onCreate. That call happens at the first moment the view exists and the user
 * can see it. Whichever comes second, onCreateView or setUserVisibleHint, makes the call and
 * clears firstLoadPending.
 */
package com.dradevio.freight.homebase.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.UuApplication

/**
 * 支持懒加载的Fragment基类
 **/
abstract class FreightFragmentBase : Fragment() {
    @JvmField
    var mainActivity: FreightMainBaseActivity? = null

    @JvmField
    var application: UuApplication? = null

    //视图是否展示
    @JvmField
    protected var visibleToUser = false

    @JvmField
    var rootView: View? = null

    //懒加载前置条件是否满足，曝光的时候，判断View是否已创建
    var viewCreated = false

    //标记位-第一次进入
    private var firstLoadPending = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = getActivity() as FreightMainBaseActivity?
        application = AppUtils.getBaseApplication(getActivity()!!)
        firstLoadPending = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached view outlives each view teardown, so initViews runs only on the first
        // inflation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            initViews()
        }
        // A reused view may still be attached to its old container; detaching it avoids adding a
        // view that already has a parent.
        val parent = (rootView!!.parent)
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }
        // initListeners runs on every view creation, unlike initViews.
        initListeners()
        if (userVisibleHint && firstLoadPending) {
            lazyLoad()
            firstLoadPending = false
        }
        viewCreated = true
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            visibleToUser = true
            if (firstLoadPending && viewCreated) {
                lazyLoad()
                firstLoadPending = false
            }
            // onVisible fires on every visible hint, after lazyLoad when that runs.
            onVisible()
        } else {
            visibleToUser = false
        }
    }

    protected open fun onVisible() {

    }

    open fun lazyLoad() {}

    abstract fun getLayoutId(): Int

    abstract fun getItemId(): Long

    abstract fun initViews()

    abstract fun refreshData()

    abstract fun initListeners()
}
