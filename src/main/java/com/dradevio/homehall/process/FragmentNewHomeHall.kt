/*
 * Hosts the new home hall screen. It wires together a HomeHallController that loads tool lists, a
 * HomeHallView that renders them, an AccountDialogController and a bottom-sheet
 * HomeAccountDialogView. All of these are created in initHall; before that they are null, and the
 * ?. calls skip them. Most host callbacks forward to the presenter, refreshHall restarts the
 * loader's list request, and onActivityResult acts according to which request code returned.
 */
package com.dradevio.homehall.process

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dradevio.activity.imp.ImActivityActions
import com.dradevio.homebase.fragment.FragmentHomeHallBase
import com.dradevio.homehall.R
import com.dradevio.homehall.new_.view.HomeToolBean
import com.dradevio.homehall.view.HomeAccountDialogView
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class FragmentNewHomeHall : FragmentHomeHallBase(), ImActivityActions {

    private var loader: HomeHallController? = null

    private var accountController: AccountDialogController? = null

    private var presenter: HomeHallView? = null

    private var accountDialogView: HomeAccountDialogView? = null
    /**
     * Set by onMarkPendingRefresh and consumed once by the next onResume, which then runs
     * onConnectionChanged(true).
     */
    private var pendingRefresh: Boolean = false

    override fun layoutResId(): Int {
        return R.layout.fragment_new_hall
    }


    private fun cancelLoad() {
        loader?.resetApplication()
    }

    /**
     * Throws if rootView or mainActivity is null, and runs last in initHall. The bottom-sheet
     * behaviour is taken from the dialog view itself. The main activity's stateView, the content
     * cover and the shadow image are handed to the view before the account state is bound.
     */
    private fun setupViews() {
        accountDialogView = rootView!!.findViewById(R.id.account_state_dialog)
        accountDialogView?.apply {
            setBehavior(BottomSheetBehavior.from(this))
        }
        val coverView = rootView!!.findViewById<View>(R.id.view_content_cover)
        val shadowView = rootView!!.findViewById<ImageView>(R.id.img_shadow)
        accountDialogView?.setCoverViews(
            mainActivity!!.stateView,
            coverView, shadowView
        )
        attachAccountDialog()
    }

    private fun resetMainActivity() {
        mainActivity?.onDetailClosed()
    }


    /**
     * Throws if mainActivity is null. With no currentOrderInfo, the theme is left unchanged.
     */
    override fun applyTheme() {
        mainActivity!!.currentOrderInfo?.let {
            presenter?.setTheme(it)
        }
    }

    fun attachAccountDialog() {
        accountDialogView?.bindAccountState(this)
    }

    override fun show() {
        super.show()
        if (mainActivity?.type == 1) {
            onHallTypeShown()
        }
    }

    /**
     * refreshHall runs before setupViews, so the first list request starts before the account
     * bottom sheet is bound.
     */
    override fun initHall() {
        loader = HomeHallController(mainActivity)
        loader?.setCallback(object : HomeHallCallback {
            // Only a change to loading has an effect, which stops the red package through
            // onStopRedPackage.
            override fun onLoadingChanged(loading: Boolean) {
                if (loading) {
                    onStopRedPackage()
                }
            }

            override fun onDataLoaded(data: List<HomeToolBean>, index: Int) {
                presenter?.updateTools(data, index)
            }

            override fun onConnectionChanged(isConnected: Boolean) {
                this@FragmentNewHomeHall.onConnectionChanged(isConnected)
            }
        })
        accountController = AccountDialogController(mainActivity, this)
        presenter = HomeHallView(rootView)
        // onReload only reaches the account dialog through onRefresh2. onRefresh stops the main
        // activity's location updates before it refreshes the list.
        presenter?.setRefreshCallback(object : HomeRefreshCallback {
            override fun onReload() {
                onRefresh2()
            }


            override fun onRefresh() {
                mainActivity?.stopLocationUpdates()
                refreshHall()
            }
        })

        presenter?.initViews()
        presenter?.bindActivity(mainActivity, this)
        refreshHall()
        setupViews()
    }


    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onReady() {

    }

    override fun refreshHall() {
        loader?.startListRequest()
        presenter?.doNothing()
    }

    override fun getRefreshInterval(): Long = 0L

    /**
     * On RESULT_OK, 3 and 38 refresh, and 38 rebinds the account dialog otherwise. On RESULT_OK, 9
     * refreshes and also opens the page guide unless fragmentCache.guideState is 1. 31 refreshes
     * whatever the result. On RESULT_OK, 30 shows the bottom bar. 67 hides the daily task
     * regardless. The base class runs after every branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (3 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                refreshHall()
            }
        } else if (9 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                refreshHall()
                if (uuApplication!!.fragmentCache.guideState != 1) {
                    ActivityLauncher.startFragmentActivity(
                        this,
                        IntentRouter.createPageGuide(mainActivity, 4)
                    )
                }
            }
        } else if (38 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                refreshHall()
            } else {
                attachAccountDialog()
            }
        } else if (31 == requestCode) {
            refreshHall()
        } else if (30 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                presenter?.showHallBottomBar()
            }
        } else if (67 == requestCode) {
            presenter?.hideDailyTask()
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Stops the loader, hides the account dialog, destroys the presenter and releases the
     * bottom-sheet view before the base class is destroyed.
     */
    override fun onDestroy() {
        loader?.stop()
        accountController?.hideDialog()
        presenter?.onDestroy()
        accountDialogView?.release()
        super.onDestroy()
    }

    override fun onPause() {
        presenter?.pauseBanners()
        super.onPause()
    }

    /**
     * isLocationRequesting is read before the pending step, since onConnectionChanged sets it to
     * false. pendingRefresh is cleared first, so each mark is handled once.
     */
    override fun onResume() {
        presenter?.onPause()
        if (MainActivityParentActivity.isLocationRequesting) {
            refreshHall()
        }
        if (pendingRefresh) {
            pendingRefresh = false
            onConnectionChanged(true)
        }
        super.onResume()
    }

    override fun onPauseHall() {
        presenter?.pauseAds()
        applyTheme()
    }

    override fun onStopRedPackage() {
        presenter?.stopRedPackage()
    }

    /**
     * Shows the account dialog only when the fragment is ready and accountState is 0. In every
     * other case it neither shows nor hides the dialog.
     */
    override fun onRefresh2() {
        if (isReady) {
            if (AppServices.getCustomUserInfo().accountState == 0) {
                accountController?.showDialog()
            }
        }
    }

    override fun onResetHall() {
        cancelLoad()
        presenter?.resetHallBottomState()
    }

    /**
     * Sets the static isPushRegistered flag to true before it pauses the presenter's bottom area.
     */
    override fun onPauseHallBottom() {
        MainActivityParentActivity.isPushRegistered = true
        presenter?.pauseHallBottom()
    }

    override fun onResumeHallBottom() {
        presenter?.resumeHallBottom()
    }

    override fun onShowHallBottomBar() {
        presenter?.showHallBottomBar()
    }

    override fun onHideBottomBanner() {
        presenter?.hideBottomBanner()
    }

    override fun onHideDispatchTips() {
        presenter?.hideDispatchTips()
    }

    override fun onHideTaskAd() {
        presenter?.hideTaskAd()
    }

    override fun onHallBottomStart() {
        presenter?.onHallBottomStart()
    }

    override fun onHallBottomStop() {
        presenter?.onHallBottomStop()
    }

    override fun onHideSingleAd(hasActivity: Boolean) {
        presenter?.hideSingleAd()
    }

    /**
     * Runs the same steps for either value of isConnected. It releases the presenter, resets the
     * loader and rebinds the account sheet. It may then show the account dialog, closes the main
     * activity's detail, and clears the shared location-request flag.
     */
    override fun onConnectionChanged(isConnected: Boolean) {
        presenter?.release()
        cancelLoad()
        attachAccountDialog()
        onRefresh2()
        resetMainActivity()
        MainActivityParentActivity.isLocationRequesting = false
    }

    override fun onMarkPendingRefresh() {
        pendingRefresh = true
    }
}
