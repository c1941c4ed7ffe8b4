/*
 * Wraps NotifyHelper to post notifications on a few fixed channels and to show a download progress
 * notification. Every builder path fills a NotifyHelper.Builder with title, content, intent, small
 * icon, id, flag, channel and a max length of 16, then hands it to helper.build. The notify
 * methods post the result under the same id. The public notify methods do nothing when isOpen is
 * false or helper is null, but the build methods dereference helper with !! and so need it
 * non-null.
 */
package com.milanix.beltanex.lib.util

import android.app.Notification
import android.content.Context
import android.content.Intent
import com.alvirel.common.NotifyHelper
import com.dradevio.system.R
import com.dradevio.util.IntentRouter

/**
 * 通知辅助类
 * 封装NotifyHelper的常用操作，提供便捷的通知发送方法
 */
class NotificationHelper(context: Context?) {
    /**
     * This is public, mutable and nullable. Setting it to null turns notify, notifyDefault and
     * showDownloadProgress into no-ops, while the build methods would then throw
     * NullPointerException.
     */
    var helper: NotifyHelper? = NotifyHelper(context)
    private val context = context

    fun cancel(id: Int) {
        helper?.cancel(id)
    }

    /**
     * Posts on the IM channel with flag 0 and type 1; the same id goes into the builder and into
     * helper.notify.
     */
    fun notify(
        title: String?, content: String?, intent: Intent?,
        id: Int, isOpen: Boolean
    ) {
        if (isOpen && helper != null) {
            val notification = this.buildImNotification(
                title, content, intent,
                id, 0, 1
            )
            helper!!.notify(id, notification)
        }
    }

    /**
     * Posts on the default channel with high priority and type 1, and passes flag through
     * unchanged.
     */
    fun notify(
        title: String?, content: String?, intent: Intent?,
        id: Int, flag: Int, isOpen: Boolean
    ) {
        if (isOpen && helper != null) {
            val notification = this.buildDefaultNotification(
                title, content, intent,
                id, flag, 1
            )
            helper!!.notify(id, notification)
        }
    }

    fun notifyDefault(
        title: String?, content: String?, intent: Intent?,
        id: Int, isOpen: Boolean
    ) {
        this.notify(title, content, intent, id, 0, isOpen)
    }


    /**
     * Differs from buildNotification by using the IM channel and setting no priority on the
     * builder.
     */
    fun buildImNotification(
        title: String?, content: String?,
        intent: Intent?, id: Int, flag: Int, type: Int
    ): Notification? {
        val builder = NotifyHelper.Builder()
        builder.setTitle(title)
        builder.setContent(content)
        builder.setIntent(intent)
        builder.setType(type)
        builder.setSmallIcon(R.drawable.icon)
        builder.setId(id)
        builder.setFlag(flag)
        builder.setChannelId("channel_im")
        builder.setChannelName("UU_IM")
        builder.setImportance(1)
        builder.setMaxLength(16)


        return helper!!.build(builder)
    }

    private fun buildDefaultNotification(
        title: String?,
        content: String?,
        intent: Intent?,
        id: Int,
        flag: Int,
        type: Int
    ): Notification? {
        return buildNotification(
            title,
            content,
            intent,
            id,
            flag,
            type,
            "channel_UUWork",
            "UU\u901a\u77e5",
            Notification.PRIORITY_HIGH
        )
    }


    /**
     * Shared by the default and server variants, which differ only in channel id, channel name and
     * priority (high versus low).
     */
    private fun buildNotification(
        title: String?,
        content: String?,
        intent: Intent?,
        id: Int,
        flag: Int,
        type: Int,
        chanel_id: String?,
        chanel_name: String?,
        priority: Int
    ): Notification? {
        val builder = NotifyHelper.Builder()
        builder.setTitle(title)
        builder.setContent(content)
        builder.setIntent(intent)
        builder.setType(type)
        builder.setSmallIcon(R.drawable.icon)
        builder.setId(id)
        builder.setFlag(flag)
        builder.setChannelId(chanel_id)
        builder.setChannelName(chanel_name)
        builder.setImportance(1)
        builder.setPriority(priority)
        builder.setMaxLength(16)

        return helper!!.build(builder)
    }

    fun buildServerNotification(
        title: String?, content: String?,
        intent: Intent?, id: Int, flag: Int, type: Int
    ): Notification? {
        return this.buildNotification(
            title, content, intent, id, flag, type,
            "channel_UWorkServer", "UU\u670d\u52a1\u901a\u77e5",
            Notification.PRIORITY_LOW
        )
    }

    /**
     * Builds its own builder on a separate download channel with importance 0 instead of 1, type 0
     * and flag 0. The content text embeds the percentage, so progress 45 yields text ending in
     * 45%.
     */
    fun showDownloadProgress(progress: Int, id: Int, isShow: Boolean) {
        if (isShow && helper != null) {
            val builder = NotifyHelper.Builder()
            builder.setTitle("正在下载")
            builder.setProgress(progress)
            builder.setContent("已经下载" + progress + "%")
            builder.setIntent(IntentRouter.createLauncher(context))
            builder.setType(0)
            builder.setSmallIcon(R.drawable.icon)
            builder.setId(id)
            builder.setFlag(0)
            builder.setChannelId("download_UUWork")
            builder.setChannelName("下载通知")
            builder.setImportance(0)
            builder.setMaxLength(16)
            helper!!.showProgress(builder)
        }
    }
}
