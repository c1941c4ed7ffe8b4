/*
 * Turns QR text from the camera or from an album image into a result by asking the server what the
 * code points to. Camera text enters through onScanResult. An album image goes through openAlbum:
 * it is picked, cropped to a 1024x1024 square and decoded with QrDecoder, and then follows the
 * same requestScanCode path. The server's reply is either returned to ScanListener as an intent
 * or, for type 3 when sourceType is not 2, sent on as a second transfer request that finishes the
 * activity itself. Each in-flight task is kept in a field, so a new request cancels the previous
 * one of its kind and release cancels all of them.
 */
package com.dradevio.camera.process

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.camera.activity.QrCodeScanActivity
import com.dradevio.net.driver.DriverDataTask
import com.dradevio.net.driver.DriverJsonBean
import com.dradevio.net.driver.FetchTask
import com.dradevio.net.driver.TransferQrCodeRequest
import com.dradevio.net.driver.UrlResultBean
import com.dradevio.net.driver.UrlSourceRequest
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.photo.impl.SelectPhotoCropBean
import com.dradevio.qr.QrDecoder
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback

class QrCodeProcess(
    private val activity: Activity?,
    private val sourceType: Int
) {

    /**
     * Holding each task lets it be cancelled, so at most one task of each kind is live at a time.
     */
    private var scanConnection: FetchTask? = null
    private var confirmConnection: DriverDataTask? = null
    private var scanListener: ScanListener? = null
    private var photoUtils: SelectPhotoUtils? = null
    private var qrDecoder: QrDecoder? = null

    private fun cancelScanRequest() {
        if (scanConnection != null) {
            scanConnection!!.cancel()
            scanConnection = null
        }
    }

    private fun cancelConfirmRequest() {
        if (confirmConnection != null) {
            confirmConnection!!.cancel()
            confirmConnection = null
        }
    }

    /**
     * Cancels any earlier lookup before starting a new one. Routing example: with sourceType 1 and
     * a reply of type 3, requestConfirmCode runs. With sourceType 2 and type 3, or any sourceType
     * with type 5, an intent carrying type, codeUrl and source goes to onSuccess.
     */
    private fun requestScanCode(scanResult: String?) {
        cancelScanRequest()
        scanConnection = FetchTask(activity)
        scanConnection!!.enqueue(
            UrlSourceRequest(
                sourceType,
                scanResult
            ),
            object : ResponseCallback<UrlResultBean> {
                override fun onResponse(response: ApiResponse<UrlResultBean>) {
                    if (response.isValid) {
                        val type = response.data.mType
                        val urlResult = response.data.urlResult
                        if (sourceType == 2 || type != 3) {
                            val intent = Intent()
                            intent.putExtra("type", type)
                            intent.putExtra("codeUrl", urlResult)
                            intent.putExtra("source", sourceType)
                            if (scanListener != null) {
                                scanListener!!.onSuccess(intent)
                            }
                        } else {
                            requestConfirmCode(urlResult)
                        }
                    } else if (response.isSuccess) {
                        if (scanListener != null) {
                            scanListener!!.onFail(
                                ScanListener.RESULT_FAIL_NETWORK,
                                response.message
                            )
                        }
                    } else {
                        if (scanListener != null) {
                            scanListener!!.onFail(
                                ScanListener.RESULT_FAIL_CONTENT,
                                response.message
                            )
                        }
                    }
                }

            }
        )
    }

    /**
     * urlResult must be non-null when it reaches this method, or the !! throws.
     */
    private fun requestConfirmCode(codeUrl: String?) {
        cancelConfirmRequest()
        confirmConnection = DriverDataTask(activity)
        confirmConnection!!.enqueue(
            TransferQrCodeRequest(codeUrl!!),
            object : ResponseCallback<DriverJsonBean> {

                // Whether the reply is valid or not, the server message is shown and the activity
                // is finished directly. The listener is bypassed, so no result intent is set on
                // this path.
                override fun onResponse(response: ApiResponse<DriverJsonBean>) {
                    if (response.isValid) {
                        if (activity != null) {
                            AppUtils.showToast(activity, response.message)
                            activity.finish()
                        }
                    } else {
                        if (activity != null) {
                            AppUtils.showToast(activity, response.message)
                            activity.finish()
                        }
                    }
                }
            }
        )
    }

    /**
     * Only one decode runs at a time. Non-empty text goes to requestScanCode, empty text produces
     * a "content empty, retry" toast, and decode errors produce a "no QR code recognised" toast.
     */
    private fun decodeImage(path: String) {
        cancelDecode()
        qrDecoder = QrDecoder()
        qrDecoder?.setCallback(object : QrDecoder.DecodeCallback {

            override fun onSuccess(result: String) {
                if (!TextUtils.isEmpty(result)) {
                    requestScanCode(result)
                } else {
                    AppUtils.showToast(activity, "二维码识别内容为空，请重试")
                }
            }

            override fun onError(e: Exception) {
                AppUtils.showToast(activity, "未能识别到二维码")
            }
        })
        qrDecoder?.decode(path)
    }

    /**
     * The picker is created once and reused. The activity's request codes act as step markers:
     * openAlbum selects with CROP_REQUEST_CODE, that success crops 1:1 to 1024x1024 under
     * ALBUM_REQUEST_CODE, and that success decodes the cropped file.
     */
    private fun getOrCreatePhotoUtils(): SelectPhotoUtils? {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(activity)
            photoUtils?.setCallback(object : SelectPhotoUtils.SelectPhotoListener {

                override fun onSuccess(type: Int, filePath: String) {
                    when (type) {
                        QrCodeScanActivity.ALBUM_REQUEST_CODE -> {
                            decodeImage(filePath)
                        }
                        QrCodeScanActivity.CROP_REQUEST_CODE -> {
                            val cropBean =
                                SelectPhotoCropBean(1.0f, 1.0f, 1024, 1024)
                            photoUtils!!.selectCrop(
                                QrCodeScanActivity.ALBUM_REQUEST_CODE,
                                filePath,
                                cropBean
                            )
                        }
                    }
                }

                override fun onFail(type: Int, resId: Int, msg: String) {
                    AppUtils.showToast(activity, msg)
                }
            })
        }
        return photoUtils
    }

    private fun cancelDecode() {
        if (qrDecoder != null) {
            qrDecoder!!.cancel()
            qrDecoder = null
        }
    }

    /*** 获取页面标题 */
    fun getScanTitle(): String {
        // sourceType 1 gives a title that adds online sign-in; any other value gives the plain
        // scan title.
        return if (sourceType == 1) {
            "扫描二维码，在线签到"
        } else {
            "扫描二维码"
        }
    }

    /**
     * The picker is created here only when a saved bundle exists, and its state is restored from
     * that bundle.
     */
    fun onRestore(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            getOrCreatePhotoUtils()!!.restoreState(it)
        }
    }

    /**
     * Cancels the lookup, the confirmation and the decode, and nulls each field, so calling it
     * again does nothing.
     */
    fun release() {
        cancelScanRequest()
        cancelConfirmRequest()
        cancelDecode()
    }

    /*** 打开相册 */
    fun openAlbum() {
        getOrCreatePhotoUtils()!!.selectImage(
            QrCodeScanActivity.CROP_REQUEST_CODE,
            ""
        )
    }

    /**
     * Null or empty text fails with TYPE_SCAN, which the activity treats like any non-network
     * failure by stopping the camera immediately.
     */
    fun onScanResult(scanResult: String?) {
        if (TextUtils.isEmpty(scanResult)) {
            scanListener?.onFail(
                ScanListener.TYPE_SCAN,
                "换个姿势试一下"
            )
        } else {
            requestScanCode(scanResult)
        }
    }

    fun setScanListener(scanListener: ScanListener?) {
        this.scanListener = scanListener
    }

    /*** 获取页面标题 */
    fun getTitle(): String {
        // This fixed title is the one the activity puts on its app bar.
        return "扫一扫"
    }

    /**
     * Every TYPE_* and RESULT_FAIL_* constant travels as onFail's type argument. The activity
     * treats RESULT_FAIL_NETWORK differently and handles all the others the same way.
     */
    interface ScanListener {

        companion object {
            const val TYPE_SCAN = 0
            const val TYPE_CONFIRM = 1

            const val RESULT_FAIL_CONTENT = 2
            const val RESULT_FAIL_NETWORK = 3
        }

        /**
         * 成功时回调
         *
         * @param intent
         */
        fun onSuccess(intent: Intent?)

        /**
         * 失败时回调
         */
        fun onFail(type: Int, content: String?)
    }

}
