package com.dradevio.auth.v3.view

/**
 * 无操作5个参数函数实现对象
 * 接收5个字符串参数，但不执行任何实际操作
 */
object NoOpFiveArgAction : (String, String, String, String, String) -> Unit {
    /**
     * 接收5个字符串参数的方法实现
     * 该实现仅接收参数，但不执行任何操作
     */
    override fun invoke(first: String, second: String, third: String, fourth: String, fifth: String) {
    }
}
