/*
 * Reacts to screenshots in an activity by showing a feedback dialog with a preview and a
 * contact-service entry. When write storage permission is granted, onScreenshot first runs a
 * ScreenshotThread on the image and previews the saved file, or the original uri if saving fails;
 * without the permission, the dialog shows the original uri at once. At most one thread and one
 * dialog are held, and each new one replaces the previous. release cancels and dismisses both and
 * belongs at the end of the activity's life.
 */
package com.milanix.beltanex.worker.shot

import android.Manifest
import android.app.Activity
import android.net.Uri
import com.beltanex.screenshot.FeedList
import com.beltanex.screenshot.dialog.FeedbackDialog
import com.dradevio.permission.PermissionUtils
import com.dradevio.system.R
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import java.io.File

class ScreenshotHandler(private val activity: Activity) {

    private var task: ScreenshotThread? = null
    private var dialog: FeedbackDialog? = null

    /**
     * Acts only when a dialog exists and clears the field, so the extra call from the item click
     * listener does nothing.
     */
    private fun dismissDialog() {
        dialog?.run {
            dismiss()
            cancelAutoDismiss()
            dialog = null
        }
    }

    private fun cancelTask() {
        task?.run {
            cancel()
            task = null
        }
    }

    private fun startProcessing(uri: Uri) {
        cancelTask()
        task = ScreenshotThread(activity, uri).apply {
            setListener(object : ScreenshotThread.ShotCallback {
                override fun onSaved(result: String) {
                    val file = File(result)
                    showActionDialog(Uri.fromFile(file))
                }

                override fun onFailed() {
                    showActionDialog(uri)
                }
            })
            start()
        }
    }

    private fun openService() {
        IntentRouter.createDriverService(activity)
            .also { ActivityLauncher.startActivity(activity, it) }
    }

    private fun showActionDialog(uri: Uri) {
        dismissDialog()
        dialog = FeedbackDialog(activity).apply {
            // Position 0 is the single contact-service item added below; any other position only
            // closes the dialog.
            setItemClickListener { _, _, pos, _ ->
                dismissDialog()
                when (pos) {
                    0 -> openService()
                    else -> {
                        // ignore
                    }
                }
            }
            ArrayList<FeedList.FeedItem>().let {
                it.add(FeedList.FeedItem("联系客服", R.drawable.screenshotlib_contact_service))
                setFeeds(it)
            }
            showPreview(uri)
            show()
        }
    }

    /**
     * A null uri is dropped without showing any dialog.
     */
    fun onScreenshot(uri: Uri?) {
        uri ?: return
        if (PermissionUtils.hasPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            startProcessing(uri)
        } else
            showActionDialog(uri)
    }

    fun release() {
        cancelTask()
        dismissDialog()
    }

}
