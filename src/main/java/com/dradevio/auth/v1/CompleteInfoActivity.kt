/*
 * Hosts the worker registration form fragment and provides its photo capture and upload.
 * onPhotoActionClick starts the camera or the gallery. The chosen image goes to a crop step picked
 * by photoType, and the cropped file is uploaded with that photoType. The first returned URL and
 * the first upload URL are then passed to the fragment. At most one upload is held at a time, and
 * it is released on destroy. photoType and the photo helper's state are carried across recreation
 * in the saved instance bundle.
 */
package com.dradevio.auth.v1

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.auth.R
import com.dradevio.auth.v1.fragment.FragmentInfoCompelete
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.request.PhotoUploadRequest
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.photo.impl.SelectPhotoCropBean
import com.dradevio.util.AnalyticsUtil
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/worker/complete_info")
class CompleteInfoActivity : BaseActivity() {
    /**
     * Created once and reused by every showInfoFragment call. Upload results are shown in it only
     * while it is added.
     */
    var infoFragment: FragmentInfoCompelete? = null
    var uploader: RealUpload? = null
    /**
     * Picks the crop (1 versus any other value) and is sent with the upload request.
     */
    var photoType = 0

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Releases any running upload before the activity goes away.
     */
    override fun onDestroy() {
        cancelUpload()
        super.onDestroy()
    }

    private var photoUtils: SelectPhotoUtils? = null

    private fun initAppBar() {
        var mAppBar = findViewById<AppBar>(R.id.app_bar)
        mAppBar.setTitle("跑男注册")
        mAppBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, v: View?) {
                // Only position 0 of the app bar acts, as a back press.
                if (position == 0) {
                    onBackPressed()
                }
            }
        })
    }

    private fun uploadPhoto(filePath: String) {
        // Releases the previous upload before starting a new one, so uploader holds at most one.
        cancelUpload()
        val uploadRequest: UploadRequest =
            PhotoUploadRequest.create(listOf(filePath), photoType)
        uploader = RealUpload(this)
        uploader!!.startUpload(uploadRequest,
            object : UploadCallback {
                override fun onUploadResult(upload: RealUpload, code: NetResult) {
                    if (NetConnectionHelper.isSuccess(code)) {
                        val urls: List<String> = upload.uploadUrls
                        val url: String = upload.firstUploadUrl
                        // A success with an empty URL list is treated as an error and toasts the
                        // result message.
                        if (urls.isNotEmpty()) {
                            infoFragment?.let {
                                if (it.isAdded) {
                                    it.displayPhoto(urls[0], url)
                                }
                            }
                        } else {
                            AppUtils.showToast(this@CompleteInfoActivity, code.message)
                        }
                    } else {
                        AppUtils.showToast(this@CompleteInfoActivity, code.message)
                    }
                }
            })
    }

    private fun cancelUpload() {
        var upload: RealUpload? = uploader
        if (upload != null) {
            upload.release()
            uploader = null
        }
    }

    /**
     * Creates the helper and its listener on first use. A pick made with REQUEST_ID_FRONT or
     * REQUEST_ID_BACK comes back here and is sent to cropping with REQUEST_PHOTO. The cropped path
     * then comes back under REQUEST_PHOTO and is uploaded.
     */
    private fun ensurePhotoUtils(): SelectPhotoUtils {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(this).apply {
                setCallback(
                    object : SelectPhotoUtils.SelectPhotoListener {
                        override fun onSuccess(requestCode: Int, path: String) {
                            when (requestCode) {
                                REQUEST_ID_BACK, REQUEST_ID_FRONT -> {
                                    // Same as photoType == 1. Type 1 crops with 1.0f, 1.0f, 1280,
                                    // 1280, while any other type, such as 0 or 2, uses 5.0f, 8.0f,
                                    // 1280, 1280.
                                    if (TextUtils.equals(
                                            "1",
                                            photoType.toString()
                                        )
                                    ) {
                                        val cropBean =
                                            SelectPhotoCropBean(1.0f, 1.0f, 1280, 1280)
                                        photoUtils!!.selectCrop(
                                            REQUEST_PHOTO, path, cropBean
                                        )
                                    } else {
                                        val cropBean =
                                            SelectPhotoCropBean(5.0f, 8.0f, 1280, 1280)
                                        photoUtils!!.selectCrop(
                                            REQUEST_PHOTO, path, cropBean
                                        )
                                    }
                                }

                                REQUEST_PHOTO -> {
                                    uploadPhoto(path)
                                }
                            }
                        }

                        override fun onFail(requestCode: Int, errorCode: Int, msg: String) {
                            // A failed pick or crop only toasts msg, and no upload starts.
                            AppUtils.showToast(uuApplication, msg)
                        }
                    })
            }
        }
        return photoUtils!!
    }

    /**
     * Runs only on recreation: it builds the helper early and hands it the saved bundle.
     */
    private fun restorePhotoUtils(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            ensurePhotoUtils().restoreState(savedInstanceState)
        }
    }

    /**
     * Type 0 takes a photo with REQUEST_ID_FRONT, and type 1 selects an image with
     * REQUEST_ID_BACK. Other values do nothing.
     */
    fun onPhotoActionClick(type: Int) {
        if (type == 0) {
            ensurePhotoUtils().run {
                takePhoto(REQUEST_ID_FRONT, "", true, false)
            }
        } else if (type == 1) {
            ensurePhotoUtils().run {
                selectImage(REQUEST_ID_BACK, "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.runningmanregister)
        initAppBar()
        showInfoFragment()
        restorePhotoUtils(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs after onCreate, so photoType is still 0 during onCreate on recreation.
        photoType = savedInstanceState.getInt("photoType")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("photoType", photoType)
        super.onSaveInstanceState(outState)
    }

    fun showInfoFragment() {
        if (infoFragment == null) {
            infoFragment = FragmentInfoCompelete()
        }
        if (!isFinishing) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Uses the class name as the tag, so repeated calls keep a single fragment in
            // online_panel.
            transaction.replace(R.id.online_panel, infoFragment!!, FragmentInfoCompelete::class.java.name)
            // commit can throw IllegalStateException once state has been saved. The error is
            // logged and reported instead of crashing.
            try {
                transaction.commit()
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsUtil.reportError(this, e)
            }
        }
    }

    companion object {
        /**
         * Distinct request codes let the one listener tell the picks apart from the crop result.
         */
        private const val REQUEST_ID_FRONT = 0x7
        private const val REQUEST_ID_BACK = 0xC
        private const val REQUEST_PHOTO = 0x8
    }
}
