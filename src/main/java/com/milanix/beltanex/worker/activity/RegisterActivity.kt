/*
 * Registration screen that collects a city, a permanent address, an optional SMS code and a
 * password entered twice, then passes them to DriverAddressProcess for submission. The city comes
 * from saved state, from the default built by createFlowPopInfo, from a location lookup, or from
 * the web city picker's result. Picking a new city clears any chosen address. Each text edit
 * re-runs updateRegisterButton, which only checks input lengths; the full checks run in
 * validateRegister when the button is tapped. The DriverAddressProcess callback drives the
 * countdown, switches the page to the SMS path, and navigates to home or login once the result
 * arrives.
 */
package com.milanix.beltanex.worker.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.RegisterLocationPermissionHelper
import com.milanix.beltanex.worker.asyn.net.LocationTask
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.PasswordInputView
import com.dradevio.main.login.R
import com.dradevio.system.activity.LocationReadyListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.utils.RegexUtils
import com.dradevio.utils.os.BrandType

import finals.view.VerifyChronometer

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 注册页
 */
@Route(path = "/login/register")
class RegisterActivity : BaseActivity(), View.OnClickListener {
    /**
     * View fields are bound in initView and stay null until then, so every access uses a safe
     * call.
     */
    var headBgView: ImageView? = null
    var ivBack: View? = null
    var cityView: TextView? = null

    var llSMSCode: View? = null
    var smsCodeEdit: EditText? = null
    var chronometer: VerifyChronometer? = null
    var firstPasswordView: PasswordInputView? = null
    var secondPasswordView: PasswordInputView? = null
    var registerButton: Button? = null
    private var locationTask: LocationTask? = null
    var updateCityView: TextView? = null
    var alwaysAddressView: TextView? = null

    /**
     * When true, the SMS code row is hidden and submission uses submitRegisterInfo with
     * verifyToken. The onDismiss callback resets it to false.
     */
    private var isLocalPhone = false
    private var phone: String? = ""
    private var verifyToken: String? = ""

    /**
     * An empty cityId keeps the register button disabled. Both city fields are written to the
     * saved state bundle.
     */
    private var cityName: String? = null
    private var cityId: String? = null

    private var driverAddressProcess: DriverAddressProcess? = null
    private var locationPermissionHelper: RegisterLocationPermissionHelper? = null

    /**
     * The two request codes tell the city picker result apart from the address picker result in
     * onActivityResult.
     */
    val cityRequestCode = 29
    private val addressRequestCode = 62

