package com.dradevio.othersetting.view

/**
 * 保存时,取消时,重置时的监听回调
 *
 */
interface SettingActionListener {
    /**
     * 保存成功
     *
     */
    fun onSave()

    /**
     *  取消
     *
     */
    fun onCancel()

    /**
     *  重置
     *
     */
    fun onReset()
}
