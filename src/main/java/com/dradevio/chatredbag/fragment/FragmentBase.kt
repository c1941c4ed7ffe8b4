/*
 * Base fragment that inflates its layout only once and reuses that root view whenever the view is
 * created again. onCreate caches the hosting RedPackageActivity and the application object.
 * onCreateView calls initView only on first inflation, detaches the cached view from any old
 * parent, then calls initData on every pass. setUserVisibleHint records visibility and calls the
 * onVisible hook when the fragment is shown.
 */
package com.dradevio.chatredbag.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.activity.RedPackageActivity
import com.dradevio.system.app.UuApplication

/**
 * Fragment 基类
 */
abstract class FragmentBase : Fragment() {
    @JvmField
    var rootView: View? = null

    @JvmField
    var activity: RedPackageActivity? = null
    @JvmField
    var application: UuApplication? = null
    private var visible = false
    private var viewCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is some other activity type, while a null host simply gives
        // null.
        activity = getActivity() as RedPackageActivity?
        application = AppUtils.getUuApplication(activity)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            initView()
        }
        // A reused root view can still be attached to a previous container, and adding a child
        // that already has a parent throws, so it is removed first.
        val parent = rootView!!.parent
        if (parent != null && parent is ViewGroup) {
            val viewGroup = parent as ViewGroup
            viewGroup.removeView(rootView)
        }
        initData()
        viewCreated = true
        return rootView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The property is read after super has stored the new hint.
        if (userVisibleHint) {
            visible = true
            onVisible()
        } else {
            visible = false
        }
    }

    /**
     * 切换到某Tab时
     */
    protected fun onVisible() {

    }
}
