/*
 * Collects health card details and one photo, then sends them through HealthCardSubmitter.
 * onCreate finds the views and wires their callbacks. Any change to the inputs or the picture goes
 * through updateSubmitEnabled, so the submit button stays disabled until a picture and complete
 * input are both present. The photo helper, time dialog, action dialog and permission requester
 * are built on first use and kept in fields. A successful upload comes back through the
 * submitter's listener and replaces this screen with the result page. onDestroy cancels the upload
 * and closes the dialogs that are still held.
 */
package com.dradevio.health.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alvirel.common.ImageSaver
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.dialog.SelectEndTimeDialog
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.health.R
import com.dradevio.health.view.HealthCardInputView
import com.dradevio.health.view.HealthSelectPictureView
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 提交健康证
 */
@Route(path = "/health/health_card_submit")
class HealthCardSubmitActivity : BaseActivity() {

    /**
     * Created by getSubmitter on first use, so the expiry check, the server date and the
     * submission all share one instance.
     */
    private var reqNetHelper: HealthCardSubmitter? = null
    private var inputView: HealthCardInputView? = null
    /**
     * Built on the first tap of the time field and then reused. Its wheel is seeded with the
     * server date only once, at creation.
     */
    private var inputDialog: SelectEndTimeDialog? = null
    private var picturePicker: HealthSelectPictureView? = null
    private var actionDialog: UploadImageDialog? = null

    /**
     * Created on the first camera choice and kept so that onDestroy can dismiss its dialogs.
     */
    private var permissionHandler: PermissionRequester? = null

    // 选择图片工具
    private var photoUtils: SelectPhotoUtils? = null
    private var btnSubmit: View? = null

    /**
     * Returns an empty string when the picker view is absent, so callers treat a missing view the
     * same as no picture.
     */
    private fun getSelectedPicturePath(): String? {
        return if (picturePicker == null) "" else picturePicker!!.picturePath
    }

    private fun getSubmitter(): HealthCardSubmitter {
        if (reqNetHelper == null) {
            reqNetHelper = HealthCardSubmitter(this)
        }
        return reqNetHelper!!
    }

