package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.JsonBean

/**
 * Reply body of its DriverApi call; nothing reads fields from it.
 */
class DriverReceiveResponse(`json`: String) : JsonBean(`json`)
