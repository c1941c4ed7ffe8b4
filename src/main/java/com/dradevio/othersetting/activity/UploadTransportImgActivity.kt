/*
 * Full-screen, bottom-anchored activity that lets the user photograph a transport vehicle, crop it
 * square and upload it. A sample image URL and hint text arrive as intent extras. Tapping the
 * preview opens the camera through SelectPhotoUtils, whose callback turns a take-photo result into
 * a crop request and a crop result into the shown preview. Submitting sends the chosen path, with
 * the source and transport id, through RealUpload and closes with RESULT_OK on success. The chosen
 * path and the photo helper's state are carried across recreation in the saved-instance bundle.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.alvirel.netlib.BaseNetConnection
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.PhotoTransportRequest
import com.dradevio.net.upload.request.UploadFileDataRequest
import com.dradevio.othersetting.R
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.photo.impl.SelectPhotoCropBean
import com.dradevio.viewlib.RadioFrameLayout
import com.dradevio.viewlib.circle.CircleImageView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/othersetting/upload_transport")
class UploadTransportImgActivity : BaseTranslateActivity(),  View.OnClickListener {

    //来源
    private var source = 0
    //交通工具Id
    private var transportId = ""

    /**
     * Local path of the cropped photo; empty means nothing chosen yet, and submit refuses to
     * upload while it is empty.
     */
    private var uploadImagePath = ""
    /**
     * Created lazily by ensurePhotoUtils, so restoreState and takePhoto work on the same instance
     * and share its callback.
     */
    private var photoUtils: SelectPhotoUtils? = null

    /**
     * The one upload in flight; each submit releases it and replaces it, and onDestroy releases
     * it.
     */
    private var uploadTask: RealUpload? = null

    private lateinit var mIvClose:ImageView
    private lateinit var mIvProfileSample:CircleImageView
    private lateinit var mImgRemake:ImageView
    private lateinit var mLlPhoto:LinearLayout
    private lateinit var mTvPhotoHint:TextView

    private lateinit var mSure:TextView

    private lateinit var mFlSample:RadioFrameLayout

    private fun initData(){
        source = intent.getIntExtra("source",0)
        transportId = intent.getStringExtra("transportId").toString()

        val sampleUrl = intent.getStringExtra("sampleUrl")
        val tipStr = intent.getStringExtra("tip")

        // Uses mFlSample, so bindViews must run before this method.
        ImageLoader.with(this)
            .load(mFlSample,sampleUrl)
        mTvPhotoHint.text = tipStr
    }

    /**
     * Stretches the window to full size and pins its content to the bottom edge.
     */
    private fun setBottomSheetWindow() {
        val window = window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun finish() {
        super.finish()
        // Suppresses the exit animation, matching the enter animation turned off in onCreate.
        overridePendingTransition(0, 0)
    }

    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, true)
    }

	override fun onClick(v: View) {
		val id = v.id
		if (id == R.id.iv_close) { //关闭
			finish()
		} else if (id == R.id.iv_profile_sample) { //拍照
			openPhotoPicker()
		} else if (id == R.id.sure) { //提交
			// With no photo chosen, a toast asks for one and nothing is sent.
			if (!TextUtils.isEmpty(uploadImagePath)) { //提交
				submitUpload()
			} else {
				AppUtils.showToast(uuApplication, "请上传交通工具照片")
			}
		}
	}

    private fun submitUpload() {
        // Releases any earlier task first, so only the newest upload's callback can set the result
        // and finish.
        cancelUpload()

		// 构建交通工具照片上传参数
		val uploadInner = PhotoTransportRequest(source.toString(), transportId)

		val request = UploadFileDataRequest.create(listOf(uploadImagePath), uploadInner)
		uploadTask = RealUpload(this)
		uploadTask?.startUpload(request, object : UploadCallback {
			override fun onUploadResult(upload: RealUpload, code: BaseNetConnection.NetResult) {
				// On success the caller gets RESULT_OK and the page closes; on failure the server
				// message is shown and the page stays open for another try.
				if (NetConnectionHelper.isSuccess(code)) {
					AppUtils.showToast(application, "提交成功")
					setResult(RESULT_OK);
					finish()
				} else {
					AppUtils.showToast(application, code.message)
				}
			}
		})
    }

    private fun cancelUpload() {
        uploadTask?.release()
        uploadTask = null
    }

    private fun showProfileSample(path: String?) {
        // A null path becomes empty, yet the preview and retake icon are still shown.
        uploadImagePath = path.orEmpty()
        ImageLoader.with(this)
            .load(mIvProfileSample,uploadImagePath)

        mIvProfileSample.visibility = View.VISIBLE
        mImgRemake.visibility = View.VISIBLE
    }

    private fun setListener() {
        mIvClose.setOnClickListener(this)
        mSure.setOnClickListener(this)
        mIvProfileSample.setOnClickListener(this)
    }

    /**
     * Builds the helper once and wires a two-step flow. A REQUEST_TAKE_PHOTO success starts a crop
     * with REQUEST_CROP_PHOTO, and a REQUEST_CROP_PHOTO success shows the cropped path. Results
     * with any other request code are ignored.
     */
    private fun ensurePhotoUtils(): SelectPhotoUtils {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(this).apply {
				setCallback(object : SelectPhotoUtils.SelectPhotoListener {
					override fun onSuccess(requestCode: Int, picPath: String) {
						when (requestCode) {
							REQUEST_TAKE_PHOTO -> {
								// 拍照后按 1:1 裁剪
								val cropBean = SelectPhotoCropBean(1f, 1f, 800, 800)
								photoUtils!!.selectCrop(REQUEST_CROP_PHOTO, picPath, cropBean)
							}
							REQUEST_CROP_PHOTO -> {
								showProfileSample(picPath)
							}
						}
					}
					// A failure from either step shows only the reason; uploadImagePath keeps its
					// previous value.
					override fun onFail(requestCode: Int, failType: Int, reason: String) {
						AppUtils.showToast(uuApplication, reason)
					}
				})
			}
        }
        return photoUtils!!
    }

    /**
     * Creates the helper only when a saved bundle exists and hands that bundle to its
     * restoreState.
     */
    private fun restorePhotoUtils(savedInstanceState:Bundle?){
        savedInstanceState?.let {
            ensurePhotoUtils().restoreState(it)
        }
    }


    private fun bindViews() {
        mIvClose = findViewById(R.id.iv_close)
        mIvProfileSample = findViewById(R.id.iv_profile_sample)
        mImgRemake = findViewById(R.id.img_remake)
        mLlPhoto = findViewById(R.id.ll_photo)
        mTvPhotoHint = findViewById(R.id.tv_photo_hint)
        mSure = findViewById(R.id.sure)
        mFlSample = findViewById(R.id.fl_sample)
    }

    private fun openPhotoPicker() {
		ensurePhotoUtils().takePhoto(REQUEST_TAKE_PHOTO, "", true, false)
    }

	override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the activity opens without an enter animation.
        overridePendingTransition(0, 0)
		super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_transport_img)
        setBottomSheetWindow()
        // Views must be bound before initData and the restore below, because both write to
        // lateinit views.
        bindViews()
        initData()
        restorePhotoUtils(savedInstanceState)

        // Reads back the path saved under "uploadImageString" and shows it again, so a photo
        // chosen before recreation can still be submitted.
        savedInstanceState?.let {
            if (savedInstanceState.containsKey("uploadImageString")){
                uploadImagePath = savedInstanceState.getString("uploadImageString")?:""
                if (!TextUtils.isEmpty(uploadImagePath)){
                    showProfileSample(uploadImagePath)
                }
            }
        }
        // Click listeners are attached last, after views and restored state are ready.
        setListener()
    }

	override fun onDestroy() {
		super.onDestroy()
		cancelUpload()
	}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty path is not saved, so on restore the key is absent and the page starts with no
        // photo.
        if (!TextUtils.isEmpty(uploadImagePath)){
            outState.putString("uploadImageString",uploadImagePath)
        }
    }

    companion object {
        /**
         * These request codes let the shared photo callback tell capture results from crop
         * results.
         */
        private const val REQUEST_TAKE_PHOTO = 0x07
        private const val REQUEST_CROP_PHOTO = 0x08
    }
}
