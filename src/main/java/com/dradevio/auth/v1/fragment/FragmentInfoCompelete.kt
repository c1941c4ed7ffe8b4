/*
 * Shows and submits a driver's registration form: name, ID number, address, occupation, second
 * contact, sex and four photos, all held in one SubmitBtnReq bean. onCreate makes an empty bean,
 * which onViewCreated may swap for a saved one. onViewReady binds the views and then calls
 * loadData, whose response callback runs initView whether or not the response is valid, so the
 * form is filled only after that fetch returns. Photo taps store a type number on the host
 * CompleteInfoActivity and open a shared dialog; displayPhoto later reads that number back to
 * decide which bean field and image view get the picture. The submit tap is debounced, runs
 * checkInput, copies the text fields into the bean and sends it with SubmitBtnTask.
 */
package com.dradevio.auth.v1.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.auth.R
import com.dradevio.auth.v1.CompleteInfoActivity
import com.dradevio.auth.v1.bean.SubmitBtnReq
import com.dradevio.auth.v1.net.SubmitBtnTask
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.AppSignedTask
import com.dradevio.net.driver.DriverInfoBody
import com.dradevio.net.driver.SimpleUuRequest
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.fragment.BaseFragment
import com.dradevio.util.AnalyticsHelper
import com.dradevio.utils.RegexUtils
import com.dradevio.utils.click.ClickDebouncer

/**
 * The fragment is its own click and touch listener, so every view below is registered with `this`
 * and told apart by view id in onClick and onTouch.
 */
class FragmentInfoCompelete : BaseFragment(), View.OnClickListener, View.OnTouchListener {
    var cityName: TextView? = null
    var submitBtnTask: SubmitBtnTask? = null
    /**
     * Set only when the host is a CompleteInfoActivity; while null, displayPhoto falls to type 0
     * and does nothing, and a successful submit neither shows a toast nor finishes.
     */
    var activity1: CompleteInfoActivity? = null
    /**
     * Filled by a valid loadData response; while null, initView uses empty strings for every value
     * read from it.
     */
    var driverInfo: DriverInfoBody.DriverInfo? = null
    var specialTips: TextView? = null
    var mUsername: EditText? = null
    var mAddress: EditText? = null
    var mSecondContact: EditText? = null
    var mIdCardNumber: EditText? = null
    var mJboTv: EditText? = null
    var jboLl: View? = null
    /**
     * The pending profile fetch, cancelled both before a new fetch and in onDestroy.
     */
    var mRequest: AppSignedTask? = null
    var mDialog: UploadImageDialog? = null

    var mTextLoginName: TextView? = null
    var mTextPassword: TextView? = null
    var mImageLogo: ImageView? = null
    var mImageFrontSfz: ImageView? = null
    var mImageReverseSfz: ImageView? = null
    var mImageHandSfz: ImageView? = null
    var mSubmit: TextView? = null

    /**
     * 提交后台的Bean
     *
     */
    var mSubmitBtnReq: SubmitBtnReq? = null

    /**
     * Sex toggle: a tap on viewA sets sex 2 and a tap on viewB sets sex 1, and refreshSelection
     * keeps exactly one of them selected.
     */
    var viewA: View? = null
    var viewB: View? = null

