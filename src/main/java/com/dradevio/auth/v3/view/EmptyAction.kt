package com.dradevio.auth.v3.view

/**
 * 空函数实现
 * 当不需要实际逻辑时使用
 */
class EmptyAction: () -> Unit {
    /**
     * 空实现，不执行任何操作
     */
    override fun invoke() = Unit

}