    /**
     * Cleared whenever a new city is picked, because the address belongs to the old city.
     */
    private var permanentAddress = ""//常驻地址
    private var permanentAddressLocation = ""//常驻地址经纬度

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acticity_register)
        AppUtils.setImmersiveStatusBar(this)
        // Both helpers must exist before initData, which sets the process callback and checks
        // permission. initView must run before setListener and initData, since both use the bound
        // views.
        driverAddressProcess = DriverAddressProcess(this)
        locationPermissionHelper = RegisterLocationPermissionHelper(this)
        initView()

        setListener()
        initData(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in initData.
        outState.putString("CITY_NAME", cityName)
        outState.putString("CITY_ID", cityId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses helper dialogs, releases the process and stops any running location task.
        locationPermissionHelper?.dismissAll()
        driverAddressProcess?.release()
        releaseLocationTask()
    }


    private fun initData(savedInstanceState: Bundle?) {
        phone = intent.getStringExtra("phone")
        isLocalPhone = intent.getBooleanExtra("isLocalPhone", false)
        verifyToken = intent.getStringExtra("verifyToken")
        // On the local-phone path no SMS code is needed, so its row is hidden.
        llSMSCode?.visibility = if (isLocalPhone) View.GONE else View.VISIBLE
        driverAddressProcess?.setCallback(object : DriverAddressProcess.AddressCallback {
            // Starts or stops the resend countdown to match the process's code request.
            override fun onCodeResult(started: Boolean) {
                updateCountdown(started)
            }

            // Switches to the SMS path: shows the code row and rechecks the button, since a code
            // is now required.
            override fun onDismiss() {
                isLocalPhone = false
                llSMSCode?.visibility = View.VISIBLE
                updateRegisterButton()
            }

            // Reports a different analytics event depending on which registration path finished.
            override fun onFinish() {
                if (isLocalPhone) {
                    AnalyticsUtil.reportEventCodeWithParams(uuApplication, 236)
                } else {
                    AnalyticsUtil.reportEventCodeWithParams(uuApplication, 238)
                }
            }
            // Role info is ignored; only success decides between home and login.
            override fun onLoginResult(
                isSuccess: Boolean,
                roleInfoArray: List<RoleType>?
            ) {
                if (isSuccess) {
                    navigateToHome()
                } else {
                    navigateToLogin()
                }
            }
        })
        // A fresh start loads the default city; a recreated activity restores the saved one.
        // Locating then runs only if permission was already granted, and its failure path may
        // replace the restored city with the default.
        if (savedInstanceState == null) {
            loadDefaultCity()
        } else {
            cityName = savedInstanceState.getString("CITY_NAME")
            cityId = savedInstanceState.getString("CITY_ID")
            setCity(cityName, cityId)
        }
        if (locationPermissionHelper?.hasLocationPermission() == true) {
            locateCity()
        }
    }

    private fun loadDefaultCity() {
        val cityBean = driverAddressProcess?.createFlowPopInfo()
        // Only a positive city ID is accepted. Otherwise cityId becomes empty, which keeps the
        // button disabled, and cityName is left unchanged.
        if (cityBean != null && cityBean.getCityId() > 0) {
            setCity(cityBean.getCityName(), cityBean.getCityId().toString())
        } else {
            cityId = ""
            AnalyticsUtil.reportEventCodeWithParams(uuApplication, 241)
        }
    }

    /**
     * Stops the current task and drops it, so at most one location task is held.
     */
    private fun releaseLocationTask() {
        locationTask?.stopLocating()
        locationTask = null
    }

    /**
     * Keeps the fields, the label and the button state in step.
     */
    private fun setCity(cityName: String?, cityId: String?) {
        this.cityName = cityName
        this.cityId = cityId
        cityView?.text = cityName
        updateRegisterButton()
    }

    private fun initView() {
        headBgView = findViewById(R.id.iv_head_bg)
        ivBack = findViewById(R.id.iv_back)
        cityView = findViewById(R.id.tv_city)

        llSMSCode = findViewById(R.id.ll_sms_code)
        smsCodeEdit = findViewById(R.id.et_sms_code)
        chronometer = findViewById(R.id.chronometer)
        firstPasswordView = findViewById(R.id.et_password_first)
        secondPasswordView = findViewById(R.id.et_password_second)
        registerButton = findViewById(R.id.btn_register)
        updateCityView = findViewById(R.id.update_city)
        alwaysAddressView = findViewById(R.id.tv_always_address)
    }

    private fun locateCity() {
        // Any earlier task is stopped first, so repeated taps do not stack location requests.
        releaseLocationTask()
        val netCallback: NetCallback = object : NetCallback {
            override fun onFail(connection: Any, mCode: NetResult) {
                // The failure toast depends on whether the app's cached local city is empty; in
                // every failure case the default city is then reloaded.
                if (TextUtils.isEmpty(uuApplication.getLocalBean().city)) {
                    AppUtils.showToast(uuApplication,"定位失败，请手动选择城市")
                } else {
                    AppUtils.showToast(uuApplication, mCode.message)
                }
                loadDefaultCity()
            }

            // Success only shows the result message.
            override fun onSuccess(connection: Any, mCode: NetResult) {
                AppUtils.showToast(uuApplication, mCode.message)
            }

            override fun onStart(connection: Any) {

            }
        }
        locationTask = LocationTask(this, netCallback, true)
        locationTask?.execute("")
    }

    /**
     * The button is enabled when a city is set and both passwords are at least 6 characters long.
     * Off the local-phone path, the SMS code must also be non-blank and at least 4 characters
     * long. For example, code "123" keeps the button disabled.
     */
    private fun updateRegisterButton() {
        val hasCity = !TextUtils.isEmpty(cityId)
        val playPwd1 = firstPasswordView?.inputPwdText
        val checkPlayPwd1Empty = !TextUtils.isEmpty(playPwd1) && (playPwd1 != null && playPwd1.length >= 6)
        val playPwd2 = secondPasswordView?.inputPwdText
        val checkPlayPwd2Empty = !TextUtils.isEmpty(playPwd2) && (playPwd2 != null && playPwd2.length >= 6)

        if (isLocalPhone){
            registerButton?.isEnabled = hasCity && checkPlayPwd1Empty && checkPlayPwd2Empty
        }else{
            val text = smsCodeEdit?.text?.toString()?.trim()
            // Blankness is checked on the trimmed text, but the length is taken from the untrimmed
            // text.
            val checkInputVerifyCodeEmpty = !TextUtils.isEmpty(text) && (smsCodeEdit?.text?.length ?: 0) >= 4
            registerButton?.isEnabled = hasCity && checkInputVerifyCodeEmpty && checkPlayPwd1Empty && checkPlayPwd2Empty
        }
    }

    /**
     * One watcher is shared by the code field and both password views, so any edit re-evaluates
     * the button.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) { //nothing
        }
        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {//nothing
        }
        override fun afterTextChanged(editable: Editable?) {
            updateRegisterButton()
        }
    }

    private fun setListener() {
        ivBack?.setOnClickListener(this)
        cityView?.setOnClickListener(this)
        updateCityView?.setOnClickListener(this)
        chronometer?.setOnClickListener(this)
        registerButton?.setOnClickListener(this)
        alwaysAddressView?.setOnClickListener(this)
        smsCodeEdit?.addTextChangedListener(textWatcher)
        firstPasswordView?.addTextWatcher(textWatcher)
        secondPasswordView?.addTextWatcher(textWatcher)
    }

    /**
     * Asks the permission helper for location and locates only once it reports ready.
     */
    private fun startLocating() {
        locationPermissionHelper?.requestLocation(object : LocationReadyListener {
            override fun onReady() {
                locateCity()
            }
        })
    }

    /**
     * Shared by the send-code tap and validateRegister; it shows a toast and returns false when
     * RegexUtils rejects the phone.
     */
    private fun checkPhoneSupported(): Boolean {
        //需要有手机号数据，限制手机号段
        if (!RegexUtils.isMobilePhone(phone)) {
            AppUtils.showLongToast(this, "暂不支持此号段手机号")
            return false
        }
        return true
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. They are
     * stricter than the button state: they also require a permanent address, a valid password
     * format and two matching passwords.
     */
    private fun validateRegister() : Boolean {
        if (TextUtils.isEmpty(cityId)) {
            AppUtils.showLongToast(this, "请选择城市")
            return false
        }

        if (TextUtils.isEmpty(permanentAddress)) {
            AppUtils.showLongToast(this, "请选择常驻地址")
            return false
        }

        if (!checkPhoneSupported()) {
            return false
        }

        if (!isLocalPhone){
            if (TextUtils.isEmpty(smsCodeEdit?.text)) {
                AppUtils.showLongToast(this, "请输入短信验证码")
                return false
            }
        }

        val playPwd1 = firstPasswordView?.inputPwdText
        val playPwd2 = secondPasswordView?.inputPwdText
        if (!RegexUtils.isValidPassword(playPwd1) || !RegexUtils.isValidPassword(playPwd2)) {
            AppUtils.showLongToast(this, "密码格式不正确，请重新输入")
            return false
        }

        if (!TextUtils.equals(playPwd1, playPwd2)) {
            AppUtils.showLongToast(this, "两次密码输入不一致，请重新输入")
            return false
        }

        return true
    }

    /**
     * Both navigation methods clear the task and finish this screen, so Back does not return here.
     */
    fun navigateToLogin() {
        val intent = IntentRouter.createLoginPhone(uuApplication)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityLauncher.startActivity(this, intent)
        finish()
    }

    fun navigateToHome() {
        val intent = IntentRouter.createFreightMainEntry(this)
        intent?.putExtra("Type", 1)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        ActivityLauncher.startActivity(this, intent)
        finish()
    }

    /**
     * The picker page URL is read from shared preferences under key "15"; its result comes back
     * with cityRequestCode.
     */
    fun openCityPicker(){
        AnalyticsUtil.reportEventCodeWithParams(uuApplication, 240)
        val intent = WebPageLauncher.openUrlWithTitle(
            this, "选择城市", SharedPrefsHelper.readString(this, "15")
        )
        ActivityLauncher.startActivityForResult(this, intent, cityRequestCode)
    }

    /**
     * Passes 60 to the chronometer when the process reports that a code request started.
     */
    fun updateCountdown(started: Boolean) {
        if (started) {
            chronometer?.startCountdown(60)
        } else {
            chronometer?.stopCountdown()
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new city resets the address fields so that a stale address cannot be submitted.
        if (requestCode == cityRequestCode && resultCode == RESULT_OK && data != null) {
            setCity(data.getStringExtra("CityName"), data.getStringExtra("CityID"))
            permanentAddress = ""
            alwaysAddressView?.setText("")
            permanentAddressLocation = ""
        }else if (requestCode == addressRequestCode && resultCode == RESULT_OK && data != null) {
            // The label shows addressName, while the submitted value and location come from
            // separate extras and default to empty.
            alwaysAddressView?.setText(data.getStringExtra("addressName"))
            permanentAddress = data.getStringExtra("permanentAddress") ?: ""
            permanentAddressLocation = data.getStringExtra("permanentAddressLocation") ?: ""
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back ->//返回
                finish()
            R.id.tv_city ->//选择城市
                openCityPicker()
            R.id.update_city ->//定位
                startLocating()
            // Sending a code requires a chosen city name and a supported phone before the process
            // is asked.
            R.id.chronometer -> {//发送验证码
                if (cityName.isNullOrEmpty()){
                    AppUtils.showLongToast(this, "请先选择城市")
                    return
                }

                if (!checkPhoneSupported()) {
                    return
                }

                driverAddressProcess?.requestCodeIfValid(phone)
            }
            R.id.btn_register -> {//注册
                AnalyticsUtil.reportEventCodeWithParams(uuApplication, 239)
                // On Huawei ROMs the keyboard is hidden before validation runs.
                if (AppUtils.getRomType() === BrandType.Brand.HUAWEI) {
                    //华为机型先收起软键盘
                    AppUtils.hideSoftInput(uuApplication, this.secondPasswordView)
                }

                //提交注册和登录
                if (!validateRegister()) {
                    return
                }
                // The second password is sent; validateRegister has already ensured it equals the
                // first.
                val playPwd = secondPasswordView?.inputPwdText

                // The local-phone path sends verifyToken instead of an SMS code.
                if (isLocalPhone){
                    driverAddressProcess?.submitRegisterInfo(cityId, phone, playPwd, verifyToken, permanentAddress, permanentAddressLocation)
                }else{
                    val smsCode = smsCodeEdit?.getText().toString()
                    driverAddressProcess?.submitLoginInfo(cityId, phone, playPwd, smsCode, permanentAddress, permanentAddressLocation)
                }
            }

            // The address picker needs a city, whose name and ID are passed along to scope the
            // choice.
            R.id.tv_always_address -> {//选择常驻地址
                if (cityName.isNullOrEmpty()){
                    AppUtils.showToast(this, "请先选择接单城市")
                    return
                }

                val intent = IntentRouter.createChooseAlwaysAddress(this, cityName, cityId)
                ActivityLauncher.startActivityForResult(this, intent, addressRequestCode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume so the header follows the current theme after returning. Dark mode
        // clears the image with resource 0.
        if (AppUtils.isDarkMode(this)) {
            headBgView?.setImageResource(0)
        } else {
            headBgView?.setImageResource(R.drawable.register_head_bg)
        }
    }
}
