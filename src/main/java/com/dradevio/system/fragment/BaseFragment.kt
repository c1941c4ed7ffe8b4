/*
 * Base fragment that builds its view once, reuses it on later view creations, and runs the
 * subclass hooks each time. createView supplies the view, onViewReady runs inside onCreateView,
 * and initView runs from onViewCreated. It also keeps the host activity, the application obtained
 * from it, and an order model set by callers.
 */
package com.dradevio.system.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

abstract class BaseFragment : Fragment() {

    @JvmField
    protected var application: UuApplication? = null

    @JvmField
    protected var activity: Activity? = null

    @JvmField
    protected var rootView: View? = null

    @JvmField
    protected var viewCreated = false

    /**
     * 订单对象model
     */
    private var orderModel: OrderModel? = null

    open fun getOrderModel(): OrderModel? {
        return orderModel
    }

    open fun setOrderModel(mOrderModel: OrderModel) {
        orderModel = mOrderModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These fields are captured here, so they stay null until onCreate has run.
        activity = getActivity()
        application = AppUtils.getUuApplication(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // createView runs only while rootView is null, so once per fragment instance. Later calls
        // return the same view.
        if (rootView == null) {
            rootView = createView(inflater, container)
        }
        // A reused view may still be attached to its old container. Adding a view that has a
        // parent throws, so it is detached from the old parent first.
        val parent = rootView!!.parent
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }
        onViewReady()
        viewCreated = true
        return rootView
    }

    protected open fun onViewReady() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before super.onViewCreated and on every view creation, so the initialisation must
        // cope with running again on a reused view.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun createView(inflater: LayoutInflater?, viewGroup: ViewGroup?): View?

    abstract fun initView()
}
