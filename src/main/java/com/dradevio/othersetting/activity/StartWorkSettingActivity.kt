/*
 * Runs a bottom-anchored, full-screen setup sheet that collects start-of-work choices before going
 * on duty: a carry-box toggle, an order-set toggle, a transport label and, when the cached flag
 * asks for it, a cropped photo. Every onResume rebuilds the views from the application caches and
 * the price-rule item. Each toggle posts a WorkStateSetRequest, and on success the success branch
 * redraws the buttons from the caches. Confirming may upload the photo first and then runs a check
 * request. That check either finishes this screen with RESULT_OK or opens a transport-upload
 * screen, whose OK result finishes it. Each network task kept in a field is cancelled before a new
 * one replaces it, and again in onDestroy.
 */
package com.dradevio.othersetting.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.asyn.net.OrderStatusTask
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.CheckStateBody
import com.dradevio.net.driver.EmptyRequest3155
import com.dradevio.net.driver.Request3146
import com.dradevio.net.driver.SignedRequestTask
import com.dradevio.net.driver.TransportResponse
import com.dradevio.net.driver.OrderStatusTask as TransportToolsTask
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.StartWorkUploadFactory
import com.dradevio.othersetting.R
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.photo.impl.SelectPhotoCropBean
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.viewlib.circle.CircleImageView
import finals.XFrameLayout
import finals.XLinearLayout

