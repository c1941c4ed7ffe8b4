/*
 * Owns one lazily built feedback dialog; dismissDialog closes and drops it, so the next showDialog
 * builds a new one.
 */
package com.alvirel.util

import android.app.Activity
import com.alvirel.feedback.FeedbackDialog

class DialogManager(var activity: Activity) {

    var feedbackDialog: FeedbackDialog? = null

    fun dismissDialog() {
        if (feedbackDialog?.isShowing == true) {
            feedbackDialog?.dismiss()
        }
        feedbackDialog = null
    }

    fun showDialog(chatId: String?, orderId: String?, type: Int) {
        if (feedbackDialog == null) {
            feedbackDialog = FeedbackDialog(activity)
        }
        if (feedbackDialog?.isShowing == false) {
            // chatId and orderId must be non-null here or the !! operator throws; calls made while
            // the dialog is showing are ignored, along with their ids.
            feedbackDialog?.setChatInfo(chatId!!, orderId!!, type)
            feedbackDialog?.show()
        }
    }
}
