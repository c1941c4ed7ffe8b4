/*
 * Runs the screen for picking and uploading photos of both sides of an ID card. onCreate builds an
 * IdCardPhotoProcess and restores saved paths into it before setContent, so the first composition
 * already shows them. The IdCardUpload composable reads the process's path states and sends its
 * clicks back to the process, and state saving and destruction are forwarded to that same process.
 */
package com.dradevio.auth.v3

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.auth.v3.process.IdCardPhotoProcess
import com.dradevio.auth.v3.view.IdCardUpload
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * V3身份证详情上传
 */
@Route(path = "/auth/upload_id_card")
class UploadIdCardActivity : BaseActivity() {

    /**
     * 身份证照片业务处理类
     */
    private lateinit var idCardProcess: IdCardPhotoProcess

    /**
     * IdCardPhotoProcess sends these picker request codes out and matches them in its callback to
     * choose between the front and the back path.
     */
    companion object {
        const val REQUEST_FRONT_CAMERA = 51
        const val REQUEST_FRONT_ALBUM = 52
        const val REQUEST_BACK_CAMERA = 53
        const val REQUEST_BACK_ALBUM = 54
    }

    @Composable
    private fun renderContent(){
        // Reading each path state's value here makes the screen recompose once a photo is picked.
        IdCardUpload(
            backClick = { finish() },
            idCardBackClick = {
                idCardProcess.showChoiceDialog(false)
            },
            idCardBackPath = idCardProcess.backPath.value,
            idCardFontClick = {
                idCardProcess.showChoiceDialog(true)
            },
            idCardFontPath = idCardProcess.frontPath.value,
            buttonClick = {
                idCardProcess.uploadPhotos()
            }
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        idCardProcess = IdCardPhotoProcess(this@UploadIdCardActivity)
        idCardProcess.restoreState(savedInstanceState)

        setContent {
            renderContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        idCardProcess.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        idCardProcess.saveState(outState)
    }
}
