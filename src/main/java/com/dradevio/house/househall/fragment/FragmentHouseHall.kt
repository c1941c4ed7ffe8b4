/*
 * Runs the house hall screen: it finds the screen's child views in its layout and coordinates them
 * with a hall controller and an address controller. createViews builds both controllers, wires
 * pull-to-refresh and the account bottom sheet, then starts a location check through loadHallData,
 * which is the only caller of startLocationCheck. The hall controller reports each result to
 * onHallRefreshed, which always stops the refresh spinner and, only on success, refreshes the top,
 * tip, content, bottom and account views. New checks also start from pull-to-refresh, from
 * onResume while a shared location-request flag stays set, and from several activity results.
 * onDestroy releases the controllers and pauses or clears views, and most calls are guarded by
 * null checks on these fields.
 */
package com.dradevio.house.househall.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshScrollView
import com.dradevio.activity.imp.ImActivityActions
import com.dradevio.homebase.fragment.FragmentHomeBase
import com.dradevio.house.househall.R
import com.dradevio.house.househall.process.HouseAddressController
import com.dradevio.house.househall.process.HouseHallController
import com.dradevio.house.househall.process.HouseLocationChecker
import com.dradevio.house.househall.view.HouseAccountDialogView
import com.dradevio.house.househall.view.HouseAddressView
import com.dradevio.house.househall.view.HouseHallActiveNoticeView
import com.dradevio.house.househall.view.HouseHallBottomView
import com.dradevio.house.househall.view.HouseHallContentView
import com.dradevio.house.househall.view.HouseHallFixedNumAdView
import com.dradevio.house.househall.view.HouseHallTopView
import com.dradevio.realauth.view.RealPersonTipView
import com.dradevio.system.activity.MainActivityParentActivity

@StabilityInferred(parameters = 0)
class FragmentHouseHall : FragmentHomeBase(), ImActivityActions {
    /**
     * Public, set by createViews from fl_content_root or replaced through setContentRootView.
     */
    var contentRoot: FrameLayout? = null
    private var refreshView: PullToRefreshScrollView? = null
    private var realPersonTipView: RealPersonTipView? = null
    private var topView: HouseHallTopView? = null
    private var addressView: HouseAddressView? = null
    private var bottomView: HouseHallBottomView? = null
    private var contentView: HouseHallContentView? = null
    private var fixedNumAdView: HouseHallFixedNumAdView? = null
    private var activeNoticeView: HouseHallActiveNoticeView? = null

    /**
     * Created in createViews and set to null in onDestroy, so the guarded calls below do nothing
     * before creation or after destruction.
     */
    private var hallProcess: HouseHallController? = null
    private var addressProcess: HouseAddressController? = null
    private var accountDialogView: HouseAccountDialogView? = null

    private fun initAccountDialog() {
        // rootView must exist here; a missing sheet view skips the behavior setup, and the safe
        // call below then skips the cover views as well.
        accountDialogView = rootView!!.findViewById(R.id.account_state_dialog)
        if (accountDialogView != null) {
            // BottomSheetBehavior.from throws unless the view's layout params carry a
            // BottomSheetBehavior, which normally means a CoordinatorLayout parent.
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(
                accountDialogView as View
            )
            accountDialogView!!.setBehavior(behavior)
        }

        val coverView = rootView!!.findViewById<View>(R.id.view_content_cover)
        val shadowView = rootView!!.findViewById<ImageView>(R.id.img_shadow)

        // mainActivity must be non-null when this runs.
        accountDialogView?.setCoverViews(mainActivity!!.stateView, coverView, shadowView)
        showAccountDialog()
    }

    fun showAccountDialog() {
        if (accountDialogView != null) {
            accountDialogView!!.bindFragment(this)
        }
    }

    fun updateFixedNumAd() {
        if (fixedNumAdView != null) {
            fixedNumAdView!!.loadAds()
        }
    }

    fun updateActiveNotice() {
        if (activeNoticeView != null) {
            activeNoticeView!!.refreshNotices()
        }
    }

