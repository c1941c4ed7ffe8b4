/*
 * Shows a queue of login prompts parsed from a JSON array, one dialog at a time, and skips any
 * prompt already shown its allowed number of times. Show counts are read from and written to the
 * application cache for the current user level. They are keyed by each prompt's Index value, not
 * its array position. Confirming a dialog opens its URL, stores the incremented count and moves
 * currentIndex to the next prompt.
 */
package com.dradevio.homebase.util

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import dialog.DialogBuilder
import org.json.JSONArray

class PromptDialogManager(var activity: Activity, LoginPopoverPromptList: String) {

    var application: UuApplication = AppUtils.getBaseApplication(activity)
    var prompts: MutableList<PromptItem> = ArrayList()
    var dialog: DialogBuilder<*>? = null
    var currentIndex = 0
    var shownTimes = 0

    init {
        parsePrompts(LoginPopoverPromptList)
    }

    private fun parsePrompts(json: String) {
        var jsonArray: JSONArray? = null
        try {
            // An empty or malformed string leaves prompts empty, and showCurrent then shows
            // nothing.
            if (!TextUtils.isEmpty(json)) {
                jsonArray = JSONArray(json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val item = PromptItem().apply {
                    title = jsonObject.optString("Title")
                    content = jsonObject.optString("Content")
                    // With ShowCount 0, the skip check in showPrompt passes for any stored count
                    // of 0 or more, so such a prompt is not shown.
                    showCount = jsonObject.optInt("ShowCount", 0)
                    url = jsonObject.optString("Url")
                    index = jsonObject.optInt("Index")
                }
                prompts.add(item)
            }
        }
    }

    private fun showContent(url: String?) {
        if (TextUtils.isEmpty(url)) {
            Log.e("AppLog", "数据为空")
        } else {
            val res = AppUtils.openInternalLink(activity, url)
            if (!res) {
                AnalyticsUtil.reportPage(activity, "首页对话框异常$url")
            }
        }
    }

    private fun showPrompt(index: Int) {
        // Ends the chain once currentIndex runs past the end of the list.
        if (index >= prompts.size) return

        val item = prompts[index]
        shownTimes = application.getCacheByIndex(BaseUserInfoAccessor.getUserLevel()).getLoginPopoverPromptCount(item.index)

        // Skip prompts that have already been shown often enough
        if (shownTimes >= item.showCount) {
            // Example: with ShowCount 2, a stored count of 2 skips the prompt. A stored count of 1
            // shows it, a confirm stores 2, and the next login then skips it.
            showPrompt(++currentIndex)
            return
        }

        dialog = DialogBuilder<Any>(activity).apply {
            getDialogProcess()?.apply {
                setSureText("确定")
                setCancelable2(false)
                setCanceledOnTouchOutside2(false)
                setButtonType(0)
                setTitle(item.title)
                setSubTitle(item.content)
                setClickListener { _, _, _ ->
                    val currentItem = prompts[currentIndex]
                    showContent(currentItem.url)
                    // shownTimes still holds the count read for this dialog, because the next read
                    // happens only in the showPrompt call that follows.
                    application.getCacheByIndex(BaseUserInfoAccessor.getUserLevel()).setLoginPopoverPromptCount(currentItem.index,
                        shownTimes + 1
                    )
                    showPrompt(++currentIndex)
                    true
                }
            }
            show()
        }
    }

    fun showCurrent() {
        showPrompt(currentIndex)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun closeDialog() {
        dialog?.dismiss()
        // Unlike dismissDialog, this also drops the reference to the builder.
        dialog = null
    }

    companion object {
        @JvmField
        var isShowing = false
    }

    inner class PromptItem {
        var title: String? = null
        var index = 0
        var content: String? = null
        var showCount = 0
        var url: String? = null
    }
}
