package app.order.listener

interface OrderViewCallback {
    /**
     * 显示loadding
     */
    fun showLoading()

    /**
     * The message may be null, so implementations must cope with no text.
     */
    fun showMessage(message: String?, code: Int)

    /**
     * 隐藏loadding
     */
    fun hideLoading()

    fun refresh()

    /** Closes the host screen, as OrderPanel.dismiss does. */
    fun dismiss()
}
