/*
 * Binds a list of tree nodes to a ListView of permission-check rows and keeps each row's status in
 * step with a running check. Level-0 nodes get a title, status icon, result button, spinning
 * progress icon and an embedded child view, while level-1 nodes get a title and a course button.
 * Status lives in each node's depth, where 2 shows success and 3 shows failure, together with the
 * adapter-wide testState and currentFunc. A caller drives progress through setTestState,
 * setCurrentFunc and updateItemState. After the user acts on a row, handleCheckResult reads the
 * PermissionSetUtil action code, re-runs the matching PermissionChecker test and writes the new
 * depth, and release stops the overlay countdown and drops the ListView.
 */
package com.dradevio.ordercheck.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import app.tree.TreeNode
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.ordercheck.utils.PermissionChecker
import com.dradevio.ordercheck.utils.PermissionSetUtil
import com.dradevio.ordercheck.view.CheckPermissionChildView
import com.dradevio.orderdetection.R
import com.dradevio.permission.PermissionUtils
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper

/**
 * Both constructor arguments are nullable, but init casts context to Activity and dereferences it
 * with !!, so construction throws unless a non-null Activity is passed.
 */
class OrderTestAdapter(context: Context?, listView: ListView?, testBeanList: List<TreeNode>) :
    BaseAdapter(), View.OnClickListener {
    var activity: Activity? = null
    var listView: ListView? = null
    var application: UuApplication

    /**
     * updateItemState and handleCheckResult address fixed indices 0 to 7 of this list, so the
     * order of its nodes decides which row each check updates.
     */
    private var testBeans: List<TreeNode>

    /**
     * 0-初始 1-检测中 2-检测完成
     */
    private var testState = 0

    /**
     * 检测权限工具类
     */
    var permissionChecker: PermissionChecker

    /**
     * 权限设置工具类
     */
    var permissionSetUtil: PermissionSetUtil? = null

    /**
     * 展开更多
     */
    val moreType = 0

    /**
     * 去开启、去查看
     */
    val resultType = 1

    /**
     * 查看课程
     */
    val courseType = 2

    /**
     * 当前检测的权限
     */
    private var currentFunc = -1

    /**
     * 要自动滑动到的position
     */
    var pendingScroll = -1

    /**
     * 权限设置返回的操作码
     */
    var checkResult = -1

    /**
     * 权限检测倒计时
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Replaces the list and redraws at once; later updateItemState calls then index into the new
     * list.
     */
    fun setTestBeans(testBeanList: List<TreeNode>) {
        testBeans = testBeanList
        notifyDataSetChanged()
    }

    /**
     * Only stores the state without redrawing, so the change shows at the next
     * notifyDataSetChanged, for example from updateItemState or setTestBeans.
     */
    fun setTestState(state: Int) {
        testState = state
    }

    /**
     * activity is assigned first because the application lookup and both helpers below are built
     * from it.
     */
    init {
        activity = context as Activity?
        application = AppUtils.getBaseApplication(activity)
        this.listView = listView
        testBeans = testBeanList
        // PermissionSetUtil is also given this adapter.
        permissionChecker = PermissionChecker(activity!!)
        permissionSetUtil = PermissionSetUtil(activity!!, this)
    }

    override fun getCount(): Int {
        return testBeans.size
    }

    override fun getItem(position: Int): Any {
        return testBeans[position]
    }

    /**
     * The position doubles as the id, so ids are not stable when setTestBeans swaps the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Chooses the layout by node level; for a level other than 0 or 1 the passed convertView is
     * returned unchanged, and the !! on return throws if it was null.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val bean = testBeans[position]
        when (bean.level) {
            0 -> {
                // A recycled view is reused only when its root carries a tag; otherwise a new
                // item_order_test1 row is inflated.
                if (convertView == null || convertView.tag == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_test1, null)
                }
                if (convertView != null) {
                    fillViewWithData(convertView, bean, position)
                }
            }
            1 -> {
                // Level-1 rows are inflated fresh on every call and never reuse convertView.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_test2, null)
                fillViewWithData2(convertView, bean, position)
            }
        }
        return convertView!!
    }

    /**
     * 填充第一层子项数据
     */
    private fun fillViewWithData(convertView: View, bean: TreeNode, position: Int) {
        // 1.标题
        val titleView = DeviceInfo.findView(convertView, R.id.title) as TextView
        titleView.text = bean.title
        // 2.状态图标
        val iconStateView = DeviceInfo.findView<View>(convertView, R.id.icon_state)
        // Depth 2 or 3 shows an icon; any other depth hides it while keeping its space.
        setStateIcon(iconStateView, bean.depth)
        // 3.展开更多
        val moreView = DeviceInfo.findView<View>(convertView, R.id.more_view)
        moreView.setOnClickListener(this)
        // The tag holds position and type so the single onClick can tell which row and which
        // control was pressed.
        setViewTag(moreView, position, moreType)
        // The expand control appears only before testing starts (testState 0) and only for nodes
        // with at least one child.
        if (bean.children != null && bean.children!!.size > 0 && testState == 0) {
            moreView.visibility = View.VISIBLE
        } else {
            moreView.visibility = View.GONE
        }
        // 4.去开启、去查看
        val resultView = DeviceInfo.findView<View>(convertView, R.id.btn_result)
        resultView.setOnClickListener(this)
        setViewTag(resultView, position, resultType)
        val resultTextView = DeviceInfo.findView(convertView, R.id.tv_result) as TextView
        setResultText(resultTextView, bean.depth, bean.type)
        // 5.检测中图标
        val layoutTestingView = DeviceInfo.findView<View>(convertView, R.id.layout_testing)
        val iconTestingView = DeviceInfo.findView<View>(convertView, R.id.icon_testing)
        // Clearing first stops a spinner left on a recycled view before deciding whether to start
        // one again.
        iconTestingView.clearAnimation()
        // The spinner sits one node ahead of currentFunc: with currentFunc 2 during testing, the
        // node whose position is 3 shows it.
        if (bean.position == currentFunc + 1 && testState == 1) {
                startRotateAnimation(iconTestingView)
                layoutTestingView.visibility = View.VISIBLE
        } else {
                layoutTestingView.visibility = View.GONE
        }
        // 6.子列表
        val childView = DeviceInfo.findView(convertView, R.id.child_view) as CheckPermissionChildView
        // The child view gets the same helper, state and function index on every bind before its
        // children are populated, so its rows follow the adapter's state.
        childView.setPermissionSetUtil(permissionSetUtil)
        childView.setTestState(testState)
        childView.setFuncation(currentFunc)
        childView.populate(bean.children)
        // selected means expanded: children are shown and the more control is marked unselected,
        // and the else branch does the reverse.
        if (bean.selected) {
            moreView.setSelected(false)
            childView.visibility = View.VISIBLE
        } else {
            moreView.setSelected(true)
            childView.visibility = View.GONE
        }
    }

    /**
     * 填充第二层子项数据
     */
    private fun fillViewWithData2(convertView: View, bean: TreeNode, position: Int) {
        // 1.标题
        val titleView = convertView.findViewById<View>(R.id.title) as TextView
        titleView.text = bean.title
        // 2.查看课程
        val viewCourse = convertView.findViewById<View>(R.id.btn_course)
        viewCourse.setOnClickListener(this)
        setViewTag(viewCourse, position, courseType)
        // The course button shows only on failed (depth 3) nodes once testing is complete.
        if (bean.depth == 3 && testState == 2) {
            viewCourse.visibility = View.VISIBLE
        } else {
            viewCourse.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // Any view without a map tag, or whose stored position is outside the current list, is
        // ignored.
        val tagMap = v.tag as? MutableMap<String, Int>
        tagMap?.let {
            val type = it["Type"]
            val position = it["Position"]
            if (position != null && position >= 0 && position < testBeans.size) {
                val bean = testBeans[position]
                type?.let {
                    when(type) {
                        moreType -> {
                            // Flipping selected toggles the expand state that fillViewWithData
                            // reads on the redraw.
                            bean.selected = !bean.selected
                            notifyDataSetChanged()
                        }
                        // 去开启、去查看
                        resultType -> {
                            // Only a failed node after testing has finished is passed to
                            // PermissionSetUtil; in any other state the click does nothing.
                            if (bean.depth == 3) {
                                if (testState == 2) {
                                    if (permissionSetUtil != null) {
                                        permissionSetUtil!!.handleItemClick(bean)
                                    }
                                }
                            }
                        }
                        // 查看课程
                        courseType -> {
                            // Logs an analytics event, then opens the URL stored under key "19"
                            // through WebPageLauncher and ActivityLauncher.
                            AnalyticsHelper.trackEvent(activity, 24, 163)
                            val webUrl = SharedPrefsHelper.readString(activity, "19")
                            val intent = WebPageLauncher.openUrl(activity, webUrl)
                            ActivityLauncher.startActivity(activity, intent)
                        }
                        else -> {}
                    }
                }

            }
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Cancelling stops pending timer callbacks from editing rows, and without the ListView
        // updateItemState no longer scrolls.
        cancelCountdown()
        listView = null
    }

    /**
     * 设置View Tag
     */
    fun setViewTag(v: View, position: Int, type: Int) {
        // A new map is built on each bind, so a recycled view never keeps the previous row's
        // position.
        val map: MutableMap<String, Int> = HashMap()
        map["Position"] = position
        map["Type"] = type
        v.tag = map
    }

    // 放置状态图标：设置相应背景图片并显示；无状态时隐藏
    private fun setStateIcon(stateIcon: View, depth: Int) {
        when (depth) {
            2 -> {
                stateIcon.setBackgroundResource(R.drawable.icon_test_success)
                stateIcon.visibility = View.VISIBLE
            }
            3 -> {
                stateIcon.setBackgroundResource(R.drawable.icon_test_fail)
                stateIcon.visibility = View.VISIBLE
            }
            else -> stateIcon.visibility = View.INVISIBLE
        }
    }

    // 放置结果文字：根据检测状态、类型设置显示信息；无状态时不显示
    private fun setResultText(resultText: TextView, depth: Int, type: Int) {
        when (depth) {
            2 -> {
                // Type 0 gets one passed label and every other type another, both in grey on a
                // transparent background.
                if (type == 0) {
                    resultText.text = "已开启"
                } else {
                    resultText.text = "正常"
                }
                // 设置文字颜色
                resultText.setTextColor(
                    ColorUtil.getColor(
                        activity,
                        R.color.text_Color_999999
                    )
                )
                resultText.setBackgroundResource(R.color.transparent)
                resultText.visibility = View.VISIBLE
            }
            3 -> {
                // With depth 3 and testState 0 neither text nor background is set here, so the
                // view keeps whatever text it already had.
                if (testState == 1) {
                    // 权限检测中，有问题展示异常文案（不展示去开启）
                    resultText.text = "异常"
                    resultText.setBackgroundResource(R.color.transparent)
                } else if (testState == 2) {
                    // 展示去开启
                    resultText.setBackgroundResource(R.drawable.rect_21ff8b03_12dp)
                    // Within this branch testState is already 2, so type 0 always gets 去开启 and any
                    // other type 去查看.
                    if (type == 0) {
                        if (testState == 2) {
                            resultText.text = "去开启"
                        } else {
                            resultText.text = "去查看"
                        }
                    } else {
                        resultText.text = "去查看"
                    }
                }
                // 设置文字颜色
                resultText.setTextColor(
                    ColorUtil.getColor(
                        activity,
                        R.color.text_Color_FF8B03
                    )
                )
                resultText.visibility = View.VISIBLE
            }
            else -> {
                resultText.visibility = View.GONE
            }
        }
    }

    /**
     * 启动图标转动动画
     */
    fun startRotateAnimation(view: View) {
        // A fresh animation is loaded per call, and the linear interpolator keeps the rotation
        // rate constant.
        val animation = AnimationUtils.loadAnimation(activity, R.anim.order_test_anim1)
        val lin = LinearInterpolator()
        animation.interpolator = lin
        view.startAnimation(animation)
    }

    /**
     * 设置当前检测权限
     */
    fun setCurrentFunc(func: Int) {
        // Only stores the index; the spinner moves to the next node at the next redraw.
        currentFunc = func
    }

    /**
     * 更新具体子项状态
     */
    fun updateItemState(func: Int, state: Int, label: String?) {
        // Maps check index func to a fixed node: 0 to testBeans[1], 1 and 2 to its first and
        // second child, 3 to 6 to testBeans[2] through testBeans[5], 7 and 8 to testBeans[5]'s
        // children, 9 to testBeans[6] and 10 to testBeans[7]. Setting currentFunc first moves the
        // spinner in the same redraw.
        currentFunc = func
        when (func) {
            0 -> {
                if (testBeans.size > 1) {
                    testBeans[1].depth = state
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
            }
            1 -> {
                if (testBeans.size > 1) {
                    // The size check guards the list but not the children, and children!! throws
                    // if this node has a null children list.
                    if (testBeans[1].children!!.size > 0) {
                        testBeans[1].children!![0].depth = state
                    }
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
            }
            // Funcs 2, 7 and 8 also copy the label onto the child node.
            2 -> {
                if (testBeans.size > 1) {
                    if (testBeans[1].children!!.size > 1) {
                        testBeans[1].children!![1].depth = state
                        testBeans[1].children!![1].label = label
                    }
                }
            }
            3 -> {
                if (testBeans.size > 2) {
                    testBeans[2].depth = state
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
            }
            4 -> {
                if (testBeans.size > 3) {
                    testBeans[3].depth = state
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
            }
            5 -> {
                if (testBeans.size > 4) {
                    testBeans[4].depth = state
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
            }
            // Func 6 additionally queues a scroll to position 6, and func 9 below queues position
            // 10.
            6 -> {
                if (testBeans.size > 5) {
                    testBeans[5].depth = state
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
                // 记录需要滑动到的位置
                pendingScroll = 6
            }
            7 -> {
                if (testBeans.size > 5) {
                    if (testBeans[5].children!!.size > 0) {
                        testBeans[5].children!![0].depth = state
                        testBeans[5].children!![0].label = label
                    }
                }
            }
            8 -> {
                if (testBeans.size > 5) {
                    if (testBeans[5].children!!.size > 1) {
                        testBeans[5].children!![1].depth = state
                        testBeans[5].children!![1].label = label
                    }
                }
            }
            9 -> {
                if (testBeans.size > 6) {
                    testBeans[6].depth = state
                }
                // 记录需要滑动到的位置
                pendingScroll = 10
            }
            10 -> {
                if (testBeans.size > 7) {
                    testBeans[7].depth = state
                }
                // 出现问题，第一项也标为异常
                if (state == 3) {
                    markFirstItemFailed()
                }
            }
        }
        // 滑动
        if (pendingScroll > 0 && listView != null) {
            // Scrolls only when a position is queued and a ListView is still held; resetting to -1
            // keeps later calls from scrolling again.
            listView!!.smoothScrollToPosition(pendingScroll)
            pendingScroll = -1
        }
        notifyDataSetChanged()
    }

    /**
     * 用检测内容第一项表示有权限问题
     */
    private fun markFirstItemFailed() {
        // Index 0 acts as the summary row; nothing in this adapter sets it back to passed once it
        // is marked failed.
        if (testBeans.isNotEmpty()) {
            testBeans[0].depth = 3
        }
    }

    /**
     * 处理权限检测返回结果后恢复状态
     */
    fun handleCheckResult() {
        // An action code of -1 means nothing is pending, so the method returns without redrawing.
        checkResult = permissionSetUtil!!.actionCode
        if (checkResult == -1) {
            return
        }
        // Each handled code rechecks one permission and writes 2 if it holds or 3 if not to the
        // node updateItemState uses for the same func, for example code 3 to testBeans[2]; codes
        // 2, 7, 8 and 9 change nothing but are still reset below.
        when (checkResult) {
            0 -> {
                var state = 2
                if (!permissionChecker.isSystemFeatureEnabled()) {
                    state = 3
                }
                if (testBeans.size > 1) {
                    testBeans[1].depth = state
                }
            }
            1 -> {
                // Updates the first child of testBeans[1] and redraws there, then the reset below
                // redraws again.
                updateLocationState()
            }
            3 -> {
                var state = 3
                if (permissionChecker.isIgnoringBatteryOptimization()) {
                    state = 2
                }
                if (testBeans.size > 2) {
                    testBeans[2].depth = state
                }
            }
            4 -> {
                // If the overlay permission is still missing, the row is left unchanged and the
                // timer decides later; returning early keeps actionCode at 4, so a second call
                // cancels and restarts the countdown.
                if (!permissionChecker.hasOverlayPermission()) {
                    startCountdown()
                    return
                } else {
                    if (testBeans.size > 3) {
                        testBeans[3].depth = 2
                    }
                }
            }
            5 -> {
                var state = 2
                if (!permissionChecker.checkNotificationPermission()) {
                    state = 3
                }
                if (testBeans.size > 4) {
                    testBeans[4].depth = state
                }
            }
            6 -> {
                var state = 2
                if (!permissionChecker.isAutoStartEnabled()) {
                    state = 3
                }
                if (testBeans.size > 5) {
                    testBeans[5].depth = state
                }
            }
            10 -> {
                var state = 2
                if (!permissionChecker.checkAlarmPermission()) {
                    state = 3
                }
                if (testBeans.size > 7) {
                    testBeans[7].depth = state
                }
            }
        }
        // Clearing the code makes a repeated call return early at the -1 check.
        permissionSetUtil!!.actionCode = -1
        notifyDataSetChanged()
    }

    /*
     * 更新后台定位权限检测状态
     */
    fun updateLocationState() {
        // A true result from isBackgroundRunAllowed must, on Android 10 and later, also be backed
        // by ACCESS_BACKGROUND_LOCATION; both true gives depth 2, otherwise 3.
        var isLackPermission = permissionChecker.isBackgroundRunAllowed()
        // 安卓10.0及以上需要检测后台定位权限
        if (isLackPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isLackPermission =
                PermissionUtils.hasPermission(
                    activity!!,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
        }
        val state = if (isLackPermission) 2 else 3
        if (testBeans.size > 1) {
            if (testBeans[1].children!!.size > 0) {
                testBeans[1].children!![0].depth = state
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 权限检测3秒倒计时
     */
    private fun startCountdown() {
        // Cancelling first ensures only one timer runs when code 4 is handled twice.
        cancelCountdown()
        countDownTimer =
            object : CountDownTimer((1000 * 3).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (AppUtils.canDrawOverlays(activity)) {
                        if (testBeans.size > 3) {
                            testBeans[3].depth = 2
                        }
                        notifyDataSetChanged()
                        cancel()
                    }
                }

                // Reached only if no tick saw the permission, so the final check writes 3 if it is
                // still missing, otherwise 2.
                override fun onFinish() {
                    var state = 2
                    if (!AppUtils.canDrawOverlays(activity)) {
                        state = 3
                    }
                    if (testBeans.size > 3) {
                        testBeans[3].depth = state
                    }
                    notifyDataSetChanged()
                }
            }
        countDownTimer!!.start()
    }

    /**
     * 取消权限检测3秒倒计时
     */
    private fun cancelCountdown() {
        // Nulling the field after cancel lets startCountdown and release call this repeatedly
        // without effect.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }
}
