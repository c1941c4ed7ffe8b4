package com.dradevio.webview.function

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import com.alvirel.common.web.JsBridge
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.webview.bean.GotoUploadFile
import org.json.JSONObject
import java.io.File

/**
 * 文件选择与上传处理器。
 *
 * 管理系统文件选择器（GET_CONTENT）与自定义上传服务的交互，
 * 将选中的文件路径回调给 WebView。
 *
 * @param activity 宿主 Activity
 */
class FileChooserHandler(private val activity: Activity) {

    /** 等待选择文件结果的 JS 回调。 */
    private var pendingChooseCallback: JsBridge.JsCallback? = null

    /** 等待上传结果的 JS 回调。 */
    private var pendingUploadCallback: JsBridge.JsCallback? = null

    /** 复用的权限请求器实例，首次请求权限前为 null。 */
    private var permissionRequester: PermissionRequester? = null

    /**
     * 将内容 URI 指向的数据复制到缓存目录，返回缓存文件路径。
     *
     * @param context 上下文
     * @param uri 文件内容 URI
     * @return 缓存文件路径，复制失败返回 null
     */
    private fun copyUriToCache(context: Context, uri: Uri): String? {
        return try {
            var name: String? = null
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) name = it.getString(0)
            }
            val target = File(context.cacheDir, File(name ?: "upload_${System.currentTimeMillis()}").name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 将内容 URI 转换为文件路径。
     *
     * @param context 上下文
     * @param uri 文件内容 URI
     * @return 文件路径，转换失败返回 null
     */
    private fun getFilePathFromUri(context: Context, uri: Uri): String? {
        return if (uri.scheme.equals("content", ignoreCase = true)) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(
                    uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                val column = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                if (!cursor.moveToFirst()) {
                    return null
                }
                cursor.getString(column) ?: copyUriToCache(context, uri)
            } catch (e: Exception) {
                e.printStackTrace()
                copyUriToCache(context, uri)
            } finally {
                try {
                    cursor?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (uri.scheme.equals("file", ignoreCase = true)) {
            uri.path
        } else null
    }

    /**
     * 请求权限后触发文件选择器，未授权时回调空字符串。
     *
     * @param callback JS 异步回调
     * @param fileType 文件类型 MIME，空表示任意
     */
    private fun checkPermissionThenChoose(callback: JsBridge.JsCallback?, fileType: String) {
        val requester = permissionRequester ?: PermissionRequester(activity).also { permissionRequester = it }
        requester.requestStoragePermission(object : PermissionResultListener {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    openFileChooser(callback, fileType)
                } else {
                    callback?.onResult("")
                }
            }
        })
    }

    /**
     * 打开系统文件选择器。
     *
     * 无法启动选择器时，回调空字符串并给出 Toast 提示。
     *
     * @param callback JS 异步回调
     * @param fileType 文件类型 MIME，空表示任意
     */
    private fun openFileChooser(callback: JsBridge.JsCallback?, fileType: String?) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        if (TextUtils.isEmpty(fileType)) {
            intent.type = "*/*"
        } else {
            intent.type = fileType
        }
        pendingChooseCallback = callback
        // 无法启动文件选择器时直接回调空字符串
        if (!ActivityLauncher.startActivityForResult(
                activity, Intent.createChooser(intent, "请选择文件"), 22)
        ) {
            callback?.onResult("")
            AppUtils.showToast(activity, "无法打开选择文件夹，请确保安装有文件选择工具")
        }
    }

    /**
     * 文件选择 Activity 结果的 JS 回调处理。
     *
     * @param resultCode 结果码
     * @param data 携带文件 URI 的 Intent
     */
    private fun onChooseFileResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val uri = data?.getData()
            var path = if (uri != null) {
                getFilePathFromUri(activity, uri)
            } else {
                ""
            }
            if (path.isNullOrEmpty()) {
                path = ""
            }
            pendingChooseCallback?.onResult(path)
        } else {
            pendingChooseCallback?.onResult("")
        }
    }

    /**
     * 文件上传 Activity 结果的 JS 回调处理。
     *
     * @param resultCode 结果码
     * @param data 携带上传响应的 Intent
     */
    private fun onUploadFileResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val result = if (data != null) data.getStringExtra("uploadFileResult") else ""
            pendingUploadCallback?.onResult(result)
        } else {
            pendingUploadCallback?.onResult("")
        }
    }

    /**
     * 启动自定义文件上传服务。
     *
     * @param callback JS 异步回调
     * @param urlString 上传目标 URL
     * @param pathString 文件路径
     * @param header 请求头
     * @param formData 表单数据
     * @param quality 图片质量
     */
    private fun startUploadFile(
        callback: JsBridge.JsCallback?, urlString: String, pathString: String,
        header: String, formData: String, quality: Int,
    ) {
        pendingUploadCallback = callback
        val file = GotoUploadFile(urlString, pathString, header, formData, quality)
        val intent = IntentRouter.createWebViewDispatch(activity, 9, file)
        if (!ActivityLauncher.startActivityForResult(activity, intent, 42)) {
            callback?.onResult("")
        }
    }

    /**
     * 转发 Activity 结果到对应的 JS 回调处理。
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 结果 Intent
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            22 -> onChooseFileResult(resultCode, data)
            42 -> onUploadFileResult(resultCode, data)
        }
    }

    /**
     * 处理 JS 端的文件操作调用。
     *
     * @param callback JS 异步回调
     * @param method 方法名（selectFile/uploadFile）
     * @param jsonObject 方法参数 JSON
     */
    fun handleJsCall(callback: JsBridge.JsCallback?, method: String?, jsonObject: JSONObject) {
        if (TextUtils.equals("selectFile", method)) {
            val params = jsonObject.optJSONObject("params")
            var fileType = "*/*"
            if (params != null) {
                fileType = params.optString("FileType", "*/*")
            }
            checkPermissionThenChoose(callback, fileType)
        } else if (TextUtils.equals("uploadFile", method)) {
            val params = jsonObject.optJSONObject("params")
            if (params != null) {
                val urlString = params.optString("url")
                val pathString = params.optString("path")
                val header = params.optString("header")
                val formData = params.optString("formData")
                val quality = params.optInt("quality", 100)
                startUploadFile(callback, urlString, pathString, header, formData, quality)
            } else {
                callback?.onResult("")
            }
        }
    }
}