@Route(path = "/othersetting/start_work_setting")
class StartWorkSettingActivity : BaseTranslateActivity(), View.OnClickListener {
    private var closeView: ImageView? = null //关闭按钮
    private var profileSampleView: CircleImageView? = null //示例照片
    private var carryBoxLayout: XFrameLayout? = null
    private var carryOrNoButton: Button? = null //是否需要载物
    private var transportToolsLayout: XLinearLayout? = null
    private var transportToolsText: TextView? = null //运输工具
    private var orderSetLayout: View? = null //接单设置
    private var orderSetButton: Button? = null
    private var sureText: TextView? = null //确定按钮
    private var remakeView: View? = null
    private var photoLayout: View? = null
    private var photoHintView: View? = null
    private var accidentTipText: TextView? = null
    private var photoUtils: SelectPhotoUtils? = null
    private var uploadTask: RealUpload? = null
    private var settingConn: SignedRequestTask? = null //开工检查请求
    /**
     * Despite its name, this task only fetches transport info with Request3146 at creation;
     * submitCarryChange is its one user.
     */
    private var workModeConn: TransportToolsTask? = null
    /**
     * Carries the carry and order-set toggles; the success callback reads this field's requestType
     * and orderId, so it must still point at the task that was sent.
     */
    private var startWorkConn: OrderStatusTask? = null
    /**
     * Starts as an empty string, and the confirm button treats empty as no photo. showProfileImage
     * sets it after a crop, and onCreate sets it from a saved bundle.
     */
    private var imagePath: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super and again in finish, so the sheet opens and closes with no
        // transition animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_work_setting)
        setupWindow()
        initView()
        // Builds the photo helper with its callback and passes it the saved bundle, but only when
        // there is saved state.
        restorePhotoState(savedInstanceState)
        // Reads the path only if onSaveInstanceState stored one, and it only stores non-empty
        // paths; an empty value is not redrawn.
        savedInstanceState?.takeIf { it.containsKey(KEY_UPLOAD_IMAGE) }?.let {
            imagePath = it.getString(KEY_UPLOAD_IMAGE)
            if (!TextUtils.isEmpty(imagePath)) {
                showProfileImage(imagePath)
            }
        }
        setListener()
        //运输工具开启时获取运输工具信息
        if (uuApplication.baseAppConfig.startWorkConfig.transportToolsSwitch == 1) {
            submitCarryChange()
        }
    }

    /**
     * Both successful exits use this: a check reply that does not need the extra step, and an OK
     * return from the transport-upload screen.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun setupWindow() {
        // Fills the window and anchors it to the bottom, so the layout renders as a bottom sheet.
        window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun initView() {
        closeView = findViewById(R.id.iv_close)
        profileSampleView = findViewById(R.id.iv_profile_sample)
        carryBoxLayout = findViewById(R.id.fl_carry_box)
        carryOrNoButton = findViewById(R.id.carray_or_no)
        transportToolsText = findViewById(R.id.tv_transport_tools)
        transportToolsLayout = findViewById(R.id.fl_transport_tools)
        orderSetLayout = findViewById(R.id.fl_order_set)
        orderSetButton = findViewById(R.id.btn_order_set)
        sureText = findViewById(R.id.sure)
        remakeView = findViewById(R.id.img_remake)
        photoLayout = findViewById(R.id.ll_photo)
        photoHintView = findViewById(R.id.tv_photo_hint)
        accidentTipText = findViewById(R.id.tv_accident_tip)
    }

    private fun setListener() {
        closeView?.setOnClickListener(this)
        carryOrNoButton?.setOnClickListener(this)
        transportToolsLayout?.setOnClickListener(this)
        orderSetButton?.setOnClickListener(this)
        sureText?.setOnClickListener(this)
        profileSampleView?.setOnClickListener(this)
    }

    /**
     * Created once and reused. A camera result under REQUEST_TAKE_PHOTO is sent on to a square
     * crop (1:1, 800 by 800) under REQUEST_CROP. The crop result becomes imagePath through
     * showProfileImage. Any other request code is ignored.
     */
    private fun getPhotoUtils(): SelectPhotoUtils {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(this)
            photoUtils!!.setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                override fun onSuccess(requestCode: Int, bitmapPath: String) {
                    when (requestCode) {
                        REQUEST_TAKE_PHOTO -> {
                            photoUtils!!.selectCrop(
                                    REQUEST_CROP,
                                    bitmapPath,
                                    SelectPhotoCropBean(1.0f, 1.0f, 800, 800)
                            )
                        }

                        REQUEST_CROP -> {
                            showProfileImage(bitmapPath)
                        }
                    }
                }

                // A failure in either the camera or the crop step only shows the message; the
                // current imagePath stays as it was.
                override fun onFail(requestCode: Int, code: Int, msg: String) {
                    AppUtils.showToast(uuApplication, msg)
                }
            })
        }
        return photoUtils!!
    }

    private fun restorePhotoState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            getPhotoUtils().restoreState(it)
        }
    }

    /**
     * Called from onResume, so coming back from the transport chooser or the camera picks up any
     * cache changes made meanwhile.
     */
    private fun initData() {
        refreshViewVisibility()
        refreshCarryButton()
        refreshPhotoViews()
        refreshOrderSetButton()
        refreshTransportTools()
        refreshAccidentTip()
    }

    @RequiresApi(api = 21)
    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, true)
    }

    /**
     * Cancelled results are ignored. The transport chooser only relabels the row from the cache,
     * while the check screen's OK closes this sheet with OK as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_TRANSPORT -> if (resultCode == RESULT_OK) {
                    refreshTransportTools()
                }

                REQUEST_WORK_SETTING -> {
                    finishWithResult()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                AnalyticsHelper.trackEvent(uuApplication, 9, 56)
                finish()
            }

            R.id.iv_profile_sample -> {
                AnalyticsHelper.trackEvent(uuApplication, 9, 60)
                openPhotoPicker()
            }

            R.id.carray_or_no -> {
                AnalyticsHelper.trackEvent(uuApplication, 9, 57)
                // Sends the opposite of the current look: selected sends 0, unselected sends 1.
                // The button is not flipped here; it is redrawn from dataCache.carryHotBox when
                // the request succeeds.
                submitCarry(if (!carryOrNoButton!!.isSelected) 1 else 0)
            }

            R.id.fl_transport_tools -> ActivityLauncher.startActivityForResult(
                    this,
                    IntentRouter.createChooseTransport(uuApplication),
                    REQUEST_TRANSPORT
            )

            R.id.btn_order_set -> {
                AnalyticsHelper.trackEvent(uuApplication, 9, 61)
                // Selected means the cache value is not 1. For example, a cached
                // isJumpTakeUpOrderSet of 0 shows as selected, so a tap sends 1.
                submitOrderSet(if (orderSetButton!!.isSelected) 1 else 0)
            }

            R.id.sure -> {
                AnalyticsHelper.trackEvent(uuApplication, 9, 62)
                // The photo is demanded only while startWorkPhoto is 1. With that flag set and no
                // path, a toast appears and nothing is sent.
                if (TextUtils.isEmpty(imagePath) && uuApplication.fragmentCache.startWorkPhoto == 1) {
                    AppUtils.showToast(uuApplication, "请上传接单照")
                    return
                }
                // With the flag set, the work-setting check runs only after a successful upload;
                // otherwise it runs at once.
                if (uuApplication.fragmentCache.startWorkPhoto == 1) {
                    uploadPhoto()
                } else {
                    submitWorkSetting()
                }
            }
        }
    }

    /**
     * Stores the path and shows both the preview and the retake icon.
     */
    private fun showProfileImage(imagePath: String?) {
        this.imagePath = imagePath
        ImageLoader.with(this).load(profileSampleView, imagePath)
        profileSampleView?.setVisibility(View.VISIBLE)
        remakeView?.setVisibility(View.VISIBLE)
    }

    /**
     * Any earlier upload is released first. A null path becomes an empty string in the list. On
     * success, startWorkPhoto is cleared to 0, so a later confirm skips the upload, and then the
     * check runs. On failure, the server message is shown and the sheet stays open.
     */
    private fun uploadPhoto() {
        cancelUpload()
        val request = StartWorkUploadFactory.buildStartWorkRequest(listOf(imagePath ?: ""))
        uploadTask = RealUpload(this).also {
            it.startUpload(request, object : UploadCallback {
                override fun onUploadResult(task: RealUpload, result: NetResult) {
                    if (NetConnectionHelper.isSuccess(result)) {
                        uuApplication.fragmentCache.startWorkPhoto = 0
                        submitWorkSetting()
                    } else {
                        AppUtils.showToast(uuApplication, result.message)
                    }
                }
            })
        }
    }

    /**
     * The field is nulled after release, so a second call does nothing.
     */
    private fun cancelUpload() {
        uploadTask?.let {
            it.release()
            uploadTask = null
        }
    }

    private fun openPhotoPicker() {
        getPhotoUtils().takePhoto(REQUEST_TAKE_PHOTO, "", true, true)
    }

    private fun refreshTransportTools() {
        transportToolsText?.setText(uuApplication.fragmentCache.userTransportName)
    }

    private fun refreshAccidentTip() {
        val accident = uuApplication.baseAppConfig.startWorkConfig.accidentTip
        if (!TextUtils.isEmpty(accident)) {
            accidentTipText?.text = accident
            accidentTipText?.visibility = View.VISIBLE
        } else {
            accidentTipText?.visibility = View.GONE
        }
    }

    private fun refreshOrderSetButton() {
        // Any cached value other than 1, such as 0 or 2, shows the button as selected.
        orderSetButton?.setSelected(uuApplication.fragmentCache.isJumpTakeUpOrderSet != 1)
    }

    private fun refreshPhotoViews() {
        // Driven by the same startWorkPhoto flag that makes the photo mandatory on confirm. When
        // it is not 1, the photo area and its hint are both hidden.
        val hasPhoto = uuApplication.fragmentCache.startWorkPhoto == 1
        if (hasPhoto) {
            photoLayout?.visibility = View.VISIBLE
            photoHintView?.visibility = View.VISIBLE
        } else {
            photoLayout?.visibility = View.GONE
            photoHintView?.visibility = View.GONE
        }
    }

    private fun refreshCarryButton() {
        carryOrNoButton?.setSelected(uuApplication.dataCache.carryHotBox == 1)
    }

    /**
     * Shows the carry row only when the price rule's openCarryHotBox is 1, and the transport row
     * only when the config switch is 1. The order-set row needs both startWorkPhoto == 0 and
     * allowDriverSetJumpTakeOrderSet == 1. For example, a flag of 1 hides it even when allowed;
     * after a successful upload sets the flag to 0, the next resume shows it.
     */
    private fun refreshViewVisibility() {
        if (AppServices.getUserPriceRuleItem().openCarryHotBox == 1) {
            carryBoxLayout?.visibility = View.VISIBLE
        } else {
            carryBoxLayout?.visibility = View.GONE
        }

        if (uuApplication.baseAppConfig.startWorkConfig.transportToolsSwitch == 1) {
            transportToolsLayout?.visibility = View.VISIBLE
        } else {
            transportToolsLayout?.visibility = View.GONE
        }

        if (uuApplication.fragmentCache.startWorkPhoto == 0 && AppServices.getUserPriceRuleItem().allowDriverSetJumpTakeOrderSet == 1) {
            orderSetLayout?.setVisibility(View.VISIBLE)
        } else {
            orderSetLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * An empty path is not written, so onCreate's containsKey test fails and imagePath keeps its
     * empty default.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString(KEY_UPLOAD_IMAGE, imagePath)
        }
    }

    private fun cancelCarryRequest() {
        workModeConn?.cancel()
    }

    /**
     * The previous fetch is cancelled first. A valid reply only relabels the transport row from
     * the cache, and an invalid one shows its message.
     */
    private fun submitCarryChange() {
        cancelCarryRequest()
        workModeConn = TransportToolsTask(this)
        workModeConn!!.enqueue(
                Request3146(),
                object : ResponseCallback<TransportResponse> {
                    override fun onResponse(resp: ApiResponse<TransportResponse>) {
                        if (resp.isValid) {
                            refreshTransportTools()
                        } else {
                            AppUtils.showToast(uuApplication, resp.message)
                        }
                    }
                }
        )
    }

    /**
     * Runs the work-setting check. For a valid reply with needCheck == 1, it opens the
     * transport-upload screen with the reply's simplePhoto and tip and waits under
     * REQUEST_WORK_SETTING. Any other needCheck value finishes with OK. A valid reply with null
     * data does nothing.
     */
    private fun submitWorkSetting() {
        cancelWorkSettingRequest()
        settingConn = SignedRequestTask(this)
        settingConn!!.enqueue(
                EmptyRequest3155(), object : ResponseCallback<CheckStateBody> {
            override fun onResponse(resp: ApiResponse<CheckStateBody>) {
                if (resp.isValid) {
                    resp.data?.let {
                        if (it.needCheck == 1) {
                            val intent = IntentRouter.createUploadTransport(
                                    this@StartWorkSettingActivity, 0, "", it.simplePhoto, it.tip
                            )
                            ActivityLauncher.startActivityForResult(
                                    this@StartWorkSettingActivity,
                                    intent,
                                    REQUEST_WORK_SETTING
                            )
                            // Leaves the let block so finishWithResult is skipped while the upload
                            // screen is open.
                            return@let
                        }
                        finishWithResult()
                    }
                } else {
                    AppUtils.showToast(uuApplication, resp.message)
                }
            }
        })
    }

    private fun cancelWorkSettingRequest() {
        settingConn?.cancel()
    }

    // 是否载物设置
    private fun submitCarry(state: Int) {
        // Type code 2 marks the carry setting; the success callback in sendRequest branches on
        // this code.
        val request = WorkStateSetRequest(state, 2)
        sendRequest(request)
    }

    // 接单设置
    private fun submitOrderSet(state: Int) {
        // Type code 5 marks the order-set setting and selects the second branch in sendRequest.
        val request = WorkStateSetRequest(state, 5)
        sendRequest(request)
    }

    /**
     * Only one toggle request is in flight at a time, because the previous task is dropped before
     * a new one is built. On success, type 2 shows a toast and redraws the carry button. Type 5
     * redraws the order-set button and picks one of two long toasts depending on whether the
     * task's orderId is 1. Any other type does nothing.
     */
    private fun sendRequest(request: WorkStateSetRequest) {
        cancelStartWorkRequest()
        startWorkConn = OrderStatusTask(this, object : NetCallback {
            override fun onStart(`object`: Any) {}

            override fun onSuccess(`object`: Any, result: NetResult) {
                // If the field has already been nulled, the success callback does nothing.
                startWorkConn?.let {
                    when (it.requestType) {
                        2 -> {
                            AppUtils.showToast(uuApplication, "修改成功")
                            refreshCarryButton()
                        }

                        5 -> {
                            refreshOrderSetButton()
                            if (it.orderId == 1) {
                                AppUtils.showLongToast(
                                        uuApplication,
                                        "可在接单设置-接单工具中开启。"
                                )
                            } else {
                                AppUtils.showLongToast(
                                        uuApplication,
                                        "开始接单时将显示接单设置。"
                                )
                            }
                        }
                    }
                }
            }

            override fun onFail(`object`: Any, result: NetResult) {
                AppUtils.showToast(uuApplication, result.message)
            }
        })
        startWorkConn?.submitOrderStatus(request)
    }

    private fun cancelStartWorkRequest() {
        startWorkConn?.let {
            // onPrepare is the step used to stop the old task before the field is cleared.
            it.onPrepare()
            startWorkConn = null
        }
    }

    /**
     * Stops all four possible tasks so no callback touches views after the sheet is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelUpload()
        cancelCarryRequest()
        cancelStartWorkRequest()
        cancelWorkSettingRequest()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    companion object {
        /**
         * The codes are distinct, so the photo callback and onActivityResult can route each result
         * by code alone.
         */
        private const val REQUEST_TAKE_PHOTO = 7
        private const val REQUEST_CROP = 8
        private const val REQUEST_TRANSPORT = 49
        private const val REQUEST_WORK_SETTING = 65
        /**
         * The bundle key under which onSaveInstanceState stores imagePath and onCreate reads it
         * back.
         */
        private const val KEY_UPLOAD_IMAGE = "uploadImageString"
    }
}