    var recommendView: View? = null
    var recommendTextView: TextView? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.fragment_conpelete_info, container, false)
    }

    override fun onViewReady() {
        specialTips = rootView!!.findViewById<View>(R.id.special_tips) as TextView
        val appConfig = AppServices.getUserPriceRuleItem()
        // The tip is shown only when both ages are set; with 18 and 55 it reads "...18-55岁之间", and
        // if either is empty the whole view is hidden.
        if (TextUtils.isEmpty(appConfig.minDriverAge) || TextUtils.isEmpty(appConfig.maxDriverAge)) {
            specialTips!!.setVisibility(View.GONE)
        } else {
            specialTips!!.setText(
                "特别提示：跑男注册的年龄段为" + appConfig.minDriverAge + "-" + appConfig.maxDriverAge
                        + "岁之间"
            )
        }
        mTextLoginName = rootView!!.findViewById<View>(R.id.login_name) as TextView
        mTextPassword = rootView!!.findViewById<View>(R.id.password) as TextView
        mUsername = rootView!!.findViewById<View>(R.id.username) as EditText
        mIdCardNumber = rootView!!.findViewById<View>(R.id.sfz) as EditText
        mAddress = rootView!!.findViewById<View>(R.id.now_address) as EditText
        // Registered so onTouch can let this multi-line field scroll inside its scrolling parent.
        mAddress!!.setOnTouchListener(this)

        viewA = rootView!!.findViewById(R.id.select_a)
        viewA?.setOnClickListener(this)

        viewB = rootView!!.findViewById(R.id.select_b)
        viewB?.setOnClickListener(this)


        jboLl = rootView!!.findViewById(R.id.my_jbo_ll)
        jboLl?.setVisibility(View.VISIBLE)

        mJboTv = rootView!!.findViewById<View>(R.id.my_jbo) as EditText
        mJboTv!!.setOnTouchListener(this)

        mSecondContact = rootView!!.findViewById<View>(R.id.second_contact) as EditText

        mImageLogo = rootView!!.findViewById<View>(R.id.img_logo) as ImageView
        mImageLogo!!.setOnClickListener(this)

        mImageFrontSfz = rootView!!.findViewById<View>(R.id.submit_sfz_front) as ImageView
        mImageFrontSfz!!.setOnClickListener(this)

        mImageReverseSfz = rootView!!.findViewById<View>(R.id.submit_sfz_reverse) as ImageView
        mImageReverseSfz!!.setOnClickListener(this)

        mImageHandSfz = rootView!!.findViewById<View>(R.id.submit_sfz_hands) as ImageView
        mImageHandSfz!!.setOnClickListener(this)

        mSubmit = rootView!!.findViewById<View>(R.id.tv_submit) as TextView
        mSubmit!!.setOnClickListener(this)

        recommendView = rootView!!.findViewById(R.id.recommend_view)
        recommendTextView = rootView!!.findViewById<View>(R.id.recommend_name) as TextView

        cityName = rootView!!.findViewById<View>(R.id.txt_city_name) as TextView

        // Runs last because initView, reached from the loadData callback, dereferences every view
        // bound above with `!!`.
        loadData()
    }

    /**
     * Fills the form from the bean first, then lets the fetched driver info override the name and
     * ID number and lock those fields, so the order of the two blocks decides which value wins.
     */
    override fun initView() {
        val mId = BaseUserInfoAccessor.getUserExtra()
        val password = BaseUserInfoAccessor.getPassword()

        mTextLoginName!!.setText(mId)
        mTextPassword!!.setText(password)
        mUsername!!.setText(mSubmitBtnReq!!.realName)
        mIdCardNumber!!.setText(mSubmitBtnReq!!.idCode)
        mAddress!!.setText(mSubmitBtnReq!!.address)
        mJboTv!!.setText(mSubmitBtnReq!!.professionContent)
        mSecondContact!!.setText(mSubmitBtnReq!!.secondContact)

        if (!TextUtils.isEmpty(mSubmitBtnReq!!.userFace)) {
            ImageLoader.with(activity1)
                .load(mImageLogo, mSubmitBtnReq!!.userFace)
        }

        if (!TextUtils.isEmpty(mSubmitBtnReq!!.idFrontPhoto)) {
            ImageLoader.with(activity1)
                .load(mImageFrontSfz, mSubmitBtnReq!!.idFrontPhoto)
        }

        if (!TextUtils.isEmpty(mSubmitBtnReq!!.idBackPhoto)) {
            ImageLoader.with(activity1)
                .load(mImageReverseSfz, mSubmitBtnReq!!.idBackPhoto)
        }

        if (!TextUtils.isEmpty(mSubmitBtnReq!!.handHeldIdPhoto)) {
            ImageLoader.with(activity1)
                .load(mImageHandSfz, mSubmitBtnReq!!.handHeldIdPhoto)
        }

        // With driverInfo null all four values become "", so each check below takes its empty
        // branch.
        val parentIMobile: String? = if (driverInfo == null) "" else driverInfo!!.parentIMobile
        val mName: String? = if (driverInfo == null) "" else driverInfo!!.cityName
        val realName = if (driverInfo == null) "" else driverInfo!!.driverName
        val identityNumber = if (driverInfo == null) "" else driverInfo!!.certificateNumber

        // The recommender row is shown only when the fetched info carries a value, and it is
        // hidden otherwise.
        if (!TextUtils.isEmpty(parentIMobile)) {
            recommendView!!.setVisibility(View.VISIBLE)
            recommendTextView!!.setText(parentIMobile)
        } else {
            recommendView!!.setVisibility(View.GONE)
        }

        if (!TextUtils.isEmpty(mName)) {
            cityName!!.text = mName
        }

        // The name is locked only when the fetched value is non-empty and passes the same pattern
        // checkInput uses; otherwise the field stays editable and keeps the bean's value.
        if (!TextUtils.isEmpty(realName) && RegexUtils.matchesCustomPattern(realName)) {
            mUsername!!.setText(realName)
            mUsername!!.isEnabled = false
        } else {
            mUsername!!.isEnabled = true
        }

        // Unlike the name, the ID number is locked on any non-empty value, without a pattern
        // check.
        if (!TextUtils.isEmpty(identityNumber)) {
            mIdCardNumber!!.setText(identityNumber)
            mIdCardNumber!!.isEnabled = false
        } else {
            mIdCardNumber!!.isEnabled = true
        }

        // Applies the bean's sex to the toggle, so a restored bean shows its saved choice.
        refreshSelection()
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.img_logo -> {
                AnalyticsHelper.trackEvent(activity1, 6, 11)
                // Photo type numbers 1 to 4 match the branches of displayPhoto: 1 avatar, 2
                // hand-held ID, 3 ID front, 4 ID back.
                showPhotoDialog(1)
            }

            R.id.submit_sfz_hands -> {
                AnalyticsHelper.trackEvent(activity1, 6, 12)
                showPhotoDialog(2)
            }

            R.id.submit_sfz_front -> {
                AnalyticsHelper.trackEvent(activity1, 6, 13)
                showPhotoDialog(3)
            }

            R.id.submit_sfz_reverse -> {
                AnalyticsHelper.trackEvent(activity1, 6, 14)
                showPhotoDialog(4)
            }

            R.id.tv_submit -> {
                AnalyticsHelper.trackEvent(activity1, 6, 15)
                // The debounce runs before validation, so a rapid second tap only shows a toast
                // and sends nothing.
                if (ClickDebouncer.isFastClick()) {
                    AppUtils.showToast(activity, "请不要点击那么快")
                    return
                }
                if (checkInput()) {
                    // Newlines are removed before the name is stored, but checkInput has already
                    // checked the unmodified text.
                    val mUsernameString: String =
                        mUsername!!.getText().toString().replace("\n", "")
                    mSubmitBtnReq!!.realName = mUsernameString
                    mSubmitBtnReq!!.idCode = mIdCardNumber!!.getText().toString()
                    mSubmitBtnReq!!.secondContact = mSecondContact!!.getText().toString()
                    mSubmitBtnReq!!.address = mAddress!!.getText().toString()
                    mSubmitBtnReq!!.professionContent = mJboTv!!.getText().toString()
                    submitInfo(mSubmitBtnReq)
                }
            }

            R.id.select_a -> {
                // viewA stands for sex 2 and viewB for sex 1; any other value is shown as viewA by
                // refreshSelection.
                mSubmitBtnReq!!.sex = 2
                refreshSelection()
            }

            R.id.select_b -> {
                mSubmitBtnReq!!.sex = 1
                refreshSelection()
            }

            else -> {}
        }
    }

    private fun refreshSelection() {
        // Only sex 1 selects viewB; 2 or any other value selects viewA.
        if (mSubmitBtnReq!!.sex == 1) {
            viewA!!.isSelected = false
            viewB!!.isSelected = true
        } else {
            viewA!!.isSelected = true
            viewB!!.isSelected = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getActivity() is CompleteInfoActivity) {
            activity1 = getActivity() as CompleteInfoActivity?
        }
        // Each of the nine constructor arguments is an empty string, and onViewCreated may replace
        // this bean with a saved one.
        mSubmitBtnReq = SubmitBtnReq(
            "", "", "", "", "", "", "", "", ""
        )
    }

    override fun onDestroy() {
        // Both pending network calls and the dialog are cleared before the base class tears down.
        cancelRequest()
        cancelTask()
        mDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Copies the current text into the bean so the saved copy holds unsent edits; photo URLs are
     * already in the bean because displayPhoto writes them there. The name is saved here without
     * the newline removal done on submit.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (mSubmitBtnReq != null) {
            //姓名
            mSubmitBtnReq!!.realName = mUsername!!.getText().toString()

            //身份证
            mSubmitBtnReq!!.idCode = mIdCardNumber!!.getText().toString()
            mSubmitBtnReq!!.secondContact = mSecondContact!!.getText().toString()
            //居住地址
            mSubmitBtnReq!!.address = mAddress!!.getText().toString()

            //我的职业
            mSubmitBtnReq!!.professionContent = mJboTv!!.getText().toString()

            // The key must match the one read in onViewCreated.
            outState.putParcelable(
                "SubmitBtnReq",
                mSubmitBtnReq
            )
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A saved bean replaces the fresh one from onCreate only when present, before the base
        // call runs; initView later fills the fields from it.
        if (savedInstanceState != null) {
            val submit = savedInstanceState.getParcelable<SubmitBtnReq?>(
                "SubmitBtnReq"
            )

            if (submit != null) {
                mSubmitBtnReq = submit
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast, so the order
     * decides which message the user sees. A name of "   " fails the first check because
     * trimmed-empty counts as empty. Occupation is never required.
     */
    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(mUsername!!.getText().toString()) || TextUtils.isEmpty(
                mUsername!!.getText().toString().trim())
        ) {
            AppUtils.showToast(activity, "请输入姓名")
            return false
        }

        if (!RegexUtils.matchesCustomPattern(mUsername!!.getText().toString())) {
            AppUtils.showToast(activity, "姓名不能含有特殊字符")
            return false
        }

        // The ID number is checked only for emptiness, with no format check.
        if (TextUtils.isEmpty(mIdCardNumber!!.getText().toString())) {
            AppUtils.showToast(activity, "请输入身份证号")
            return false
        }

        //居住地址
        if (TextUtils.isEmpty(mAddress!!.getText().toString()) || TextUtils.isEmpty(
                mAddress!!.getText().toString().trim())
        ) {
            AppUtils.showToast(activity, "请输入现居住地的详细地址")
            return false
        }

        //我的职业
        mJboTv!!.getText().toString()

        //联系人
        if (TextUtils.isEmpty(mSecondContact!!.getText().toString())) {
            AppUtils.showToast(activity, "请输入联系人的手机号")
            return false
        }

        //头像
        if (TextUtils.isEmpty(mSubmitBtnReq!!.userFace)) {
            AppUtils.showToast(activity, "请上传您的头像")
            return false
        }

        if (TextUtils.isEmpty(mSubmitBtnReq!!.handHeldIdPhoto)) {
            AppUtils.showToast(activity, "请上传您的手持身份证照片")
            return false
        }

        if (TextUtils.isEmpty(mSubmitBtnReq!!.idFrontPhoto)) {
            AppUtils.showToast(activity, "请上传您的身份证正面照片")
            return false
        }

        if (TextUtils.isEmpty(mSubmitBtnReq!!.idBackPhoto)) {
            AppUtils.showToast(activity, "请上传您的身份证背面照片")
            return false
        }

        // The phone format is checked last, after all photos, with spaces removed only for the
        // check: "138 0000 0000" is tested as "13800000000", while the bean still receives the
        // spaced text on submit.
        if (!RegexUtils.isMobilePhone(mSecondContact!!.getText().toString().replace(" ".toRegex(), ""))) {
            AppUtils.showToast(activity, "请输入正确的手机号")
            return false
        }

        return true
    }

    private fun submitInfo(submitBtnRequest: SubmitBtnReq?) {
        // Any earlier submission is cancelled first, so at most one SubmitBtnTask is in flight.
        cancelTask()
        val mSubmitBtnTaskCallback: com.alvirel.netlib.NetConnectionHelper.NetCallback = object : com.alvirel.netlib.NetConnectionHelper.NetCallback {
            override fun onStart(connection: Any) {
            }

            override fun onSuccess(connection: Any, mCode: com.alvirel.netlib.BaseNetConnection.NetResult) {
                // The account state is set to -3 on success even when activity1 is null; only the
                // toast and finishWithResult depend on it.
                AppServices.getCustomUserInfo().setAccountState(-3)
                if (activity1 != null) {
                    AppUtils.showToast(activity1, "提交成功")
                    activity1!!.finishWithResult()
                }
            }

            override fun onFailure(connection: Any, mCode: com.alvirel.netlib.BaseNetConnection.NetResult) {
                // Failure shows the message carried in the result and leaves the form as it is, so
                // the user can submit again.
                AppUtils.showToast(activity1, mCode.message)
            }
        }
        this.submitBtnTask = SubmitBtnTask(activity1, mSubmitBtnTaskCallback)
        submitBtnTask!!.submit(submitBtnRequest!!)
    }

    /**
     * The reference is cleared after cancelling, so a second call, as from onDestroy, does
     * nothing.
     */
    private fun cancelTask() {
        if (this.submitBtnTask != null) {
            submitBtnTask!!.cancelRequest()
            this.submitBtnTask = null
        }
    }

    /**
     * The type is recorded on the host before the dialog opens so displayPhoto can later tell
     * which slot the picture is for. The dialog is built once and reused, and its listener passes
     * the dialog's own photoType to onPhotoActionClick. show is skipped when the dialog is already
     * showing.
     */
    private fun showPhotoDialog(type: Int) {
        if (activity1 != null) {
            activity1!!.photoType = type
        }

        if (mDialog == null) {
            mDialog = UploadImageDialog(activity)
            mDialog!!.setSelectListener(object : UploadImageDialog.OnImageSelectListener {
                override fun onImageSelected(photoType: Int) {
                    if (activity1 != null) {
                        activity1!!.onPhotoActionClick(photoType)
                    }
                }
            })
        }

        if (!mDialog!!.isShowing()) {
            mDialog!!.show()
        }
    }

    /**
     * Stores photoUrl in the bean field chosen by the host's photoType and loads uri into the
     * matching image view; for example, after a tap on the ID front, type 3 sets idFrontPhoto.
     * With activity1 null, type stays 0 and nothing changes.
     */
    fun displayPhoto(photoUrl: String?, uri: String) {
        var type = 0
        if (activity1 != null) {
            type = activity1!!.photoType
        }

        when (type) {
            1 -> {
                mSubmitBtnReq!!.userFace = photoUrl
                ImageLoader.with(activity1).load(mImageLogo, uri)
            }

            2 -> {
                mSubmitBtnReq!!.handHeldIdPhoto = photoUrl
                ImageLoader.with(activity1).load(mImageHandSfz, uri)
            }

            3 -> {
                mSubmitBtnReq!!.idFrontPhoto = photoUrl
                ImageLoader.with(activity1).load(mImageFrontSfz, uri)
            }

            4 -> {
                mSubmitBtnReq!!.idBackPhoto = photoUrl
                ImageLoader.with(activity1).load(mImageReverseSfz, uri)
            }

            else -> {}
        }
    }

    /**
     * Cancels but keeps the reference; loadData overwrites it right after.
     */
    private fun cancelRequest() {
        if (mRequest != null) {
            mRequest!!.cancel()
        }
    }

    /**
     * Valid and invalid responses both call initView, so the form is always filled; an invalid
     * response leaves driverInfo at its previous value, which is null on the first load.
     */
    fun loadData() {
        cancelRequest()

        mRequest = AppSignedTask(activity1)
        mRequest!!.sendRequest(SimpleUuRequest()) { response ->
            if (response.isValid) {
                driverInfo = (response.data as DriverInfoBody).driverInfoBean
                initView()
            } else {
                initView()
            }
        }
    }

    // Lets a scrollable EditText scroll inside its scrolling parent until the touch is released
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_UP releases the parent; other actions leave interception blocked. Returning
        // false lets the EditText still handle the event itself.
        if (v.getId() == R.id.now_address && AppUtils.canScrollEditText(mAddress)) {
            v.getParent().requestDisallowInterceptTouchEvent(true)
            when (event.getAction()) {
                MotionEvent.ACTION_UP -> v.getParent().requestDisallowInterceptTouchEvent(false)
            }
        } else if (v.getId() == R.id.my_jbo && AppUtils.canScrollEditText(mJboTv)) {
            v.getParent().requestDisallowInterceptTouchEvent(true)
            when (event.getAction()) {
                MotionEvent.ACTION_UP -> v.getParent().requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
