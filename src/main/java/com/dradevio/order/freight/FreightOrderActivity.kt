/*
 * Hosts a freight order screen: a FreightOrderLoader fetches the order, and its callback toggles
 * the error and content views. showOrderState then picks one of three fragments by orderType and
 * places it in content_sub, or launches a photo screen instead. The map view receives the activity
 * lifecycle calls and reports distances, which are formatted and forwarded to the current
 * fragment; it also asks the normal fragment for its scroll offset. Request code 1 ties the photo
 * screen's result back to either a reload or a finish.
 */
package com.dradevio.order.freight

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.order.freight.fragment.FreightBaseFragment
import com.dradevio.order.freight.ui.Countable
import com.dradevio.order.freight.ui.FreightErrorView
import com.dradevio.order.freight.ui.FreightOrderCustomMap
import com.dradevio.order.freight.ui.IndexCallback
import com.dradevio.order.freight.ui.ItemClickListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/freightOrderfreightOrderMain")
class FreightOrderActivity : BaseActivity() {

    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, AppUtils.isDarkMode(this))
    }

    private var presenter: FreightOrderLoader? = null

    private var mapView: FreightOrderCustomMap? = null

    private var errorView: FreightErrorView? = null

    private var contentView: View? = null

    private var currentFragment: FreightBaseFragment? = null

    private var normalFragment: FreightOrderNormalFragment? = null

    private var finishFragment: FreightOrderFinishFragment? = null

    private var cancelFragment: FreightOrderCancelFragment? = null

    /**
     * Request code 1 is the one showOrderState uses to start the photo screen for order types 4
     * and 6. An OK result reloads the order so its new state is shown, and any other result closes
     * this screen. Other request codes go straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                presenter?.loadOrder()
            } else {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.freight_order_activity)
        initView()
        presenter = FreightOrderLoader(this)
        presenter?.let {
            // The listener is set before loadFromIntent so that the first result reaches it. On
            // success the error view is called with a false flag and the content is shown. On
            // failure the message goes to the error view and a toast, and the content is hidden
            // but keeps its layout space.
            it.setListener(object : FreightOrderCallback {
                override fun onOrderLoaded(order: FreightOrderModel) {
                    errorView?.showError("", false)
                    contentView?.visibility = View.VISIBLE
                    showOrderState(order)
                }

                override fun onLoadFailed(info: String) {
                    normalFragment?.showMessage(info)
                    errorView?.showError(info, true)
                    contentView?.visibility = View.INVISIBLE
                    AppUtils.showToast(this@FreightOrderActivity, info)
                }
            })
            it.loadFromIntent(intent)
        }
        // Centres the map on the current location at zoom 17 before forwarding onCreate. The
        // scroll handler reads the normal fragment's offset, which is 0 while that fragment has
        // not been created.
        mapView?.setCenter(AppUtils.getCurrentLocation(this), 17f)
        mapView?.onCreate(savedInstanceState)
        mapView?.setScrollHandler(object : Countable {
            override fun getCount(): Int {
                return normalFragment?.getScrollOffset() ?: 0
            }
        })
    }

    override fun onDestroy() {
        // The map view gets each lifecycle step before the activity's own handling runs.
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mapView?.onResume()
        super.onResume()
    }

    private fun initView() {
        mapView = findViewById(R.id.map)
        errorView = findViewById(R.id.error)
        // Position 0 closes the screen and position 1 retries loading; other positions are
        // ignored.
        errorView?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                when(position){
                    0 -> finish()
                    1 -> presenter?.loadOrder()
                }
            }
        })
        contentView = findViewById(R.id.content)
        mapView?.setOnDistanceCallback(object : IndexCallback {
            // Under 500 the distance is rounded up to the next hundred, so 230 gives (2+1)*100,
            // shown as "<300" m, and 0 shows "<100". From 500 up it is shown in kilometres with
            // two decimals, so 1234 shows 1.23 and 500 shows 0.50. The text goes to the current
            // fragment, if there is one.
            override fun onIndexSelected(distance: Int) {
                // 计算距离
                val target = if (distance < 500) {
                    "距您 {<" + ((distance / 100 + 1) * 100) + "}m"
                } else {
                    "距您 {" + String.format(
                        "%.2f", distance / 1000f
                    ) + "}km"
                }
                currentFragment?.onMessage(target)
            }
        })
    }

    /**
     * Fragments are created lazily and reused across reloads, so a repeat call with the same order
     * type refreshes the existing fragment. Types 4 and 6 clear currentFragment, so no fragment is
     * bound and only the photo screen starts. Any unlisted type falls to the normal fragment, and
     * its route is also drawn on the map.
     */
    fun showOrderState(order: FreightOrderModel) {
        when (order.orderType) {
            0, 1, -1 -> {
                if (cancelFragment == null) {
                    cancelFragment = FreightOrderCancelFragment()
                }
                currentFragment = cancelFragment
            }

            10,11 -> {
                if (finishFragment == null) {
                    finishFragment = FreightOrderFinishFragment()
                }
                currentFragment = finishFragment
            }

            4,6 -> {
                currentFragment = null
                ActivityLauncher.startActivityForResult(this, IntentRouter.createFreightOrderTakePhoto(
                    this,
                    order
                ), 1)
            }

            else -> {
                if (normalFragment == null){
                    normalFragment = FreightOrderNormalFragment()
                }
                currentFragment = normalFragment
                mapView?.drawRoute(order)
            }
        }
        // Returns here when the activity is closing, so no fragment transaction starts on a
        // finishing activity.
        if (isFinishing){
            return
        }
        currentFragment?.let {
            it.bindOrderModel(order)
            // A fragment that is already added is only rebound and refreshed. Otherwise it
            // replaces whatever sits in content_sub and is tagged with its className.
            if (it.isAdded){
                it.onRefresh()
            }else {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.content_sub,it, it.className)
                try {
                    // Once state is saved, a plain commit would throw, so the commit that allows
                    // state loss is used instead. Any exception from committing is printed, and
                    // the screen stays as it was.
                    if (supportFragmentManager.isStateSaved) {
                        transaction.commitAllowingStateLoss()
                    } else {
                        transaction.commit()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Lets fragments trigger a reload that goes through the same loader callback.
     */
    fun refreshOrder(){
        presenter?.loadOrder()
    }
}
