/*
 * Shows a full-screen dialog, anchored to the bottom, that presents a driver's level: it animates
 * the level badge, three counters and the share button, and it can share a server-rendered level
 * image. The constructor builds the views and binds them to a LevelAnimator. bindDriverInfo then
 * fills the texts and badge from a BaseDriverResponse, and show() starts the animation, which
 * counts up from whatever text is present at that moment. A share click downloads the image to a
 * cache file, opens a ShareTypeDialog, and hands the chosen type and file to shareHelper.
 * dismiss() ends the animation, closes the chooser and cancels any download, so no chooser appears
 * after the dialog is gone.
 */
package com.dradevio.person.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.common.FileTextUtils
import com.alvirel.dialog.BaseAppDialog
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.share.ShareInfo
import com.alvirel.share.ShareManager
import com.beltanex.screenshot.dialog.ShareTypeDialog
import com.milanix.beltanex.worker.asyn.net.FileDownloadTask
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.net.driver.BaseDriverResponse
import com.dradevio.person.R
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsHelper
import java.io.File
import java.util.HashSet

class DriverLevelShareDialog(mActivity: Activity) : BaseAppDialog(mActivity), View.OnClickListener {
    private val application: UuApplication
    private var rootView: View? = null
    private var childView: View? = null
    private var driverHead: ImageView? = null
    private var driverName: TextView? = null
    private var driverInfoLayout: View? = null
    private var driverLevelPic: View? = null
    private var congratulationsText: TextView? = null
    private var closeButton: View? = null
    private var incomeText: TextView? = null
    private var completeOrderText: TextView? = null
    private var fiveStarText: TextView? = null
    private var shareButton: View? = null
    /**
     * Created in initAnimator, which runs before initViews, because initViews binds the views into
     * it through animator!!.
     */
    var animator: LevelAnimator? = null
    private var shareDialog: ShareTypeDialog? = null
    private val activity: Activity
    /**
     * Nothing in this class assigns this, so a caller must set it. While it is null,
     * shareToPlatform drops the chosen type without sharing or showing a message.
     */
    var shareHelper: ShareManager? = null
    private var driverInfo: BaseDriverResponse? = null

    /**
     * Holds only the latest download task. The success callback compares against it, so a task
     * that has been cancelled or replaced cannot open the chooser.
     */
    var shareConnection: FileDownloadTask? = null //专门负责做分享的下载

    /**
     * Indexed by level minus one, where the level is buttonText parsed as an int. For example, "3"
     * gives index 2, which is driver_big_leval3.
     */
    val levelDrawables = intArrayOf( // 定义等级对应的背景图
        R.drawable.driver_big_leval1,
        R.drawable.driver_big_leval2,
        R.drawable.driver_big_leval3,
        R.drawable.driver_big_leval4,
        R.drawable.driver_big_leval5,
        R.drawable.driver_big_leval6,
        R.drawable.driver_big_leval7,
        R.drawable.driver_big_leval8,
        R.drawable.driver_big_leval9,
        R.drawable.driver_big_leval10
    )

    /**
     * setContentView must run before initViews can find views. initAnimator must run before
     * initViews, which dereferences animator.
     */
    init {
        activity = mActivity
        application = AppUtils.getBaseApplication(mActivity)
        setContentView(R.layout.dialog_driver_level_share)
        initAnimator()
        setupWindow()
        initViews()
    }

