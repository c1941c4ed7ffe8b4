package com.dradevio.freight.order.ui.func

/**
 * @描述         功能 bean
 */
data class FreightFunBean(val title : String?,val icon :String?,val action :String?)