    fun onHallRefreshed(success: Boolean) {
        if (refreshView != null) {
            // The spinner is stopped whatever the outcome, so a failed check still ends the pull
            // gesture.
            refreshView!!.onRefreshComplete()
        }
        if (success) {
            showAuthDialogIfVisible()
            releaseHallProcess()
            dismissActivityOverlay()
            updateTopView()
            showRealPersonTip()
            resetContentView()
            resetBottomView()
            showAccountDialog()
            // Clearing the shared flag stops onResume from starting yet another check.
            MainActivityParentActivity.isLocationRequesting = false
        }
    }

    fun updateTopViewState(state: Boolean) {
        if (topView != null) {
            topView!!.updateUBaby(state)
        }
    }

    fun setContentRootView(view: FrameLayout?) {
        contentRoot = view
    }

    fun getContentRootView(): FrameLayout? {
        return contentRoot
    }

    fun refreshHallProcess(showDialog: Boolean) {
        if (hallProcess != null) {
            hallProcess!!.onResume()
        }
    }

    fun bindHallData() {
        val order = mainActivity!!.currentOrderInfo
        // Nothing is bound until the activity holds current order info; the top, content and
        // bottom views then all receive the same object.
        if (order == null) return
        if (topView != null) {
            topView!!.updateTopInfo(order)
        }
        if (contentView != null) {
            contentView!!.setData(order)
        }
        if (bottomView != null) {
            bottomView!!.setBottomData(order)
        }
    }

    private fun showRealPersonTip() {
        if (realPersonTipView != null) {
            realPersonTipView!!.showTip(this)
        }
    }

    private fun resetBottomView() {
        if (bottomView != null) {
            bottomView!!.refreshState()
        }
    }

    private fun updateTopView() {
        if (topView != null) {
            topView!!.refresh()
        }
    }

    private fun dismissActivityOverlay() {
        if (mainActivity != null) {
            mainActivity!!.onDetailClosed()
        }
    }

    private fun releaseHallProcess() {
        if (hallProcess != null) {
            hallProcess!!.resetLocation()
        }
    }