    /**
     * 先下载分享图片，再选择分享平台
     */
    private fun shareLevelImage() {
        // Cancels any earlier download and clears the reference, so a late result from it fails
        // the identity check below.
        cancelShareRequest() //取消前面的内容
        val callback: NetCallback = object : NetCallback {
            override fun onSuccess(connection: Any, mCode: NetResult) {
                // Identity check: results from a task that is no longer shareConnection are
                // ignored.
                if (connection === shareConnection) {
                    shareConnection?.let {
                        showShareChooser(it.cacheFile)
                    }
                }
            }

            override fun onCancel(connection: Any) {}
            override fun onFailure(connection: Any, mCode: NetResult) {
                // A failed download shows the server's message. A cancelled download does nothing.
                AppUtils.showToast(activity, mCode.message)
            }
        }
        // Both values are needed: tips is the image address and buttonText is the level sent as
        // syntheticgrade.
        if (!TextUtils.isEmpty(driverInfo!!.tips) && !TextUtils.isEmpty(driverInfo!!.buttonText)) {
            // For tips T and buttonText "5", the request is T?t=<token>&syntheticgrade=5. The
            // token is appended as returned by getToken.
            val url = driverInfo!!.tips + "?t=" + BaseUserInfoAccessor.getToken() + "&" +
                    "syntheticgrade=" + driverInfo!!.buttonText
            shareConnection = FileDownloadTask(activity, callback, 1)
            // Every share writes to the same tmp.png in the cache directory, overwriting the
            // previous image.
            shareConnection?.download(
                url,
                File(FileTextUtils.getCacheDirectory(activity), "tmp.png")
            )
        } else {
            AppUtils.showToast(activity, "获取分享数据出错")
        }
    }