    /**
     * The callback keeps the two request codes apart. A camera result is first saved through
     * ImageSaver and then shown, while an album result is shown directly. Results with any other
     * code are ignored, and failures only show their message as a toast.
     */
    private fun getPhotoUtils(): SelectPhotoUtils {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(this)
            photoUtils?.setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                override fun onSuccess(requestCode: Int, path: String) {
                    if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                        ImageSaver.save(uuApplication, path)
                        showPicture(path)
                    } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                        showPicture(path)
                    }
                }

                override fun onFail(requestCode: Int, errorCode: Int, message: String) {
                    AppUtils.showToast(uuApplication, message)
                }
            })
        }
        return photoUtils!!
    }

    /**
     * 恢复Activity状态
     */
    private fun restorePhotoState(savedInstanceState: Bundle?) {
        // Runs in onCreate before the views are looked up. A callback that fires during restore
        // still finds showPicture guarding against a null picker.
        if (savedInstanceState != null) {
            getPhotoUtils().restoreState(savedInstanceState)
        }
    }

    /**
     * 选择完了图片
     */
    private fun onPictureSet() {
        updateSubmitEnabled()
    }

    /**
     * 图片操作
     */
    private fun onPictureAction(action: Int) {
        // Action 1 opens the camera/album dialog only while no picture is set, so tapping an
        // existing picture does nothing here. Action 2 clears it.
        if (action == 1) {
            if (TextUtils.isEmpty(getSelectedPicturePath())) {
                showPhotoActionDialog()
            }
        } else if (action == 2) {
            // 清空
            photoUtils = null
            picturePicker!!.setSelectPicture(null)
        }
    }

    /**
     * 选择时间
     */
    private fun showTimerDialog(timerView: View) {
        if (inputDialog == null) {
            inputDialog = SelectEndTimeDialog(this)
            inputDialog!!.setWheelTime(
                getSubmitter().getServerDate()
            )
            inputDialog!!.setSubmitListener(object : SelectEndTimeDialog.OnEndTimeSubmitListener {
                override fun onTimeSubmit(strDate: String?, strTime: String?, strSelect: String?) {
                    // An invalid date leaves the dialog open with a toast. Only an accepted value
                    // is written into the tapped view, and only when that view is a TextView.
                    if (!getSubmitter().isExpiryValid(strTime)) {
                        AppUtils.showToast(
                            this@HealthCardSubmitActivity,
                            "证件到期时间不能小于当前时间"
                        )
                        return
                    }
                    if (timerView is TextView) {
                        timerView.text = strTime
                    }
                    inputDialog?.dismiss()
                }
            })
        }
        // The dialog is shown only when it is not already visible, so repeated taps do not stack
        // it.
        if (inputDialog != null && !inputDialog!!.isShowing) {
            inputDialog!!.show()
        }
    }

    /**
     * 显示图片
     */
    private fun showPicture(photoPath: String) {
        if (picturePicker != null) {
            picturePicker!!.setSelectPicture(photoPath)
        }
    }

    /**
     *
     * 方法描述：提交健康证信息
     */
    private fun submitInfo(view: View) {
        // Returns silently without an input view. The picture path may be empty if the picker is
        // missing; the outcome arrives through the submitter listener set in onCreate.
        val healthCardInput = inputView ?: return
        val inputBean = healthCardInput.getHealthInputBean()
        getSubmitter().submit(
            inputBean.cardNum,
            inputBean.issuingUnit,
            inputBean.endTime,
            getSelectedPicturePath()
        )
    }

    /**
     * 打开审核结果页
     */
    private fun openResultPage() {
        // Finishing here means Back from the result page does not return to the filled-in form.
        ActivityLauncher.startActivity(this, IntentRouter.createHealthCardResult(this))
        finish()
    }

    /**
     * 更新提交状态
     */
    private fun updateSubmitEnabled() {
        // Disabled whenever the picture path is empty, the input view is missing or reports
        // incomplete input, or the button itself is missing. Only when all four pass is the button
        // enabled.
        if (TextUtils.isEmpty(getSelectedPicturePath()) || inputView == null || !inputView!!.checkInputComplete() || btnSubmit == null) {
            btnSubmit?.isEnabled = false
            return
        }
        btnSubmit!!.isEnabled = true
    }

    /**
     *
     * 方法描述：显示拍照|选择图片对话框
     */
    private fun showPhotoActionDialog() {
        // Choice 0 asks for camera permission and takes a photo only if it is granted; a denial
        // does nothing. Choice 1 opens the album, and any other index is ignored.
        if (actionDialog == null) {
            actionDialog = UploadImageDialog(this)
            actionDialog!!.setSelectListener(object : UploadImageDialog.OnImageSelectListener {
                override fun onImageSelected(which: Int) {
                    if (which == 0) {
                        if (permissionHandler == null) {
                            permissionHandler = PermissionRequester(this@HealthCardSubmitActivity)
                        }
                        if (permissionHandler != null) {
                            permissionHandler!!.requestCameraPermission(object : PermissionResultListener {
                                override fun onResult(granted: Boolean) {
                                    if (granted) {
                                        getPhotoUtils().takePhoto(
                                            REQUEST_CODE_TAKE_PHOTO,
                                            "",
                                            true,
                                            false
                                        )
                                    }
                                }
                            })
                        }
                    } else if (which == 1) {
                        // 从手机相册选择
                        getPhotoUtils().selectImage(REQUEST_CODE_PICK_PHOTO, "")
                    }
                }
            })
        }
        if (actionDialog != null && !actionDialog!!.isShowing) {
            actionDialog!!.show()
        }
    }

    /**
     * Reached from the input view's state listener, so every edit re-checks whether submitting is
     * allowed.
     */
    fun onInputsChanged() {
        updateSubmitEnabled()
    }

    /**
     * Header id 0 closes the screen. Id 1 opens a web page titled with the guide label at the
     * address stored in SharedPrefsHelper under the key shown; other ids are ignored.
     */
    fun onHeadButtonClick(id: Int, headView: View?) {
        if (id == 0) {
            finish()
        } else if (id == 1) {
            ActivityLauncher.startActivity(
                this,
                WebPageLauncher.openUrlWithTitle(
                    this,
                    "办证指南",
                    SharedPrefsHelper.readString(
                        this,
                        "6"
                    )
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_card_submit)
        // Photo state is restored before the views exist, and the callbacks that use them check
        // for null.
        restorePhotoState(savedInstanceState)
        val mAppBar = findViewById<AppBar>(R.id.app_bar)
        inputView = findViewById<HealthCardInputView>(R.id.haiv_content)
        btnSubmit = findViewById<View>(R.id.tv_submit_info)
        picturePicker = findViewById<HealthSelectPictureView>(R.id.hspv_select_picture)
        if (picturePicker != null) {
            picturePicker!!.onPictureSetCallback = (object :
                HealthSelectPictureView.PictureSetListener {
                override fun onPictureSet() {
                    this@HealthCardSubmitActivity.onPictureSet()
                }
            })
        }
        mAppBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(head: Int, headView: View?) {
                onHeadButtonClick(head, headView)
            }
        })
        if (inputView != null) {
            inputView!!.setItemsInputStatesListener(object :
                HealthCardInputView.InputStatesListener {
                override fun onInputStatesChanged() {
                    onInputsChanged()
                }
            })
        }
        if (inputView != null) {
            inputView!!.setSelectTimerListener { v -> showTimerDialog(v) }
        }
        if (btnSubmit != null) {
            btnSubmit!!.setOnClickListener { v -> submitInfo(v) }
        }
        if (picturePicker != null) {
            picturePicker!!.selectPictureClickListener = (object :
                HealthSelectPictureView.PictureActionListener {
                override fun onPictureAction(action: Int) {
                    this@HealthCardSubmitActivity.onPictureAction(action)
                }
            })
        }
        // The submitter only calls this on a successful upload; failures stay on this screen with
        // a toast.
        getSubmitter().listener = object : HealthCardSubmitter.OnSubmitListener {
            override fun onSuccess() {
                openResultPage()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any upload still held and closes permission and photo dialogs, so none is left
        // behind by the destroyed activity.
        getSubmitter().cancel()
        if (permissionHandler != null) {
            permissionHandler!!.dismissDialogs()
        }
        actionDialog?.dismiss()
    }

    /**
     * The two codes differ so that the shared photo callback can tell a camera result from an
     * album result.
     */
    companion object {

        /**
         * 申请拍照任务事件id
         */
        const val REQUEST_CODE_TAKE_PHOTO = 7

        /**
         * 独立选择手机相册图片任务事件id
         */
        const val REQUEST_CODE_PICK_PHOTO = 12
    }
}
