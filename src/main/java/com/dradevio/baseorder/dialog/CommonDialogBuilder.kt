/*
 * Chainable builder over GenericDialog that forwards the button style, texts and subtitle gravity
 * to the inherited process object; each setter returns this. By the code, withTitle sets the
 * cancel-button text, withNegativeButton sets the confirm text, withMessage sets the title and
 * withContent sets the subtitle.
 */
package com.dradevio.baseorder.dialog

import android.content.Context

class CommonDialogBuilder<O>(context: Context?, style: Int) : GenericDialog<O>(
    context
) {
    var messageText: String? = null
    var titleText: String? = null

    init {
        // The button type is applied at construction, so it is in place before any chained setter
        // runs.
        setDialogStyle(style)
    }

    private fun setDialogStyle(style: Int) {
        process.setButtonType(style)
    }

    /**
     * 设置取消按钮文字
     *
     * @param title 按钮文字
     * @return CommonDialogBuilder
     */
    fun withTitle(title: String?): CommonDialogBuilder<O> {
        process.setCancelText(title)
        return this
    }

    /**
     * 设置消息
     *
     * @param content 消息
     * @return CommonDialogBuilder
     */
    fun withContent(content: String?): CommonDialogBuilder<O> {
        // The text is also kept in a field, so the builder can read back what it passed to the
        // dialog.
        messageText = content
        process.setSubTitle(messageText)
        return this
    }

    /**
     * 消息内容的位置
     */
    fun withStyle(gravity:Int):CommonDialogBuilder<O>{
        process.setSubTitleGravity(gravity)
        return this
    }

    /**
     * 设置确定按钮文字
     *
     * @param content 按钮文字
     * @return CommonDialogBuilder
     */
    fun withNegativeButton(content: String?): CommonDialogBuilder<O> {
        process.setSureText(content)
        return this
    }

    /**
     * 设置标题
     *
     * @param content 标题
     * @return CommonDialogBuilder
     */
    fun withMessage(content: String?): CommonDialogBuilder<O> {
        titleText = content
        process.setTitle(titleText)
        return this
    }
}