    /**
     * Clearing the reference lets showShareChooser and dismiss call this repeatedly. When there is
     * no chooser, it only logs.
     */
    private fun dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog!!.dismiss()
            shareDialog = null
        } else {
            Log.i("Finals", "mBottomDialog== NULL")
        }
    }

    private fun initAnimator() {
        animator = LevelAnimator()
    }

    private fun initViews() {
        rootView = findViewById(R.id.root_view)
        // onClick dismisses on both rootView and childView. driverHead and driverInfoLayout also
        // register this listener, but onClick has no branch for them, so taps there do nothing.
        rootView?.setOnClickListener(this)
        childView = findViewById(R.id.child_view)
        childView?.setOnClickListener(this)
        driverHead = findViewById(R.id.driver_head)
        driverHead!!.setOnClickListener(this)
        driverName = findViewById(R.id.driver_name)
        driverInfoLayout = findViewById(R.id.driver_info_ll)
        driverInfoLayout?.setOnClickListener(this)
        driverLevelPic = findViewById(R.id.driver_level_pic)
        congratulationsText = findViewById(R.id.driver_congratulations)
        closeButton = findViewById(R.id.close_button)
        closeButton?.setOnClickListener(this)
        incomeText = findViewById<View>(R.id.driver_income) as TextView
        completeOrderText = findViewById(R.id.driver_complete_order_num)
        fiveStarText = findViewById(R.id.driver_fivestar_comment_num)
        shareButton = findViewById(R.id.driver_share_button)
        shareButton?.setOnClickListener(this)
        //绑定到动画对象中
        animator!!.bindViews(
            driverLevelPic, arrayOf(incomeText, completeOrderText, fiveStarText),
            shareButton
        )
    }

    /**
     * 底部显示弹框
     */
    private fun setupWindow() {
        val win = window
        // The window can be null, in which case the layout and gravity are left as they are.
        if (win != null) {
            // The window fills the screen and its content sits at the bottom.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            win.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 开始分享图片
     */
    private fun shareToPlatform(imgType: Int, file: File) {
        // 图片 分享
        var imgType = imgType
        // 将分享弹框的类型转换为分享组件的类型
        imgType = when (imgType) {
            // Converts chooser types to ShareManager types: 1 and 2 swap, 3 becomes 0, and any
            // other value passes through unchanged. For example, a chooser type of 2 is shared as
            // type 1.
            1 -> 2
            2 -> 1
            3 -> 0
            else -> imgType
        }
        val callback: ShareManager.ShareListener = object : ShareManager.ShareListener {
            override fun onShareStart(type: Int) {}
            override fun onError(type: Int, error: Throwable?) {
                AppUtils.showToast(activity, "分享失败$error")
            }

            override fun onCancel(type: Int) {
                AppUtils.showToast(activity, "分享取消")
            }

            // Success dismisses the chooser but keeps the reference, so a later dismissShareDialog
            // dismisses it again and clears it.
            override fun onResult(type: Int) {
                AppUtils.showToast(activity, "分享成功")
                if (shareDialog != null) {
                    shareDialog!!.dismiss()
                }
            }
        }
        if (shareHelper != null) {
            val shareInfo = ShareInfo(imgType, file)
            shareHelper!!.shareImageInfo(shareInfo, callback)
        }
    }

    /**
     * 显示选择图片分享的内容
     */
    private fun showShareChooser(downloadFile: String) {
        // Closes any chooser still open, so that only one is shown.
        dismissShareDialog() //首先保证只有一次
        // Only types 1 and 2 are offered, so the 3-to-0 branch in shareToPlatform is not reached
        // from here.
        val supportTypes: MutableSet<Int> = HashSet()
        supportTypes.add(2)
        supportTypes.add(1)
        shareDialog = ShareTypeDialog(activity, supportTypes)
        // The download path is captured when the chooser opens, and each selection shares that
        // same file.
        shareDialog!!.setListener { type -> //直接分享图片到指定平台
            shareToPlatform(
                type,
                File(downloadFile)
            )
        }
        shareDialog!!.show()
    }

    /**
     * Ends the animation first, then closes the chooser, then cancels the download, so a success
     * that arrives late cannot open a chooser over a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        if (animator != null) {
            animator!!.cancelAnimation()
        }
        dismissShareDialog()
        // cancel all request when dismiss
        cancelShareRequest()
    }

    private fun cancelShareRequest() {
        if (shareConnection != null) {
            shareConnection!!.cancel(true)
            shareConnection = null
        }
    }

    override fun onClick(view: View) {
        if (view === closeButton) {
            dismiss()
        } else if (view === shareButton) {
            AnalyticsHelper.trackEvent(context, 33, 192)
            shareLevelImage() //直接分享图片
        } else if (view === rootView || view === childView) {
            dismiss()
        }
    }

    /**
     * Runs three phases on one AnimatorSet: the badge scales and fades in, the counters count up
     * from zero, and the share button bounces. Each phase starts at a fixed offset derived from
     * the duration fields.
     */
    class LevelAnimator {
        var levelPicView: View? = null
        var countViews: Array<TextView?> = emptyArray()
        var shareButtonView: View? = null

        /**
         * Holds only the most recently started sequence. cancelAnimation ends this one alone.
         */
        var animatorSet: AnimatorSet? = null

        /**
         * Durations are in milliseconds. The start offsets in startAnimation are computed from
         * them, so changing them before starting shifts the timing too.
         */
        var startDuration = 500
        var countDuration = 2000
        var scaleDuration = 2000

        /**
         * Reads the view's current text. If it contains a dot, it animates a float: "12.5" runs
         * from 0 to 12.5 and is shown as "12.50". Otherwise "37" runs as an int from 0 to 37.
         * Empty or unparsable text returns null, so that view is skipped and keeps its text.
         */
        private fun createCountAnimator(view: TextView?): ValueAnimator? {
            val text = view!!.text.toString()
            if (TextUtils.isEmpty(text)) {
                return null
            }
            val valueAnimator: ValueAnimator?
            if (text.contains(".")) {
                val floatNumber: Float = try {
                    text.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
                valueAnimator = ValueAnimator.ofFloat(0f, floatNumber)
                valueAnimator.addUpdateListener { animation ->
                    setFloatText(
                        view,
                        animation
                    )
                }
            } else {
                val number: Int = try {
                    text.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
                valueAnimator = ValueAnimator.ofInt(0, number)
                valueAnimator.addUpdateListener { animation ->
                    setIntText(
                        view,
                        animation
                    )
                }
            }
            return valueAnimator
        }

        private fun setFloatText(view: TextView, animation: ValueAnimator) {
            val floatNumber = animation.animatedValue
            // The value is formatted with two decimals using the default locale.
            val floatNumberString = String.format("%.2f", floatNumber)
            view.text = floatNumberString
        }

        private fun setIntText(view: TextView, animation: ValueAnimator) {
            view.text = animation.animatedValue.toString()
        }

        fun bindViews(
            levelPicView: View?,
            view2: Array<TextView?>,
            shareButtonView: View?
        ) {
            this.levelPicView = levelPicView
            this.countViews = view2
            this.shareButtonView = shareButtonView
        }

        fun cancelAnimation() {
            if (animatorSet != null) {
                // end() jumps every running animator to its final value, so the counters show
                // their full numbers and the views return to their final scale and alpha.
                animatorSet!!.end()
            }
        }

        /**
         * Builds new sets on each call. animatorSet is replaced without ending the previous one.
         */
        fun startAnimation() {
            // 第一阶段: 等级图标从0.4倍大小缩放到原始大小，透明度同步变化，动画持续0.5s
            val levelAnimatorSet = AnimatorSet()
            val yAnimator = ObjectAnimator.ofFloat(levelPicView, "scaleY", 0.4f, 1f)
            val xAnimator = ObjectAnimator.ofFloat(levelPicView, "scaleX", 0.4f, 1f)
            val alphaAnimator = ObjectAnimator.ofFloat(levelPicView, "alpha", 0.4f, 1f)
            levelAnimatorSet.play(yAnimator)
                .with(xAnimator)
                .with(alphaAnimator)
            levelAnimatorSet.duration = startDuration.toLong()

            // 第二阶段：显示数字的文字增长动画，持续2s；在第一阶段进行到一半时开始动画
            val countAnimatorSet = AnimatorSet()
            // The first valid counter starts the Builder and later ones are attached with with(),
            // so all counters run together. If none are valid, the count set is empty.
            var countTogAnimator: AnimatorSet.Builder? = null
            for (countView in countViews) {
                val countAnimator = createCountAnimator(countView)
                if (countAnimator != null) {
                    if (countTogAnimator == null) {
                        countTogAnimator = countAnimatorSet.play(countAnimator)
                    } else {
                        countTogAnimator.with(countAnimator)
                    }
                }
            }
            // The duration set on the AnimatorSet overrides the durations of the counters inside
            // it.
            countAnimatorSet.duration = countDuration.toLong()


            // 第三阶段：分享按钮的放大缩小动画,按钮先放大到1.2倍，然后依次缩放到0.8、1.1、0.9、1.05倍，最后恢复到原始大小。持续2s；
            // 在前两阶段总时长的2/3处开始
            val shareAnimatorSet = AnimatorSet()
            val shareYAnimator = ObjectAnimator.ofFloat(
                shareButtonView, "scaleY",
                1f, 1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1f
            )
            val shareXAnimator = ObjectAnimator.ofFloat(
                shareButtonView, "scaleX",
                1f, 1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1f
            )
            shareAnimatorSet.play(shareYAnimator)
                .with(shareXAnimator)
            shareAnimatorSet.duration = scaleDuration.toLong()

            // 第四阶段：将动画进行时序拼接,并开启动画
            animatorSet = AnimatorSet()
            // The level phase has no delay, so it starts at time zero.
            animatorSet!!.play(levelAnimatorSet)
            animatorSet!!.play(countAnimatorSet)
                .after((0.5f * startDuration).toLong())
            animatorSet!!.play(shareAnimatorSet)
                .after(((startDuration + countDuration) * 0.667f).toLong())

            animatorSet!!.start()
        }
    }

    override fun show() {
        super.show()
        // Starts only after super.show(), so the counters read whatever text bindDriverInfo has
        // set by then.
        animator?.startAnimation()
    }

    /**
     * The avatar and name come from the user accessors even when the response is null. Only the
     * remaining fields depend on the response: buttonText is the level, icon is the income,
     * iconUrl is the completed-order count and remark is the five-star count.
     */
    fun bindDriverInfo(driverResponse: BaseDriverResponse?) {
        this.driverInfo = driverResponse
        val options = ImageOptions()
        options.setPlaceholder(R.drawable.f_new_user_head)
        ImageLoader.with(context)
            .load(driverHead, AppServices.getCustomUserInfo2().driverFace, options)

        driverName?.text = BaseUserInfoAccessor.getDriverName()
        if (driverResponse != null) {
            var pos = -1
            try {
                // Non-numeric text leaves pos at -1, so the badge background stays unchanged.
                pos = driverResponse.buttonText.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only levels 1 through 10 have a drawable. Any other value leaves the badge
            // unchanged.
            if (pos > 0 && pos <= levelDrawables.size) {
                driverLevelPic?.setBackgroundResource(levelDrawables[pos - 1])
            }
            congratulationsText?.text = driverResponse.subtitle
            incomeText?.text = driverResponse.icon
            completeOrderText?.text = driverResponse.iconUrl
            fiveStarText?.text = driverResponse.remark
        }
    }
}
