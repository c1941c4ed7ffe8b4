/*
 * Open holder for two nullable strings whose meaning each caller defines.
 */
package com.milanix.beltanex.worker.bean

open class StringPairBean{

    /**
     * 主要信息（用法根据实际使用定义）
     */
    var primary:String? =null

    /**
     *  次要信息（用法根据实际使用定义）
     */
    var secondary:String? =null



}
