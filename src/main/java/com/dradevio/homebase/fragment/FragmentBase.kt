/*
 * Base fragment that inflates its layout once, reuses that root view whenever the view is
 * recreated, and calls lazyLoad at most once after each onCreate. The load happens once both
 * conditions hold: the view has been created and the fragment is marked user-visible. onCreateView
 * and setUserVisibleHint each check the other's condition, so whichever runs last triggers the
 * load. Subclasses supply the layout id, createViews (run once per inflation) and prepareViews
 * (run on every onCreateView).
 */
package com.dradevio.homebase.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.UuApplication

/*
 * Fragment基础类
 * */
@StabilityInferred(parameters = 0)
abstract class FragmentBase : Fragment() {
    /**
     * Set in onCreate from the host activity.
     */
    @JvmField
    var mainActivity: MainActivityParentActivity? = null

    @JvmField
    var uuApplication: UuApplication? = null

    /**
     * Kept across onCreateView calls so the same view tree is returned again.
     */
    @JvmField
    var rootView: View? = null

    @JvmField
    protected var userVisible = false

    var viewCreated = false

    private var needsLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a MainActivityParentActivity (or null), otherwise this cast
        // throws.
        mainActivity = activity as MainActivityParentActivity?
        uuApplication = AppUtils.getUuApplication(activity!!)
        // Re-armed on every creation so a recreated fragment loads its data again.
        needsLoad = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates, so createViews runs once for this root view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            createViews()
        }
        (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        // Runs on every view creation, unlike createViews.
        prepareViews()
        // If the fragment is already visible when its view is built, load now, because no later
        // visibility call may arrive.
        if (userVisibleHint && needsLoad) {
            lazyLoad()
            needsLoad = false
        }
        viewCreated = true
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            userVisible = true
            // The visibility hint can arrive before the view exists; viewCreated defers the load
            // to onCreateView in that case.
            if (needsLoad && viewCreated) {
                lazyLoad()
                needsLoad = false
            }
            // Runs on each visible hint, whether or not a load just happened.
            onUserVisible()
        } else {
            userVisible = false
        }
    }

    /**
     * 获取layoutId，必须实现
     *
     * @return 布局Id
     */
    abstract fun getLayoutId(): Int

    /**
     * 创建视图，必须实现
     *
     */
    abstract fun createViews()

    /**
     * 准备视图，必须实现
     *
     */
    abstract fun prepareViews()

    /**
     * 初始化数据，必须实现
     *
     */
    abstract fun initData()

    /**
     * 对用户可见时操作，可选实现
     *
     */
    protected open fun onUserVisible() {}

    /**
     * 懒加载数据，可选实现
     *
     */
    open fun lazyLoad() {}

    /**
     * 刷新，可选实现
     *
     */
    open fun onRefresh() {}
}
