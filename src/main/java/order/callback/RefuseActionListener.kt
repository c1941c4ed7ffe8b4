/*
 * Two no-argument callbacks fired when the refusal dialog closes or opens.
 */
package order.callback

interface RefuseActionListener {

    /**
     * 关闭拒单弹框回调
     */
    fun onClose()

    /**
     * 开启拒单弹框回调
     */
    fun onOpen()
}
