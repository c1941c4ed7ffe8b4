/*
 * Request with no fields of its own, serialized by CurrentOrderTask for getPersonalCenter.
 */
package com.dradevio.net.freight.order

import com.dradevio.retrofit2.bean.BaseBean

class CurrentOrderRequest : BaseBean()
