/*
 * Callback that receives one string result, which may be null.
 */
package app.callback

interface StringConsumer {
    // 接收字符串结果
    fun accept(result: String?)
}
