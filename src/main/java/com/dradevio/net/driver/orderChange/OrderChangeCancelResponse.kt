package com.dradevio.net.driver.orderChange

import com.dradevio.retrofit2.bean.JsonBean

/**
 * Reply body of its DriverApi call; nothing reads fields from it.
 */
class OrderChangeCancelResponse(`json`: String) : JsonBean(`json`)