    private fun resetContentView() {
        if (contentView != null) {
            contentView!!.refreshItems()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_hall_house
    }

    // --- Lifecycle / wiring ---

    override fun initData() {
    }

    override fun onRefresh2() {
        loadHallData()
    }

    fun showAuthDialogIfVisible() {
        // The auth dialog is requested only while the fragment is visible to the user.
        if (userVisible) {
            if (hallProcess != null) {
                hallProcess!!.showAuthDialog()
            }
        }
    }

    override fun createViews() {
        // The callback sends the controller's location result to onHallRefreshed, so the
        // controller must exist before loadHallData runs at the end of this method.
        hallProcess =
            HouseHallController(
                mainActivity,
                uuApplication,
                this,
                object : HouseLocationChecker.LocationCallback {
                    override fun onResult(success: Boolean) {
                        onHallRefreshed(success)
                    }
                })
        // mainActivity must be non-null when the views are created.
        addressProcess = HouseAddressController(mainActivity!!)

        contentRoot = rootView!!.findViewById(R.id.fl_content_root)
        refreshView = rootView!!.findViewById(R.id.refresh_view)
        if (refreshView != null) {
            refreshView!!.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
            refreshView!!.setOnRefreshListener { onRefresh(it) }
        }

        topView = rootView!!.findViewById(R.id.hh_top_view)
        addressView = rootView!!.findViewById(R.id.hh_address_view)
        if (addressView != null) {
            addressView!!.setCurrentAddressClickCallBack(addressProcess)
        }
        // The controller receives the address view even when the lookup found nothing, while the
        // click callback is set only on a found view.
        addressProcess!!.setAddressView(addressView)

        contentView = rootView!!.findViewById(R.id.hh_content_view)
        bottomView = rootView!!.findViewById(R.id.hh_bottom_view)
        fixedNumAdView = rootView!!.findViewById(R.id.hh_fixed_num_ad)
        activeNoticeView = rootView!!.findViewById(R.id.hh_active_list)
        // Called without a null check, so the layout must contain hh_bottom_view.
        bottomView!!.bindPresenter(mainActivity, this)

        realPersonTipView = rootView!!.findViewById(R.id.view_real_person_tip)
        // Runs after every other lookup and ends by binding this fragment to the sheet.
        initAccountDialog()

        if (hallProcess != null) {
            // The GPS state is refreshed before the first location check starts.
            hallProcess!!.refreshGpsState()
        }
        loadHallData()
    }

    /**
     * Covers the notices, ads, current order data and address, none of which a successful refresh
     * in onHallRefreshed touches.
     */
    override fun prepareViews() {
        updateActiveNotice()
        updateFixedNumAd()
        bindHallData()
        refreshAddressProcess()
    }

    fun onRefresh(refreshView: PullToRefreshBase<ScrollView>?) {
        if (mainActivity != null) {
            // Location updates are stopped before a new check starts; the top view state is then
            // set to true.
            mainActivity!!.stopLocationUpdates()
        }
        loadHallData()
        updateTopViewState(true)
    }

    fun loadHallData() {
        if (hallProcess != null) {
            hallProcess!!.startLocationCheck()
        }
    }

    override fun getRefreshInterval(): Long = 0

    public override fun lazyLoad() {
        super.lazyLoad()
        // mainActivity must be set; handleJumpUrl runs only when its type is 1.
        if (mainActivity!!.type == 1) {
            handleJumpUrl()
        }
    }

    override fun onResume() {
        super.onResume()
        updateTopView()
        resetBottomView()
        showRealPersonTip()
        // A check that is still flagged as requesting is restarted on every resume until a
        // successful result clears the flag.
        if (MainActivityParentActivity.isLocationRequesting) {
            loadHallData()
        }
        // pendingRefresh is a static flag on the controller; it is read here but not cleared.
        if (HouseAddressController.pendingRefresh) {
            addressProcess?.refreshAddress()
        }
    }

    private fun refreshAddressProcess() {
        if (addressProcess != null) {
            addressProcess!!.refreshAddress()
        }
    }

    fun reloadBottomView() {
        if (bottomView != null) {
            bottomView!!.resumeOrderState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // hallProcess, topView and bottomView are also set to null, so later calls such as
        // loadHallData or updateTopView do nothing.
        if (hallProcess != null) {
            hallProcess!!.release()
            hallProcess = null
        }
        if (topView != null) {
            topView!!.refreshUBaby()
            topView = null
        }
        if (bottomView != null) {
            bottomView!!.pauseOrderState()
            bottomView = null
        }
        if (accountDialogView != null) {
            accountDialogView!!.cancelRequest()
        }
        if (addressProcess != null) {
            addressProcess!!.release()
        }
        if (addressView != null) {
            addressView!!.stopMarquee()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes 3 and 9 reload only on RESULT_OK, while 31 reloads on any result. On RESULT_OK, 30
        // and 56 pause the bottom view's order and 37 resumes it. For example, code 38 with
        // RESULT_CANCELED shows the account sheet again. The superclass handler always runs
        // afterwards, including for codes not listed here.
        when {
            requestCode == 3 && resultCode == Activity.RESULT_OK -> loadHallData()
            requestCode == 9 && resultCode == Activity.RESULT_OK -> loadHallData()
            requestCode == 30 && resultCode == Activity.RESULT_OK -> if (bottomView != null) {
                bottomView!!.pauseOrder()
            }

            requestCode == 31 -> loadHallData()
            requestCode == 37 && resultCode == Activity.RESULT_OK -> if (bottomView != null) {
                bottomView!!.resumeOrder()
            }

            requestCode == 38 -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadHallData()
                } else {
                    showAccountDialog()
                }
            }

            requestCode == 56 && resultCode == Activity.RESULT_OK -> if (bottomView != null) {
                bottomView!!.pauseOrder()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // --- Update & action handlers ---

    fun onPostAction() {
        // Resets the controller's location before refreshing the bottom view's state.
        releaseHallProcess()
        resetBottomView()
    }

    fun updateBottomBarView() {
        if (bottomView != null) {
            bottomView!!.refresh()
        }
    }
}
