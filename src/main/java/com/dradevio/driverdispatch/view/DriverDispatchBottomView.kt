/*
 * Bottom panel showing the current dispatch area or task: its state, name, address, distance,
 * extra info, a navigate button and an accept button. `setDispatchArea` and
 * `setDispatchTaskDetail` set `currDispatchArea`, and `refreshViews` redraws every part from it. A
 * `DispatchTaskDetail` also shows the state bar, while a plain `DispatchInfo` hides it.
 * Formatting, address lookup, status colors and accepting tasks go through
 * `DispatchBottomController`, which must be released through `destroy`.
 */
package com.dradevio.driverdispatch.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driverdispatch.R
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.driverdispatch.process.DispatchBottomController
import com.dradevio.nav.NavLauncher
import com.dradevio.net.driver.DispatchTaskDetail
import com.dradevio.net.driver.dispatch.DispatchInfo
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.support.lib.ColorUtil

class DriverDispatchBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private lateinit var mLlRoot: View
    private lateinit var mTvNav: TextView
    private lateinit var mTvExtDesc: TextView
    private lateinit var mTvAddressDetail: TextView
    private lateinit var mTvAddress: TextView
    private lateinit var mLlDispatchState: LinearLayout
    private lateinit var mTvDispatchStateDesc: TextView
    private lateinit var mLlTimeLimit: LinearLayout
    private lateinit var mTvTimeLimit: TextView
    private lateinit var mTvAcceptTask: TextView
    /**
     * Set at the end of `init`; the click listeners bound before it only read it when clicked.
     */
    private var process:DispatchBottomController
    /**
     * Either a plain area or a `DispatchTaskDetail`. Methods check the subtype to decide what to
     * show.
     */
    private var currDispatchArea: DispatchInfo? = null

    private var navigator: NavLauncher? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_driver_dispatch_bottom, this)
        bindViews(this)
        bindClickListeners()
        // The cast requires this view to be hosted in `DriverDispatchMapActivity`; any other
        // context throws.
        process =
            DispatchBottomController(
                context as DriverDispatchMapActivity,
                this
            )
    }

    private fun bindViews(view: View) {
        mLlRoot = view.findViewById(R.id.ll_root)
        mLlDispatchState = view.findViewById(R.id.ll_dispatch_state)
        mTvDispatchStateDesc = view.findViewById(R.id.tv_dispatch_state_desc)
        mTvAddress = view.findViewById(R.id.tv_address)
        mTvAddressDetail = view.findViewById(R.id.tv_address_detail)
        mTvExtDesc = view.findViewById(R.id.tv_ext_desc)
        mTvNav = view.findViewById(R.id.tv_nav)
        mTvTimeLimit = view.findViewById(R.id.tv_time_limit)
        mLlTimeLimit = view.findViewById(R.id.ll_time_limit)
        mTvAcceptTask = view.findViewById(R.id.tv_accept_task)
    }

    private fun bindClickListeners() {
        mTvNav.setOnClickListener {
            if (currDispatchArea != null) {
                // A new launcher is created on each tap and kept in the field so that `destroy`
                // can dismiss its dialog.
                navigator = NavLauncher(
                    context as DriverDispatchMapActivity
                )
                navigator!!.navigateTo(
                    AppUtils.convertToLatLng(currDispatchArea!!.poi), currDispatchArea!!.poiName
                )
            }
        }
        // Only task details carry a task number, so tapping accept on a plain area does nothing.
        mTvAcceptTask.setOnClickListener {
            if (currDispatchArea is DispatchTaskDetail) {
                val dispatch = currDispatchArea as DispatchTaskDetail
                process.requestTask(dispatch.taskNum)
            }
        }
    }

    private fun updateDispatchState() {
        if (currDispatchArea is DispatchTaskDetail) {
            val dispatch: DispatchTaskDetail = currDispatchArea as DispatchTaskDetail
            mLlDispatchState.visibility = View.VISIBLE
            // `mutate()` lets the color change affect only this background and not other views
            // sharing the same drawable state.
            val stateBackground: Drawable = mLlDispatchState.getBackground().mutate()
            val statusValue: Int = dispatch.taskStatus
            if (stateBackground is GradientDrawable) {
                val colorRes =
                    process.getStatusColor(statusValue)
                stateBackground.setColor(ColorUtil.getColor(context, colorRes))
            }

            // A status of type zero shows the accept button and time-limit row, and the message
            // goes into the time-limit text. Any other status puts the message in the state line
            // and hides both.
            if (OrderKindChecker.isTypeZero(statusValue)) {
                mTvDispatchStateDesc.text = "您有一个新调度任务待接收"
                mLlTimeLimit.visibility = View.VISIBLE
                mTvAcceptTask.visibility = View.VISIBLE
                mTvTimeLimit.text = dispatch.notifyMsg
            } else {
                mTvDispatchStateDesc.text = dispatch.notifyMsg
                mLlTimeLimit.visibility = View.GONE
                mTvAcceptTask.visibility = View.GONE
            }
        } else {
            mLlDispatchState.visibility = View.GONE
            mLlTimeLimit.visibility = View.GONE
            mTvAcceptTask.visibility = View.GONE
        }
    }

    /**
     * When the area has no location name, it is looked up from the POI point. Once a non-empty
     * name is stored and that area is still shown, the method runs again. The second pass finds the name set and does not look
     * it up again.
     */
    private fun updateAddress() {
        if (currDispatchArea != null) {
            mTvAddressDetail.text =process.formatDistance(currDispatchArea!!)
            if (TextUtils.isEmpty(currDispatchArea?.poiLocationName)) {
                val area = currDispatchArea!!
                val point: LatLng = AppUtils.convertToLatLng(area.poi)
                process.locateAddress(point){
                    if (!TextUtils.isEmpty(it)) {
                        area.poiLocationName = it!!
                        // The identity check skips the redraw when the user has moved to another
                        // area while the lookup ran. The name stays stored on the old area for the
                        // next time it is shown.
                        if (area === currDispatchArea) updateAddress()
                    }
                }
            }
        }
    }

    private fun updateExtDesc() {
        val area = currDispatchArea
        if (area != null) {
            mTvExtDesc.text = process.formatAreaInfo(area)
        }
    }

    fun refreshAddress() {
        updateAddress()
    }

    /**
     * Hiding with INVISIBLE rather than GONE keeps the panel's space in the layout.
     */
    private fun refreshViews() {
        if (currDispatchArea == null) {
            mLlRoot.visibility = View.INVISIBLE
        } else {
            mLlRoot.visibility = View.VISIBLE
            updateDispatchState()
            mTvAddress.text = currDispatchArea?.poiName
            updateAddress()
            updateExtDesc()
        }
    }

    /**
     * Passing null hides the whole panel.
     */
    fun setDispatchTaskDetail(detail: DispatchTaskDetail?) {
        currDispatchArea = detail
        refreshViews()
    }

    fun setDispatchArea(dto: DispatchInfo) {
        currDispatchArea = dto
        refreshViews()
    }

    /**
     * Releases the controller and closes any navigation dialog still open.
     */
    fun destroy() {
        process.release()
        navigator?.dismissNavDialog()
    }
}
