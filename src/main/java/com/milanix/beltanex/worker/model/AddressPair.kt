package com.milanix.beltanex.worker.model

/**
 * 接收单或者取消单的发起方地址
 */
open class AddressPair {
    /**
     * Either address may stay null. Nothing here requires both to be set.
     */
    var start: String? = null//起始地址
    var end: String? = null//终点地址
}
